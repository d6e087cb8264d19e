/*
 * Handles the OK button of the code 5404 connection-failed message in LicenseMsgDialog: dismisses
 * the alert, then finishes the owning activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class ConnectionFailedListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    ConnectionFailedListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.finish();

    }

}
