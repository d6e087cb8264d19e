/*
 * Re-filters the log list whenever the type spinner changes. It builds a fresh query on the log
 * table with a where clause chosen by position, swaps the new cursor into the shared adapter and
 * records the position on the activity.
 */
package com.welvovex.VrmaProLite.Update;

import android.database.sqlite.SQLiteQueryBuilder;
import android.view.View;
import android.widget.AdapterView;

final class SpinnerFilterListener implements AdapterView.OnItemSelectedListener {
	final UpdateLogList activity;

	SpinnerFilterListener(UpdateLogList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		SQLiteQueryBuilder newBuilder = new SQLiteQueryBuilder();
		newBuilder.setTables(UpdateLogger.DATABASE_TABLE);
		activity.filterPosition = position;

		// Position 1 keeps type 0; position 2 keeps types 9, 6 and 7; any other position,
		// including 0, adds no clause and lists every row.
		switch (activity.filterPosition) {
		case 1:// Engine log.
			newBuilder.appendWhere("logtype='0'");
			break;
		case 2:// System, remote command and anti-malware logs.
			newBuilder.appendWhere("logtype='9'");
			newBuilder.appendWhere(" or logtype='6'");
			newBuilder.appendWhere(" or logtype='7'");
			break;
		default:
			break;
		}
		activity.cursor = newBuilder.query(activity.database, activity.columns, null, null, null,
				null, "_id DESC");
		activity.startManagingCursor(activity.cursor);
		activity.adapter.changeCursor(activity.cursor);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
