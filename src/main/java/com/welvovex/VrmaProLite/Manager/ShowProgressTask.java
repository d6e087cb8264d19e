/*
 * Timeout path on the UI thread: swaps the wait dialog for the unlock dialog, resets the library
 * lock status, and hands the delayed dismiss and busy-flag reset to ResetBusyFlagTask on a new
 * thread.
 */
package com.welvovex.VrmaProLite.Manager;

import android.app.ProgressDialog;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;

final class ShowProgressTask implements Runnable {
    final MonitorToggleTask task;
    private final ProgressDialog waitDlg;
    private final ProgressDialog monitorDlg;
    private final AntiMalwareInterface amInterface;
    
    ShowProgressTask(MonitorToggleTask monitortoggletask, ProgressDialog waitDialog, ProgressDialog unlockDialog, AntiMalwareInterface antimalwareinterface){
        task = monitortoggletask;
        waitDlg = waitDialog;
        monitorDlg = unlockDialog;
        amInterface = antimalwareinterface;
    }

    @Override
    public final void run(){
        // A failure while dismissing or showing is swallowed, so the lock reset and the busy-flag
        // reset still take place.
        try{
            if(waitDlg != null)
                waitDlg.dismiss();
            monitorDlg.show();
        }catch(Exception exception) { }
        amInterface.resetLockStatus();
        // The 2 s hold runs on a new thread so the UI thread does not sleep.
        new Thread(new ResetBusyFlagTask(this, monitorDlg)).start();
    }
}
