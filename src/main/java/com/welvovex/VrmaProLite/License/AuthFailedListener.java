/*
 * Handles the OK button of the code 1106 message in LicenseMsgDialog: dismisses the alert, then
 * finishes the hidden activity that hosts it.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class AuthFailedListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    AuthFailedListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.finish();
    }

}
