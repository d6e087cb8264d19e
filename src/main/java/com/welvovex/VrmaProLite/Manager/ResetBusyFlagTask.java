/*
 * Runs on its own thread after a timeout. It keeps the unlock dialog up for 2 s, dismisses it,
 * then clears the activity's busy flag so the monitor button works again.
 */
package com.welvovex.VrmaProLite.Manager;

import android.app.ProgressDialog;

final class ResetBusyFlagTask implements Runnable {
    final ShowProgressTask parent;
    private final ProgressDialog dlg;
    
    ResetBusyFlagTask(ShowProgressTask showprogresstask, ProgressDialog progressdialog){
        parent = showprogresstask;
        dlg = progressdialog;
    }

    @Override
    public final void run(){
        try{
            Thread.sleep(2000L);
        }catch(Exception exception) { }
        try{
            if(dlg != null)
            dlg.dismiss();
        }catch(Exception exception1) { }
        // Reaches the activity through the ShowProgressTask to MonitorToggleTask chain; the flag
        // is cleared even if the dismiss failed.
        parent.task.manager.monitorBusy = false;
    }
}
