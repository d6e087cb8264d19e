/*
 * Opens the update log database and creates its single table from the schema string in
 * UpdateLogger. Beyond the open-helper callbacks, it offers static creation on a given handle, a
 * check that creates the table when a select on it fails, and a drop.
 */
package com.welvovex.VrmaProLite.Update;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UpdateDbHelper extends SQLiteOpenHelper {

	public UpdateDbHelper(Context context) {
		super(context, UpdateLogger.DATABASE_NAME, null, UpdateLogger.DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(UpdateLogger.DATABASE_CREATE);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change discards all logs and rebuilds the table.
		db.execSQL("DROP TABLE IF EXISTS " + UpdateLogger.DATABASE_TABLE);
		db.execSQL(UpdateLogger.DATABASE_CREATE);
	}

	// public methods
	public static void createTable(SQLiteDatabase db) {
		db.execSQL(UpdateLogger.DATABASE_CREATE);
	}

	// creates the table when querying it fails
	public final void ensureTable() {
		SQLiteDatabase db = this.getReadableDatabase();
		try {
			// Any SQLException from this probe, such as one for a missing table, triggers
			// creation.
			db.rawQuery("SELECT * FROM " + UpdateLogger.DATABASE_TABLE, null).close();
		} catch (SQLException e) {
			db.execSQL(UpdateLogger.DATABASE_CREATE);
		}
		db.close();
	}

	public final void dropTable() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + UpdateLogger.DATABASE_TABLE);
		db.close();
	}
}
