/*
 * Negative-button handler for the single-item delete confirmation; it does nothing, so the dialog
 * just closes without deleting.
 */
package com.welvovex.VrmaProLite.Update;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final UpdateLogList activity;

	CancelDialogListener(UpdateLogList activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing

	}
}
