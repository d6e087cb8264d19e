/*
 * Starts a monitor toggle only when no toggle is in flight, marking the activity busy first so
 * repeated taps are ignored until a task clears the flag.
 */
package com.welvovex.VrmaProLite.Manager;

import android.view.View;

final class MonitorClickListener implements View.OnClickListener {
    final MainManager manager;
    
    MonitorClickListener(MainManager mainmanager){
        manager = mainmanager;
    }

    @Override
    public final void onClick(View view){
        if(!manager.monitorBusy){
            manager.monitorBusy = true;
            // onClick runs on the UI thread, so this 100 ms pause happens there before the dialogs
            // are created.
            try{
                Thread.sleep(100L);
            }catch(Exception e){}
            try{
                manager.setMonitorbutton(view);
            }
            catch(Exception exception){
                // If setMonitorbutton throws, no task will clear the flag, so it is reset here to
                // keep the button usable.
                manager.monitorBusy = false;
            }
        }
    }
}
