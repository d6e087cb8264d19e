/*
 * Runs the license check off the UI thread for LicenseActivity and reports the outcome as a string
 * code in message 0 to the activity's handler. When the code is 0 or 1103, it also prepares the
 * database, applies any pending update and starts StartService.
 */
package com.welvovex.VrmaProLite.License;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.AntiMalware.AntiMalwareUtils;
import com.welvovex.VrmaProLite.StartService;

final class LicenseCheckThread extends Thread {
    final LicenseActivity activity;

    LicenseCheckThread(LicenseActivity owner) {
        super();
        this.activity = owner;
    }

    @Override
    public final void run() {
        // Stays 5404 when getConnectionType returns 5404; in that case checkLicense is skipped and
        // this code is reported.
        int v = 5404;
        final AntiMalwareInterface amInterface = new AntiMalwareInterface(
                activity);
        if (AntiMalwareUtils.getConnectionType(activity) != 5404) {
            // Saves the stored action code before it is overwritten, so a failed check can restore
            // it below.
            activity.updateRequired = LicenseActivity.licenseManager.isLicenseActionCode();
            v = amInterface.checkLicense("ViRobot Mobile Lite for Android", activity.installMode);

            if ((v == 1103) || (v == 0)) {
                LicenseActivity.licenseManager.setLicenseActionCode(true);
            } else {
                LicenseActivity.licenseManager.setLicenseActionCode(false);
            }
        }
        if (v == 0 || v == 1103) {

            // db init
            amInterface.initializeDatabase();
            amInterface.applyPendingUpdate();

            Intent startIntent = new Intent(activity.getBaseContext(), StartService.class);
            activity.startService(startIntent);

        } else {
            // Restores the value saved above. When the check was skipped, this writes whatever
            // updateRequired already held, which is false unless an earlier run set it.
            LicenseActivity.licenseManager.setLicenseActionCode(activity.updateRequired);
        }

        final Message message = Message.obtain(activity.handler, 0);
        final Bundle b = new Bundle();
        // The code is sent as text, so 1103 becomes "1103", and ResultHandler parses it back to a
        // number.
        b.putString("result", Integer.toString(v));
        message.setData(b);
        activity.handler.sendMessage(message);
    }
}
