/*
 * Runs when the LicenseMsgDialog alert is cancelled, for example with the back key: dismisses it
 * and finishes the hidden host activity so that activity does not stay open.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final LicenseMsgDialog dialog;

    DialogCancelListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        dialog.finish();
    }

}
