/*
 * Robolectric tests of the licence flow. The launcher opens LicenseActivity. Disagreeing passes
 * through LicenseWarningActivity. Agreeing runs the licence check and opens LicenseMsgDialog with
 * a result code. Results handed straight to the handler save policy and schedule updates. Helpers
 * build LicenseMsgDialog for a given code and click its buttons, idling the main looper so the
 * finishes they post have run. LicenseActivity.resultSent and the host field are static, so each
 * test builds fresh activities rather than reusing earlier ones.
 */
package com.welvovex.VrmaProLite.License;

import static com.welvovex.VrmaProLite.TestSupport.app;
import static com.welvovex.VrmaProLite.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.welvovex.VrmaProLite.AntiMalware.AM_RECEIVER_Schedule;
import com.welvovex.VrmaProLite.Manager.MainManager;
import com.welvovex.VrmaProLite.R;
import com.welvovex.VrmaProLite.TestSupport;
import com.welvovex.VrmaProLite.settings.ConfigPolicy;
import com.welvovex.VrmaProLite.settings.MonitorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LicenseFlowTest {

    @Test
    public void launcherIntentOpensLicenseAgreement() throws Exception {
        // The launch intent is resolved from the manifest, so this checks that LicenseActivity is
        // the launcher entry.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage("com.welvovex.VrmaProLite");
        assertEquals(LicenseActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity to resumed and visible, so the layout is inflated before the
        // views are read.
        Activity activity = Robolectric.buildActivity(LicenseActivity.class, launch).setup().get();

        assertEquals(context().getString(R.string.license_agreed),
                ((TextView) activity.findViewById(R.id.textview_title_id)).getText().toString());
        assertEquals(context().getString(R.string.license_agree),
                ((Button) activity.findViewById(R.id.LICENSE_AGREED_BTN)).getText().toString());
        assertEquals(context().getString(R.string.license_disagree),
                ((Button) activity.findViewById(R.id.LICENSE_DISAGREED_BTN)).getText().toString());
    }

    @Test
    public void disagreeLeadsToWarningWhoseButtonsAndBackEndTheFlow() {
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // Disagreeing starts the warning screen and leaves the agreement unsaved, as the next two
        // assertions check.
        license.findViewById(R.id.LICENSE_DISAGREED_BTN).performClick();
        Intent warningIntent = shadowOf(license).getNextStartedActivity();
        assertEquals(LicenseWarningActivity.class.getName(), warningIntent.getComponent().getClassName());
        assertFalse(new ConfigPolicy(context()).isAgreedLicense());

        // The warning is built from the very intent the licence screen sent, so it carries the
        // same extras.
        LicenseWarningActivity warning = Robolectric.buildActivity(LicenseWarningActivity.class, warningIntent).setup().get();
        warning.findViewById(R.id.LICENSEWARNING_OK_BTN).performClick();
        assertEquals(LicenseActivity.class.getName(),
                shadowOf(warning).getNextStartedActivity().getComponent().getClassName());

        // Set beforehand so the assertion below proves that the No button clears the flag.
        LicenseActivity.resultSent = true;
        // A new warning screen is built for each button, since the previous one has finished.
        warning = Robolectric.buildActivity(LicenseWarningActivity.class, warningIntent).setup().get();
        warning.findViewById(R.id.LICENSEWARNING_NO_BTN).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(warning).getResultCode());
        assertFalse(LicenseActivity.resultSent);
        assertTrue(warning.isFinishing());

        warning = Robolectric.buildActivity(LicenseWarningActivity.class, warningIntent).setup().get();
        warning.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back ends the warning with result code 35208, whereas the No button ends it with
        // RESULT_CANCELED.
        assertEquals(35208, shadowOf(warning).getResultCode());
        assertTrue(warning.isFinishing());
    }

    /** Agrees on a new agreement screen and gives the code that the message dialog is opened with. */
    private static int agreeAndAwaitMessageId() throws InterruptedException {
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        license.findViewById(R.id.LICENSE_AGREED_BTN).performClick();
        // A dialog is shown at once, and the message screen only starts later. That is why the
        // test polls with waitUntil.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes each start, so the one-element array keeps the intent
        // from the first non-null poll for the assertions.
        TestSupport.waitUntil(() -> (started[0] = shadowOf(license).getNextStartedActivity()) != null);
        assertEquals(LicenseMsgDialog.class.getName(), started[0].getComponent().getClassName());
        assertTrue(license.isFinishing());
        // Gives -1 if the extra is missing, which would fail the callers' comparisons.
        return started[0].getIntExtra("License_Message_Id", -1);
    }

    @Test
    public void agreeWithConnectionShowsTheLicenceServersRefusal() throws Exception {
        // With Wi-Fi reported, the check answers 1101, the code whose dialog shows the
        // invalid-licence text, and agreement stays unsaved.
        TestSupport.setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(1101, agreeAndAwaitMessageId());
        assertFalse(new ConfigPolicy(context()).isAgreedLicense());
    }

    @Test
    public void agreeWithoutConnectionShowsConnectionFailed() throws Exception {
        // With no active network the flow yields 5404, the code whose dialog shows
        // MU_MSG_Connection_Failed.
        TestSupport.setNetwork(null);
        assertEquals(5404, agreeAndAwaitMessageId());
    }

    /**
     * The latest LicenseMsgDialog built by showMessage, kept so tests can check that a button
     * finished it.
     */
    private static LicenseMsgDialog host;

    /**
     * Builds LicenseMsgDialog for one code and returns the dialog it shows. getLatestDialog is
     * right because each call shows exactly one new dialog.
     */
    private static AlertDialog showMessage(int id) {
        Intent intent = new Intent(context(), LicenseMsgDialog.class).putExtra("License_Message_Id", id);
        host = Robolectric.buildActivity(LicenseMsgDialog.class, intent).setup().get();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles the main looper so work posted by the click handler, such as finishing the host,
        // runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String messageOf(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void messageDialogShowsEachCodesTextAndEveryButtonAndBackFinishIt() {
        Context c = context();
        String failAuth = c.getString(R.string.license_install_msgFailAuth);
        // Each row pairs a code with its expected message. Codes 1100, 1106, 1107, 1108, 1200 and
        // 1202 share the failed-authentication text with the code appended. Code 1103 puts "0"
        // between the two expiry-warning parts.
        Object[][] cases = {
                {5404, c.getString(R.string.MU_MSG_Connection_Failed)},
                {1100, failAuth + "[ECODE : 1100]"},
                {1101, c.getString(R.string.license_install_msgInvalidLicense)},
                {1102, c.getString(R.string.license_install_msgInvalidProduct)},
                {1103, c.getString(R.string.license_install_msgWarnExpired) + "0" + c.getString(R.string.license_install_msgWarnExpired2)},
                {1104, c.getString(R.string.license_install_msgExpired)},
                {1106, failAuth + "[ECODE : 1106]"},
                {1108, failAuth + "[ECODE : 1108]"},
                {1200, failAuth + "[ECODE : 1200]"},
                {1202, failAuth + "[ECODE : 1202]"},
                {1107, failAuth + "[ECODE : 1107]"},
        };
        // Every listed code shares the info title and has a positive button that finishes the
        // host.
        for (Object[] row : cases) {
            AlertDialog dialog = showMessage((Integer) row[0]);
            assertEquals(c.getString(R.string.MU_checkversion_alert_info), shadowOf(dialog).getTitle().toString());
            assertEquals(row[1], messageOf(dialog));
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertTrue("code " + row[0], host.isFinishing());
        }

        // 1109 differs from the list: it has its own title and message, and its negative button is
        // the one that finishes the host.
        AlertDialog changed = showMessage(1109);
        assertEquals(c.getString(R.string.license_install_changelicense), shadowOf(changed).getTitle().toString());
        assertEquals(c.getString(R.string.license_install_msgChangeLicense), messageOf(changed));
        click(changed, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(host.isFinishing());

        // Cancelling the dialog also finishes the host once the looper has idled.
        showMessage(1101).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void expiredAndOvercountButtonsOpenThePurchaseAndInitializePages() {
        // 1104 adds a neutral button labelled with license_install_usageExpand, which opens the
        // purchase page through an ACTION_VIEW intent.
        AlertDialog expired = showMessage(1104);
        assertEquals(context().getString(R.string.license_install_usageExpand),
                expired.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(expired, DialogInterface.BUTTON_NEUTRAL);
        Intent purchase = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, purchase.getAction());
        assertEquals("http://localhost/purchase", purchase.getDataString());

        // 1105 shows the overcount text. Its positive button opens the same purchase page, and its
        // neutral button opens a chooser around the initialize page.
        AlertDialog overcount = showMessage(1105);
        assertEquals(context().getString(R.string.license_install_msgOvercount), messageOf(overcount));
        click(overcount, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://localhost/purchase", app().getNextStartedActivity().getDataString());

        // A fresh dialog is needed, since the previous click finished its host.
        overcount = showMessage(1105);
        click(overcount, DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent initialize = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context().getString(R.string.license_install_initURL), initialize.getDataString());
        assertTrue(initialize.getDataString().startsWith("http://localhost/"));
    }

    /**
     * Hands a licence result straight to LicenseActivity's handler on the test thread, skipping
     * the network check. The result travels as the string under "result" in the message data.
     */
    private static void handResult(LicenseActivity activity, String result) {
        Message message = Message.obtain(activity.handler, 0);
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        message.setData(bundle);
        activity.handler.handleMessage(message);
    }

    @Test
    public void acceptedResultSavesPolicySchedulesUpdateAndOpensMainManagerOnceRewarned() {
        LicenseActivity first = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // Result "0" counts as accepted: Wi-Fi auto connect on, 3G off, agreement and rewarning
        // saved, and the screen finishes without starting anything.
        handResult(first, "0");
        MonitorSettings settings = new MonitorSettings(context());
        assertTrue(settings.isAutoConnectWiFi());
        assertFalse(settings.isAutoConnect3G());
        assertTrue(new ConfigPolicy(context()).isAgreedLicense());
        assertTrue(new ConfigPolicy(context()).isRewarningLicense());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(first.isFinishing());

        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The saved schedule repeats every two days and fires AM_RECEIVER_Schedule with mode 2.
        assertEquals(2 * AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent scheduled = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AM_RECEIVER_Schedule.class.getName(), scheduled.getComponent().getClassName());
        assertEquals(2, scheduled.getIntExtra("mode", -1));

        LicenseActivity second = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // Once rewarning is set, result 1103 starts MainManager and then LicenseMsgDialog for
        // 1103, so the dialog ends up above the main screen.
        handResult(second, "1103");
        // the latest start comes first
        Intent warning = shadowOf(second).getNextStartedActivity();
        assertEquals(LicenseMsgDialog.class.getName(), warning.getComponent().getClassName());
        assertEquals(1103, warning.getIntExtra("License_Message_Id", -1));
        assertEquals(MainManager.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
