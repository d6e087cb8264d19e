/*
 * Handles the OK button of the code 1108 message in LicenseMsgDialog by calling only finish on the
 * owning activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class AuthRetryListener implements DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    AuthRetryListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.finish();
    }

}
