package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;

final class UsageExpandListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;
    private final AntiMalwareInterface ami;

    UsageExpandListener(LicenseMsgDialog owner, final AntiMalwareInterface amInterface) {
        dialog = owner;
        ami = amInterface;
    }

    public final void onClick(DialogInterface arg0, int arg1) {

        // Opens the action URL first, then closes the dialog and finishes its invisible host
        // activity.
        ami.openActionUrl();
        arg0.dismiss();
        dialog.finish();

    }

}
