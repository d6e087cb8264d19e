/*
 * Handles the OK button of the code 1100 message in LicenseMsgDialog by calling finish on the
 * owning activity; the alert is not dismissed here.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class AuthErrorListener implements DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    AuthErrorListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.finish();
    }

}
