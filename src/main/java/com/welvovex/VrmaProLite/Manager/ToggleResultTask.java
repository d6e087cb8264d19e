/*
 * Success path on the UI thread: flips real-time monitoring to the opposite of
 * AmPreferences.monitorEnabled. It changes the button image, shows the matching toast and writes
 * the new state through MonitorSettings. A worker thread then dismisses the wait dialog after 2 s
 * and clears the activity's busy flag.
 */
package com.welvovex.VrmaProLite.Manager;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvovex.VrmaProLite.R;
import com.welvovex.VrmaProLite.AmPreferences;
import com.welvovex.VrmaProLite.settings.MonitorSettings;

final class ToggleResultTask implements Runnable {
    final MonitorToggleTask task;
    private final ImageView monitorButton;
    private final View v;
    private final MonitorSettings realtimeGuard;
    private final ProgressDialog waitDlg;
    
    ToggleResultTask(MonitorToggleTask monitortoggletask, ImageView button, View view, MonitorSettings monitorSettings, ProgressDialog waitDialog){
     task = monitortoggletask;
     monitorButton = button;
     v = view;
     realtimeGuard = monitorSettings;
     waitDlg = waitDialog;
    }

    @Override
    public final void run(){
     try{
         // If monitoring is on now, it is switched off: disable icon, off message,
         // setMonitorSetup(false). The else branch does the reverse.
         if(AmPreferences.monitorEnabled){
             monitorButton.setImageResource(R.drawable.disable_btn);
                Toast.makeText(v.getContext(), R.string.main1_am_realtime_off_msg, Toast.LENGTH_SHORT).show();
                realtimeGuard.setMonitorSetup(false);
         }else{
             monitorButton.setImageResource(R.drawable.enable_btn);
                Toast.makeText(v.getContext(), R.string.main1_am_realtime_on_msg, Toast.LENGTH_SHORT).show();
                realtimeGuard.setMonitorSetup(true);
         }
            // The 2 s wait and the dismiss run on a worker thread, so the UI thread never sleeps.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        Thread.sleep(2000L);
                        if(waitDlg != null)
                        waitDlg.dismiss();
                    }catch(Exception exception){ }
                    // Cleared after the sleep and the dismiss whether or not they succeed, so the
                    // button becomes usable again about 2 s later.
                    task.manager.monitorBusy = false;
                }
            }).start();
            // Returning here leaves the busy flag to the worker thread, so the fallback below does
            // not clear it early.
            return;
     }catch(Exception exception){ }
     // Reached only after an exception; otherwise the worker clears the busy flag.
     task.manager.monitorBusy = false;
    }
}
