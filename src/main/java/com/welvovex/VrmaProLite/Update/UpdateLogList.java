/*
 * Activity that lists update log rows newest first, filtered by a type spinner, and lets the user
 * delete one row or clear the table through confirmation dialogs. The listener classes receive
 * this activity and directly read and replace its database, cursor, adapter and spinner fields, so
 * onCreate must set these up before any listener fires. Each resume purges expired rows and
 * requeries whatever cursor the adapter currently holds.
 */
package com.welvovex.VrmaProLite.Update;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvovex.VrmaProLite.AmPreferences;
import com.welvovex.VrmaProLite.R;

/**
 * 업데이트 로그 보기
 * 
 */
public class UpdateLogList extends ListActivity {
	/**
	 * statics
	 */
	protected static int lastFilter = 0;

	/**
	 * widgets
	 */
	protected Spinner typeSpinner;

	/**
	 * members
	 */
	// database
	protected UpdateDbHelper dbHelper = null;
	/**
	 * Shared with the listeners; ClearAllClickListener replaces it after clearing.
	 */
	protected SQLiteDatabase database = null;
	protected Cursor cursor = null;
	/**
	 * Last spinner position, written by SpinnerFilterListener; 0 applies no filter.
	 */
	protected int filterPosition = 0;
	// queries
	SQLiteQueryBuilder queryBuilder;
	/**
	 * Column set used by every query and relied on by the adapter's fixed column indexes; _id also
	 * serves as the list item id.
	 */
	String[] columns = new String[] { "_id", "logtype", "update_date", "messages" };
	// list adapter
	protected LogCursorAdapter adapter = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mu_updatelog_view);

		// set-up back button
		Button cancelButton = this.findViewById(R.id.sub_backButton);
		cancelButton.setOnClickListener(new FinishClickListener(this));

		// set-up log filter spinner
		typeSpinner = findViewById(R.id.syslog_type_spinner);
		ArrayAdapter<CharSequence> spinAdapter = ArrayAdapter.createFromResource(this,
				R.array.syslog_type, android.R.layout.simple_spinner_item);
		spinAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_black);
		typeSpinner.setAdapter(spinAdapter);
		typeSpinner.setOnItemSelectedListener(new SpinnerFilterListener(this));

		// initialize log cursor
		dbHelper = new UpdateDbHelper(this);
		// The table is ensured before the first query, since a missing table would make the query
		// fail.
		dbHelper.ensureTable();
		database = dbHelper.getReadableDatabase();
		queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(UpdateLogger.DATABASE_TABLE);
		// _id DESC puts the newest rows first, since ids autoincrement.
		cursor = queryBuilder.query(database, columns, null, null, null, null, "_id DESC");
		startManagingCursor(cursor);
		adapter = new LogCursorAdapter(this, this, cursor);
		setListAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (database != null)
			database.close();
		if (dbHelper != null)
			dbHelper.close();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// While AmPreferences.finished is set, clicks open no delete dialog.
		if (!AmPreferences.finished) {
			final Long itemId = id;
			// find detail info.
			TextView tv = v.findViewById(R.id.MU_update_type);

			// user confirmation
			new AlertDialog.Builder(this).setTitle(tv.getText().toString()).setMessage(
					R.string.delete_item_message).setPositiveButton(R.string.OK,
					new DeleteClickListener(this, itemId)).setNegativeButton(R.string.Cancel,
					new CancelDialogListener(this)).create().show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item id 1 is the Clear All entry added in onPrepareOptionsMenu.
		case 1: { // Clear all
			new AlertDialog.Builder(this).setTitle(R.string.Clear_All).setMessage(
					R.string.delete_item_message).setPositiveButton(R.string.OK,
					new ClearAllClickListener(this)).setNegativeButton(R.string.Cancel,
					new ClearAllCancelListener(this)).show();
			return true;
		}
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is prepared, so Clear All appears only while
		// AmPreferences.finished is false.
		menu.clear();
		if (!AmPreferences.finished) {
			menu.add(0, 1, 0, this.getResources().getString(R.string.Clear_All))
					.setIcon(R.drawable.ic_menu_delete);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// purge old logs
		UpdateLogger updLog = new UpdateLogger(this);
		// Purging before the requery keeps expired rows out of the reloaded list.
		updLog.purgeOldLogs();
		// reload
		adapter.getCursor().requery();
	}

}
