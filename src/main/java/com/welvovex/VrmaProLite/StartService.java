/*
 * Handles one start command at a time. It copies the stored monitor setup into the shared
 * AmPreferences flag and starts AM_SERVICE_Main through AppHelper when the setup is on. It then
 * stops itself and asks not to be restarted.
 */
package com.welvovex.VrmaProLite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welvovex.VrmaProLite.settings.MonitorSettings;

/**
 * Loads the monitor setting and starts the real-time monitor when it is set up, then stops.
 */
public class StartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AmPreferences.monitorEnabled = new MonitorSettings(this).isMonitorSetup();
        if (AmPreferences.monitorEnabled) {
            AppHelper.startAntiMalwareService(this);
        }
        // stopSelf with this startId stops the service only if no later start request has arrived
        // since.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
