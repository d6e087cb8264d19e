package com.welvovex.VrmaProLite.Manager;

import android.app.ProgressDialog;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;

final class ShowProgressTask implements Runnable {
    final MonitorToggleTask task;
    private final ProgressDialog dlg1;
    private final ProgressDialog monitorDlg;
    private final AntiMalwareInterface amInterface;
    
    ShowProgressTask(MonitorToggleTask monitortoggletask, ProgressDialog progressdialog, ProgressDialog progressdialog1, AntiMalwareInterface antimalwareinterface){
        task = monitortoggletask;
        dlg1 = progressdialog;
        monitorDlg = progressdialog1;
        amInterface = antimalwareinterface;
    }

    @Override
    public final void run(){
        // Swaps the waiting dialog for the unlock dialog. Dialog errors are ignored so the lock
        // reset below still runs.
        try{
            if(dlg1 != null)
                dlg1.dismiss();
            monitorDlg.show();
        }catch(Exception exception) { }
        amInterface.resetLockStatus();
        // The delayed dismiss runs on a worker thread. The monitor state is left unchanged on this
        // path.
        new Thread(new ResetBusyFlagTask(this, monitorDlg)).start();
    }
}
