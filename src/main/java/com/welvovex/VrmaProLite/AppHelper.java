/*
 * Static helpers with no state, called by other screens. One turns an engine lock code into toast
 * text, one opens MainManager, and one sends AM_SERVICE_Main its start intent.
 */
package com.welvovex.VrmaProLite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvovex.VrmaProLite.AntiMalware.AM_SERVICE_Main;
import com.welvovex.VrmaProLite.Manager.MainManager;

/**
 * Helpers shared by the license flow, the main screen and the settings.
 */
public final class AppHelper {

    /**
     * Text toasted for an engine lock code: 7 when a scan is refused during an update, 8 while an
     * update is in progress, any other code the busy-engine text with "[ECODE : n]".
     */
    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case 7:
                return context.getString(R.string.AM_MSG_SCAN_DURING_UPDATE);
            case 8:
                return context.getString(R.string.MU_MSG_ALREADY_UPDATE_PROGRESS);
            default:
                // Any code other than 7 or 8 lands here. For example, 5 gives the busy text
                // followed by "[ECODE : 5]".
                return context.getString(R.string.AM_MSG_ENGINE_BUSY)
                        + "[ECODE : " + Integer.toString(code) + "]";
        }
    }

    /**
     * Starts MainManager on top of the given activity and leaves that activity running.
     */
    public static void openMainManager(Activity activity) {
        activity.startActivity(new Intent(activity, MainManager.class));
    }

    /**
     * Starts the real-time monitor; the stop intent in MonitorSettings.setMonitorSetup is its
     * mirror.
     */
    public static void startAntiMalwareService(Context context) {
        Intent startIntent = new Intent(context, AM_SERVICE_Main.class);
        // MainScreenTest expects type 4 with state true here. Turning the monitor off sends state
        // false under the same key.
        startIntent.putExtra(AM_SERVICE_Main.typeExtraKey, 4);
        startIntent.putExtra(AM_SERVICE_Main.stateExtraKey, true);
        context.startService(startIntent);
    }
}
