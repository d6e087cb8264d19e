/*
 * Handles the neutral button of the code 1104 expired message: asks the AntiMalwareInterface
 * created with the dialog to open its action URL, then dismisses the alert and finishes
 * LicenseMsgDialog.
 */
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

    public final void onClick(DialogInterface dialogInterface, int which) {

        ami.openActionUrl();
        dialogInterface.dismiss();
        dialog.finish();

    }

}
