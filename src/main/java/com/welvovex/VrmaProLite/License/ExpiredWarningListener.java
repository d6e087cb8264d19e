/*
 * Handles the OK button of the code 1103 warning, which shows the remaining days: dismisses the
 * alert, then finishes the owning LicenseMsgDialog activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class ExpiredWarningListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    ExpiredWarningListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.finish();
    }

}
