/*
 * Handles the OK button of the code 1104 expired message, which is also shown when no code is
 * passed: dismisses the alert, then finishes LicenseMsgDialog.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class ExpiredListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    ExpiredListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.finish();
    }

}
