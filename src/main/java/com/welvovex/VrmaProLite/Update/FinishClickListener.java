/*
 * Back-button handler that closes the log screen by finishing the activity passed to its
 * constructor.
 */
package com.welvovex.VrmaProLite.Update;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final UpdateLogList activity;

	FinishClickListener(UpdateLogList activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// this will terminate the activity.
		activity.finish();
	}

}
