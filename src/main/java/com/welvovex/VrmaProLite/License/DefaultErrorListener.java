/*
 * Handles the OK button for any message code that LicenseMsgDialog has no case of its own for:
 * dismisses the alert, then finishes the activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class DefaultErrorListener implements DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    DefaultErrorListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {

        dialogInterface.dismiss();
        dialog.finish();

    }

}
