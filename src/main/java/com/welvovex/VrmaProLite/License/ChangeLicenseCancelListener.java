/*
 * Handles the Cancel button of the code 1109 change-license message: dismisses the alert, then
 * finishes the owning LicenseMsgDialog activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class ChangeLicenseCancelListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    ChangeLicenseCancelListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.finish();
    }

}
