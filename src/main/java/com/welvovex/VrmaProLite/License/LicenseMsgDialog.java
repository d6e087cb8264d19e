/*
 * Hidden activity that turns a license result code into one alert with a matching message and
 * buttons. Callers pass the code in the License_Message_Id extra. onCreate reads it, hides the
 * activity and calls showDialog(0), and onCreateDialog builds the alert from messageId rather than
 * from the dialog id. Every button listener and the cancel listener finish this activity, so
 * closing the alert also closes the activity.
 */
package com.welvovex.VrmaProLite.License;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.R;

public class LicenseMsgDialog extends Activity {

    private int messageId;
    private String title;
    private String message;

    /**
     * Wraps an ACTION_VIEW intent for url in a chooser with no title, so the user picks the app
     * that opens it; InitializeListener uses this.
     */
    static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults used when no extra arrives: code 1104, the info title and the expired text.
        // Only case 1109 replaces the title.
        messageId = 1104;
        title = getString(R.string.MU_checkversion_alert_info);
        message = getString(R.string.license_install_msgExpired);

        Intent intent = this.getIntent();
        if (intent != null)
            messageId = intent.getIntExtra("License_Message_Id", 1104);

        // The activity has no layout of its own, so hiding it leaves only the alert on screen.
        setVisible(false);
        // The dialog id 0 is not used to choose anything; onCreateDialog switches on messageId.
        showDialog(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        int resourceId;
        // Also passed to the 1104 and 1105 button listeners, which use it to open the action URL.
        final AntiMalwareInterface amInterface = new AntiMalwareInterface(this);

        // Codes 1100, 1106, 1108, 1200, 1202 and any unknown code all show the auth-failure text
        // with the code appended, so 1200 gives that text followed by "[ECODE : 1200]". They
        // differ only in their OK listener.
        switch (messageId) {
            case 5404:
                message = getString(R.string.MU_MSG_Connection_Failed);
                builder.setPositiveButton(R.string.OK,
                        new ConnectionFailedListener(this));
                break;
            case 1100:
                resourceId = R.string.license_install_msgFailAuth;
                message = getString(resourceId)
                        + "[ECODE : " + Integer.toString(messageId) + "]";
                builder.setPositiveButton(R.string.OK,
                        new AuthErrorListener(this));
                break;
            case 1101:
                message = getString(R.string.license_install_msgInvalidLicense);
                builder.setPositiveButton(R.string.OK,
                        new InvalidLicenseListener(this));
                break;
            case 1102:
                message = getString(R.string.license_install_msgInvalidProduct);
                builder.setPositiveButton(R.string.OK,
                        new InvalidProductListener(this));
                break;
            case 1103:
                // Builds the warning around the remaining day count with no spaces added: 7 days
                // gives msgWarnExpired, then "7", then msgWarnExpired2.
                resourceId = R.string.license_install_msgWarnExpired;
                message = getString(resourceId)
                        + Integer.toString(amInterface.getRemainingDays("ViRobot Mobile Lite for Android"))
                        + getString(R.string.license_install_msgWarnExpired2);
                builder.setPositiveButton(R.string.OK,
                        new ExpiredWarningListener(this));
                break;
            case 1104:
                message = getString(R.string.license_install_msgExpired);
                builder.setPositiveButton(R.string.OK,
                        new ExpiredListener(this));
                // The neutral button opens the action URL through UsageExpandListener.
                builder.setNeutralButton(R.string.license_install_usageExpand, new UsageExpandListener(this, amInterface));
                break;
            case 1105:
                // Offers three choices: purchase opens the action URL, cancel only closes, and
                // initialize opens the initialize URL.
                message = getString(R.string.license_install_msgOvercount);
                builder.setPositiveButton(R.string.license_install_purchase,
                        new PurchaseListener(this, amInterface));
                builder.setNegativeButton(R.string.Cancel,
                        new OvercountCancelListener(this));
                builder.setNeutralButton(R.string.license_install_initialize,
                        new InitializeListener(this));
                break;
            case 1106:
                resourceId = R.string.license_install_msgFailAuth;
                message = getString(resourceId)
                        + "[ECODE : " + Integer.toString(messageId) + "]";
                builder.setPositiveButton(R.string.OK,
                        new AuthFailedListener(this));
                break;
            case 1108:
                resourceId = R.string.license_install_msgFailAuth;
                message = getString(resourceId)
                        + "[ECODE : " + Integer.toString(messageId) + "]";
                builder.setPositiveButton(R.string.OK,
                        new AuthRetryListener(this));
                break;
            case 1109:
                // The only case that replaces the title set in onCreate.
                title = getString(R.string.license_install_changelicense);
                message = getString(R.string.license_install_msgChangeLicense);

                builder.setPositiveButton(R.string.OK,
                        new ChangeLicenseListener(this));
                builder.setNegativeButton(R.string.Cancel,
                        new ChangeLicenseCancelListener(this));

                break;
            case 1200:
                resourceId = R.string.license_install_msgFailAuth;
                message = getString(resourceId)
                        + "[ECODE : " + Integer.toString(messageId) + "]";
                builder.setPositiveButton(R.string.OK, new ServerErrorListener(this));
                break;
            case 1202:
                resourceId = R.string.license_install_msgFailAuth;
                message = getString(resourceId)
                        + "[ECODE : " + Integer.toString(messageId) + "]";
                builder.setPositiveButton(R.string.OK, new ProductErrorListener(this));
                break;
            default:
                resourceId = R.string.license_install_msgFailAuth;
                message = getString(resourceId)
                        + "[ECODE : " + Integer.toString(messageId) + "]";
                builder.setPositiveButton(R.string.OK,
                        new DefaultErrorListener(this));
        }

        AlertDialog alert;

        builder.setTitle(title);
        builder.setMessage(message);
        // Cancelling, for example with the back key, also finishes this activity through
        // DialogCancelListener, so a cancelled alert does not leave the hidden activity running.
        builder.setOnCancelListener(new DialogCancelListener(this));

        alert = builder.create();

        return alert;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
