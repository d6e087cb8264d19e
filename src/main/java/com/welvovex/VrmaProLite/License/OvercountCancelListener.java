/*
 * Handles the Cancel button of the code 1105 message in LicenseMsgDialog: dismisses the alert,
 * then finishes the owning activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class OvercountCancelListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    OvercountCancelListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.finish();
    }
}
