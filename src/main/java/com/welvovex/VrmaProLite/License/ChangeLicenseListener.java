/*
 * Handles the OK button of the code 1109 change-license message the same way as its Cancel button:
 * dismiss the alert, then finish LicenseMsgDialog.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class ChangeLicenseListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    ChangeLicenseListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.finish();
    }

}
