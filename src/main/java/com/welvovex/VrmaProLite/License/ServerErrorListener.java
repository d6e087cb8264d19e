/*
 * Handles the OK button of the code 1200 message in LicenseMsgDialog: dismisses the alert, then
 * finishes the owning activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class ServerErrorListener implements DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    ServerErrorListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {

        dialogInterface.dismiss();
        dialog.finish();

    }

}
