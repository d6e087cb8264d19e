/*
 * Cancel listener for LicenseActivity's progress dialog: sets the cancelled flag, which makes
 * ResultHandler drop the late check result, then finishes the activity.
 */
package com.welvovex.VrmaProLite.License;

import android.content.DialogInterface;

final class LicenseCancelListener implements DialogInterface.OnCancelListener {
    final LicenseActivity activity;

    LicenseCancelListener(LicenseActivity owner) {
        activity = owner;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        activity.cancelled = true;
        activity.finish();
    }

}
