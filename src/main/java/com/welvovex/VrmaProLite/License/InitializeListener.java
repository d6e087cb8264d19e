/*
 * Handles the neutral button of the code 1105 message: opens the URL held in the
 * license_install_initURL string through a chooser, then dismisses the alert and finishes
 * LicenseMsgDialog.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

import com.welvovex.VrmaProLite.R;

final class InitializeListener implements
        DialogInterface.OnClickListener {
    final LicenseMsgDialog dialog;

    public InitializeListener(LicenseMsgDialog owner) {
        dialog = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {

        String initUrl = dialog.getString(R.string.license_install_initURL);
        LicenseMsgDialog.openUrl(dialog, initUrl);

        dialogInterface.dismiss();
        dialog.finish();

    }

}
