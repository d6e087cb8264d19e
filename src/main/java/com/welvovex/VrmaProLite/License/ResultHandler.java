/*
 * Receives LicenseCheckThread's result on the UI thread and acts on it for LicenseActivity. Codes
 * 0 and 1103 accept the license, save default connection and update settings, start the schedule
 * receiver, and then either open the main screen or only set the rewarning flag; 1103 also shows
 * its expiry warning. Any other code clears agreement and opens LicenseMsgDialog with that code.
 * Each of these paths finishes the activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.AppHelper;
import com.welvovex.VrmaProLite.AntiMalware.AM_RECEIVER_Schedule;
import com.welvovex.VrmaProLite.settings.MonitorSettings;

final class ResultHandler extends Handler {

    final LicenseActivity activity;
    /**
     * Holds the code of the last message handled; it is read only inside handleMessage.
     */
    int resultCode = 0;
    Intent intent = null;

    ResultHandler(LicenseActivity owner) {
        super();
        activity = owner;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 0:
                // A result is handled at most once, and not at all if the progress dialog was
                // cancelled first.
                if (!activity.cancelled && !activity.resultReceived) {
                    Bundle bundle = m.getData();

                    activity.licenseResult = bundle.getString("result");
                    if (activity.licenseResult == null) {
                        // A missing result is treated as 1100, which LicenseMsgDialog shows as an
                        // auth failure ending in "[ECODE : 1100]".
                        resultCode = 1100;
                    } else {
                        resultCode = Integer.parseInt(activity.licenseResult);
                    }
                    activity.resultReceived = true;
                    switch (resultCode) {
                        case 1103: {
                            LicenseActivity.licenseManager.setAgreedLicense(true);
                            // Read before anything below writes it. If the flag is not yet set, it
                            // is only set now and the main screen does not open; if it is already
                            // set, the main screen opens.
                            final boolean rewarningLicense = LicenseActivity.licenseManager.isRewarningLicense();
                            final MonitorSettings monitorSettings = new MonitorSettings(activity);
                            final AntiMalwareInterface amInterface =
                                    new AntiMalwareInterface(activity);
                            // Saves Auto_Connect_WiFi as true and the 3G and roaming keys as
                            // false, sets the update interval to 2 with date, hour and minute 0,
                            // then starts AM_RECEIVER_Schedule in mode 2.
                            monitorSettings.saveBoolean("Auto_Connect_3G", false);
                            monitorSettings.saveBoolean("Auto_Connect_Roaming", false);
                            monitorSettings.saveBoolean("Auto_Connect_WiFi", true);

                            amInterface.setUpdateInterval(2);

                            amInterface.setUpdateDate(0);
                            amInterface.setUpdateHour(0);
                            amInterface.setUpdateMinute(0);
                            AntiMalwareInterface.startIntentWithMode(activity, new Intent(activity, AM_RECEIVER_Schedule.class), 2);
                            if (!rewarningLicense) {
                                LicenseActivity.licenseManager.setRewarningLicense();
                            } else {
                                AppHelper.openMainManager(activity);
                            }

                            activity.finish();

                            // show the expiry warning after accepting the license
                            intent = new Intent(activity, LicenseMsgDialog.class);
                            // Passing 1103 makes LicenseMsgDialog show the remaining-days warning.
                            intent.putExtra("License_Message_Id", resultCode);
                            activity.startActivity(intent);

                            break;
                        }
                        // Same setup as 1103, but no follow-up dialog is shown.
                        case 0: {
                            LicenseActivity.licenseManager.setAgreedLicense(true);
                            final boolean rewarningLicense = LicenseActivity.licenseManager.isRewarningLicense();
                            final MonitorSettings monitorSettings = new MonitorSettings(activity);
                            final AntiMalwareInterface amInterface =
                                    new AntiMalwareInterface(activity);
                            monitorSettings.saveBoolean("Auto_Connect_3G", false);
                            monitorSettings.saveBoolean("Auto_Connect_Roaming", false);
                            monitorSettings.saveBoolean("Auto_Connect_WiFi", true);

                            amInterface.setUpdateInterval(2);
                            amInterface.setUpdateDate(0);
                            amInterface.setUpdateHour(0);
                            amInterface.setUpdateMinute(0);

                            AntiMalwareInterface.startIntentWithMode(activity, new Intent(activity, AM_RECEIVER_Schedule.class), 2);

                            if (!rewarningLicense) {
                                LicenseActivity.licenseManager.setRewarningLicense();
                            } else {
                                AppHelper.openMainManager(activity);
                            }

                            activity.finish();
                            break;
                        }
                        default:
                            // For example, 5404 from a skipped check opens the connection-failed
                            // alert, and 1105 opens the purchase, cancel and initialize choices.
                            LicenseActivity.licenseManager.setAgreedLicense(false);
                            intent = new Intent(activity, LicenseMsgDialog.class);
                            intent.putExtra("License_Message_Id", resultCode);
                            activity.startActivity(intent);
                            activity.finish();
                    }
                }
                break;
            // Messages with any other id are ignored.
            default:
                break;
        }
    }
}
