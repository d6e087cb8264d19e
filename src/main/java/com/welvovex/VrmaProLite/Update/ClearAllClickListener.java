/*
 * Confirms the clear-all dialog by dropping and recreating the log table and seeding it with one
 * system entry. It then re-queries the full list and resets the spinner to its unfiltered first
 * position.
 */
package com.welvovex.VrmaProLite.Update;

import android.content.ContentValues;
import android.content.DialogInterface;

import com.welvovex.VrmaProLite.R;

final class ClearAllClickListener implements DialogInterface.OnClickListener {
	final UpdateLogList activity;

	ClearAllClickListener(UpdateLogList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dbHelper.dropTable();
		activity.database = activity.dbHelper.getWritableDatabase();
		// The drop leaves no table, so it must be recreated before the insert below can succeed.
		UpdateDbHelper.createTable(activity.database);
		activity.database = activity.dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		// Type 9 shows as the system log label in LogCursorAdapter.
		values.put("logtype", 9);
		values.put("messages", activity.getString(R.string.vrm_schedule_log_msg_deleteSYS));
		values.put("update_date", System.currentTimeMillis());
		activity.database.insert(UpdateLogger.DATABASE_TABLE, null, values);
		activity.cursor = activity.queryBuilder.query(activity.database, activity.columns, null,
			null, null, null, "_id DESC");
		activity.startManagingCursor(activity.cursor);

		activity.adapter.changeCursor(activity.cursor);
		dialog.dismiss();
		activity.typeSpinner.setSelection(0);
	}

}
