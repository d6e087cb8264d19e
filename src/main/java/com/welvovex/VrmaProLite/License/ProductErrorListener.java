/*
 * Handles the OK button of the code 1202 message in LicenseMsgDialog: dismisses the alert, then
 * finishes the owning activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class ProductErrorListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    ProductErrorListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {

        dialogInterface.dismiss();
        dialog.finish();

    }

}
