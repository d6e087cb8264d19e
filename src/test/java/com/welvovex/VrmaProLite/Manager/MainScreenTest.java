/*
 * Robolectric tests of MainManager. They cover its status texts, the StartService it launches, the
 * monitor switch that waits for the engine lock, and the option menu with its three screens. The
 * main screen is opened through TestSupport and paused after every test. The monitor tests set
 * AmPreferences.monitorEnabled and the engine lock directly. They then poll the main looper while
 * the switch finishes its work, with the lock in shared preferences.
 */
package com.welvovex.VrmaProLite.Manager;

import static com.welvovex.VrmaProLite.TestSupport.app;
import static com.welvovex.VrmaProLite.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.Menu;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvovex.VrmaProLite.AboutActivity;
import com.welvovex.VrmaProLite.AmPreferences;
import com.welvovex.VrmaProLite.AntiMalware.AM_SERVICE_Main;
import com.welvovex.VrmaProLite.HelpActivity;
import com.welvovex.VrmaProLite.OptionMenuConfig;
import com.welvovex.VrmaProLite.R;
import com.welvovex.VrmaProLite.StartService;
import com.welvovex.VrmaProLite.TestSupport;
import com.welvovex.VrmaProLite.Update.UpdateLogList;
import com.welvovex.VrmaProLite.settings.MonitorSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Runs after every test, failing ones too, so no main screen or its static receiver carries
     * into the next test.
     */
    @After
    public void closeMainScreen() {
        TestSupport.closeMainScreen();
    }

    /**
     * Compares drawables by the resource id Robolectric recorded when each drawable was created.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainScreenShowsStatusAndStartServiceStartsTheMonitorWhenSetUp() {
        MainManager main = TestSupport.openMainScreen().get();
        // Before any scan, the label reads the last-scan caption followed by the not-yet-scanned
        // text.
        assertEquals(context().getString(R.string.AM_SCAN_LAST_SCAN_DATE_DES) + context().getString(R.string.AM_SCANNED_NOT_A_ONE_TIME),
                ((TextView) main.findViewById(R.id.textview_am_scan_sub_label)).getText().toString());
        assertEquals(context().getString(R.string.main1_am_update_description),
                ((TextView) main.findViewById(R.id.textview_am_subupdate)).getText().toString());

        // Opening the main screen starts StartService; its intent is reused below to run the
        // service by hand.
        Intent start = app().getNextStartedService();
        assertEquals(StartService.class.getName(), start.getComponent().getClassName());
        // Cleared first, so the assertion proves StartService reloads the flag from
        // MonitorSettings, whose stored setup is on here.
        AmPreferences.monitorEnabled = false;
        Robolectric.buildService(StartService.class, start).create().startCommand(0, 1);
        assertTrue(AmPreferences.monitorEnabled);
        Intent monitor = app().getNextStartedService();
        assertEquals(AM_SERVICE_Main.class.getName(), monitor.getComponent().getClassName());
        assertEquals(4, monitor.getIntExtra(AM_SERVICE_Main.typeExtraKey, 0));
        assertTrue(monitor.getBooleanExtra(AM_SERVICE_Main.stateExtraKey, false));

        // With the stored setup off, the next start leaves the flag false and starts no monitor,
        // yet the service still stops itself.
        new MonitorSettings(context()).saveBoolean("AntiMalware_Monitor_Setup", false);
        StartService service = Robolectric.buildService(StartService.class, start).create().startCommand(0, 2).get();
        assertFalse(AmPreferences.monitorEnabled);
        assertNull(app().getNextStartedService());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void monitorSwitchWaitsForTheEngineLockThenFlips() throws Exception {
        AmPreferences.monitorEnabled = true;
        MainManager main = TestSupport.openMainScreen().get();
        ImageView monitorSwitch = main.findViewById(R.id.AM_MONITOR_BUTTON);
        assertEquals(R.drawable.enable_btn, imageOf(monitorSwitch));
        // Drains the services started on opening, so later getNextStartedService calls see only
        // the switch's intents.
        while (app().getNextStartedService() != null) {
        }

        // A non-zero lock code holds the switch. After two seconds there is still no toast and the
        // image has not changed.
        TestSupport.setEngineLock(5);
        monitorSwitch.performClick();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.enable_btn, imageOf(monitorSwitch));

        // Releasing the lock lets the held flip run. monitorBusy drops once the flip is done, and
        // the stop intent carries state false.
        TestSupport.setEngineLock(0);
        TestSupport.waitUntil(() -> !main.monitorBusy);
        assertEquals(R.drawable.disable_btn, imageOf(monitorSwitch));
        assertEquals(context().getString(R.string.main1_am_realtime_off_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(new MonitorSettings(context()).isMonitorSetup());
        assertFalse(AmPreferences.monitorEnabled);
        assertFalse(app().getNextStartedService().getBooleanExtra(AM_SERVICE_Main.stateExtraKey, true));

        // Turning the monitor back on changes the image while the waiting dialog is still up. The
        // dialog closes only after monitorBusy drops and the looper idles.
        monitorSwitch.performClick();
        // The flip does not hold the UI thread: the waiting dialog goes about 2 s later.
        TestSupport.waitUntil(() -> imageOf(monitorSwitch) == R.drawable.enable_btn);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        TestSupport.waitUntil(() -> !main.monitorBusy);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(waiting.isShowing());
        assertEquals(context().getString(R.string.main1_am_realtime_on_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(new MonitorSettings(context()).isMonitorSetup());
        assertTrue(app().getNextStartedService().getBooleanExtra(AM_SERVICE_Main.stateExtraKey, false));
    }

    /**
     * Reads the text of the activity's content view, stepping into a wrapping ViewGroup such as
     * HelpActivity's ScrollView.
     */
    private static String contentText(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        android.view.View view = content.getChildAt(0);
        if (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return ((TextView) view).getText().toString();
    }

    /**
     * onOptionsItemSelected must report the item as handled; the intent it started is then taken
     * from the shadow.
     */
    private static Intent clickMenu(MainManager main, Menu menu, int index) {
        assertTrue(main.onOptionsItemSelected(menu.getItem(index)));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void optionMenuOpensAboutHelpAndSettings() {
        MainManager main = TestSupport.openMainScreen().get();
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The menu holds product info, help and settings, at indexes 0, 1 and 2.
        assertEquals(3, menu.size());
        assertEquals(context().getString(R.string.product_info), menu.getItem(0).getTitle().toString());

        Intent about = clickMenu(main, menu, 0);
        String aboutText = contentText(Robolectric.buildActivity(AboutActivity.class, about).setup().get());
        assertTrue(aboutText, aboutText.startsWith(context().getString(R.string.app_name)));
        // The text ends with the version name 1.0 that the test build's package info carries.
        assertTrue(aboutText, aboutText.endsWith("1.0"));

        Intent help = clickMenu(main, menu, 1);
        assertEquals(context().getString(R.string.help_text),
                contentText(Robolectric.buildActivity(HelpActivity.class, help).setup().get()));

        Intent config = clickMenu(main, menu, 2);
        PreferenceActivity settings = Robolectric.buildActivity(OptionMenuConfig.class, config).setup().get();
        // With nothing chosen yet, the retention list shows its default "2", the 31-day choice.
        assertEquals("2", ((ListPreference) settings.findPreference("LogConfigSaveInterval")).getValue());
        assertEquals(UpdateLogList.class.getName(),
                settings.findPreference("update_log").getIntent().getComponent().getClassName());

        // An id outside the menu is reported as not handled.
        assertFalse(main.onOptionsItemSelected(new RoboMenuItem(3)));
    }
}
