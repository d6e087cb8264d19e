/*
 * Runs on a worker thread and waits for the library registration to clear before toggling
 * real-time monitoring. When the wait ends it posts one UI-thread task: ToggleResultTask if the
 * lock cleared in time, or ShowProgressTask if the wait ran out or was interrupted. Both dialogs,
 * the button, the clicked view and the settings object pass straight through to whichever task
 * runs.
 */
package com.welvovex.VrmaProLite.Manager;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.settings.MonitorSettings;

final class MonitorToggleTask implements Runnable {
    final MainManager manager;
    private final AntiMalwareInterface amInterface;
    private final ProgressDialog waitDlg;
    private final ProgressDialog monitorDlg;
    private final ImageView monitorButton;
    private final View v;
    private final MonitorSettings realtimeGuard;
    
    MonitorToggleTask(MainManager mainmanager, AntiMalwareInterface antimalwareinterface, ProgressDialog waitDialog, ProgressDialog unlockDialog, ImageView button, View view,MonitorSettings monitorSettings){
        manager = mainmanager;
        amInterface = antimalwareinterface;
        waitDlg = waitDialog;
        monitorDlg = unlockDialog;
        monitorButton = button;
        v = view;
        realtimeGuard = monitorSettings;
    }

    @Override
    public final void run(){
        // Counts remaining half-second polls. Trace: after 180 polls repeat is 0, and the 181st
        // poll breaks, so the wait is about 1 s plus 181 × 0.5 s = 91.5 s.
        int repeat = 180;
        try{
            Thread.sleep(1000L);
        }catch(Exception exception2) { }
        // wait up to 180 * 500 ms while the lock is held
        while(amInterface.isRegistered()){
            try{
                Thread.sleep(500L);
                if(repeat != 0) repeat--;
                else break;
            }catch(InterruptedException intrpexception){ 
                intrpexception.printStackTrace();
                repeat = 0;
                break;
            }catch(Exception exception1){ 
                exception1.printStackTrace();
                repeat = 0;
                break;
            }
        }
        
        // repeat still above 0 means isRegistered turned false before the count ran out; 0 selects
        // the timeout handling.
        if(repeat == 0){
            manager.runOnUiThread(new ShowProgressTask(this, waitDlg, monitorDlg, amInterface));
        }else{
            manager.runOnUiThread(new ToggleResultTask(this, monitorButton, v, realtimeGuard, waitDlg));
        }
        return;
    }
}
