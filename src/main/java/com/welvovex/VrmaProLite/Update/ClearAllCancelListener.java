/*
 * Negative-button handler for the clear-all confirmation; it takes no action, so the log table
 * stays untouched.
 */
package com.welvovex.VrmaProLite.Update;

import android.content.DialogInterface;

final class ClearAllCancelListener implements DialogInterface.OnClickListener {
	final UpdateLogList activity;

	ClearAllCancelListener(UpdateLogList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing

	}
}
