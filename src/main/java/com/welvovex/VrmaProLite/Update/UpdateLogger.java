/*
 * Records update results in the update log table and trims it by age. A caller builds a logger and
 * may turn a numeric result code into message text with resolveMessage. It then calls writeLog,
 * which purges expired rows and inserts one row. UpdateLogList calls purgeOldLogs alone on resume.
 * Each operation opens its own helper and database and closes them when done, storing the handles
 * in fields shared by both methods.
 */
package com.welvovex.VrmaProLite.Update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.welvovex.VrmaLib.AntiMalware.AntiMalwareInterface;
import com.welvovex.VrmaProLite.R;
import com.welvovex.VrmaProLite.settings.MonitorSettings;

import java.util.Calendar;

/**
 * 업데이트 로그 관리
 * 
 */
final public class UpdateLogger {
	/**
	 * constants
	 */
	public static final String DATABASE_TABLE = "update_log";
	public static final String DATABASE_NAME = "update_log.db";
	public static final int DATABASE_VERSION = 1;
	/**
	 * Schema shared by every create path; AUTOINCREMENT keeps _id rising with insertion order,
	 * which the lists' _id DESC sort depends on.
	 */
	public static final String DATABASE_CREATE = "CREATE TABLE " + DATABASE_TABLE + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "update_date INTEGER, "
			+ "logtype INTEGER, " + "messages TEXT)";
	private Context context = null;
	/**
	 * private members,
	 */
	private int resultCode = 0;
	private String message = "";
	protected SQLiteDatabase database = null;
	protected UpdateDbHelper helper = null;
	/**
	 * Defaults to 1; resolveMessage sets 0 or 2 for some codes and otherwise leaves the previous
	 * value.
	 */
	private int messageLevel = 1;
	/**
	 * Taken once at construction; the purge cutoff and every row written use it, so reusing one
	 * logger stamps later entries with the creation time.
	 */
	private long timestamp = 0;
	private MonitorSettings settings = null;

	/**
	 * methods.
	 */
	public UpdateLogger(Context context) {
		super();
		this.context = context;
		this.timestamp = System.currentTimeMillis();
	}

	/**
	 * Deletes rows older than the retention chosen in MonitorSettings, counted back from the
	 * construction timestamp.
	 */
	public final void purgeOldLogs() {
		try {
			// open database.
			helper = new UpdateDbHelper(context);
			helper.ensureTable();
			database = helper.getWritableDatabase();
			// purge old logs.
			Calendar expireDate = Calendar.getInstance();
			expireDate.setTimeInMillis(this.timestamp);
			settings = new MonitorSettings(context);
			// Setting 0 keeps one day, 1 seven days and 2 thirty-one days; any other value deletes
			// nothing. For example, a logger made at noon with setting 1 removes rows stamped
			// before noon seven days earlier.
			switch (settings.getLogConfigSaveInterval()) {
			case 0:
				expireDate.add(Calendar.DATE, -1);
				database.execSQL("DELETE FROM " + DATABASE_TABLE + " WHERE update_date<"
						+ expireDate.getTimeInMillis());
				break;
			case 1:
				expireDate.add(Calendar.DATE, -7);
				database.execSQL("DELETE FROM " + DATABASE_TABLE + " WHERE update_date<"
						+ expireDate.getTimeInMillis());
				break;
			case 2:
				expireDate.add(Calendar.DATE, -31);
				database.execSQL("DELETE FROM " + DATABASE_TABLE + " WHERE update_date<"
						+ expireDate.getTimeInMillis());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null)
				database.close();
			if (helper != null)
				helper.close();
		}
	}

	/**
	 * Maps a result code to the message text kept for writeLog and may change messageLevel;
	 * several codes append their number as [ECODE : n].
	 */
	public final void resolveMessage(int code) {
		resultCode = code;
		switch (resultCode) {
		case 0:
			message = context.getString(R.string.MU_MSG_INFO_SUCCESS_UPDATE);
			messageLevel = 0;
			break;
		case 1104: // license expired.
			message = context.getString(R.string.license_install_msgExpired);
			break;
		case 1101: // invalid license key.
			message = context.getString(R.string.license_install_msgInvalidLicense);
			break;
		case 1100:
		case 1106:
		case 1108:
			message = context.getString(R.string.license_install_msgFailAuth) + "[ECODE : "
					+ Integer.toString(resultCode) + "]";
			break;
		case 1102: // invalid product key.
			message = context.getString(R.string.license_install_msgInvalidProduct);
			break;
		case 1103: // license expiring.
			// The warning embeds the remaining license days; for example, 5 gives the first
			// string, then 5, then the second string.
			AntiMalwareInterface amInterface = new AntiMalwareInterface(context);
			int remainDay = amInterface.getRemainingDays("ViRobot Mobile Lite for Android");
			message = context.getString(R.string.license_install_msgWarnExpired)
					+ Integer.toString(remainDay)
					+ context.getString(R.string.license_install_msgWarnExpired2);
			messageLevel = 0;
			break;
		case 1105: // No available(remain) sale seat.
			message = context.getString(R.string.license_install_msgOvercount);
			break;
		case 1109: // changed license.
			message = context.getString(R.string.license_install_msgChangeLicense);
			break;
		case 1200:
		case 1202:
			// connection failed.
			message = context.getString(R.string.MU_MSG_ERROR_CONNECT) + "[ECODE : "
					+ Integer.toString(resultCode) + ']';
			break;
		case 3103:
			// already latest version.
			message = context.getString(R.string.MU_MSG_INFO_LATEST_VERSION);
			messageLevel = 2;
			break;
		case 3104:
			// Download failure.
			message = context.getString(R.string.MU_MSG_ERROR_DOWNLOAD) + "[ECODE : "
					+ Integer.toString(resultCode) + ']';
			break;
		case 3105:
			// DB failure.
			message = context.getString(R.string.MU_MSG_ERROR_DATABASE);
			break;
		case 3106:
			// partially successful update.
			message = context.getString(R.string.MU_MSG_INFO_HALF_SUCCESS_UPDATE) + "[ECODE : "
					+ Integer.toString(resultCode) + ']';
			break;
		case 3114:
			// no new package.
			message = context.getString(R.string.MU_MSG_ERROR_NOT_EXIST_NEW_PACKAGE);
			messageLevel = 0;
			break;
		case 3115:
			// already in progress.
			message = context.getString(R.string.MU_MSG_ALREADY_UPDATE_PROGRESS);
			break;			
		case 3501:
			// traffic restriction.
			message = context.getString(R.string.AM_SCHEDULE_TRAFFIC);
			break;
		case 5400:
			// Update network mismatched.
			message = context.getString(R.string.MU_MSG_Connection_type_mobile);
			break;
		case 5401:
			// Update network mismatched.
			message = context.getString(R.string.MU_MSG_Connection_type_wifi);
			break;
		case 5404:
			// No network, or network restricted.
			message = context.getString(R.string.MU_MSG_Connection_Failed);
			break;
		case 6004:
			// already latest pattern.
			messageLevel = 2;
			message = context.getString(R.string.MU_MSG_LATEST_VERSION_PATTERN);
			break;
		case 6005:
			// already latest package.
			messageLevel = 2;
			message = context.getString(R.string.MU_MSG_LATEST_VERSION_PACKAGE);
			break;
		case 3116:
			// auto-update unavailable, WIFI is disabled.
			message = context.getString(R.string.up_msg_autoconnect_wifi_disable);
			break;
		case 3117:
			// auto-update unavailable, 3G is deactivated.
			message = context.getString(R.string.up_msg_autoconnect_3g_disable);
			break;
		case 3118:
			// auto-update unavailable, roaming is disabled.
			message = context.getString(R.string.up_msg_autoconnect_roaming_disable);
			break;
		case 3207:
			// success update.
			message = context.getString(R.string.MU_MSG_SUCCESS_PACKAGE_UPDATE);
			messageLevel = 0;
			break;
		// Unlisted codes get the generic update error plus the code, so 42 ends in [ECODE : 42].
		default:
			message = context.getString(R.string.MU_MSG_ERROR_UPDATE);
			message = message + "[ECODE : " + Integer.toString(resultCode) + "]";
			break;
		}
	}

	/**
	 * Inserts one row with the given type and the construction timestamp, using msg when given and
	 * otherwise the message from resolveMessage; old rows are purged first.
	 */
	public final void writeLog(int type, String msg) {
		ContentValues values = new ContentValues();
		purgeOldLogs();

		if (msg != null) {
			values.put("logtype", type);
			values.put("messages", msg);
			values.put("update_date", timestamp);
		} else if (message == null)
			return;
		else {
			values.put("logtype", type);
			values.put("messages", message);
			values.put("update_date", timestamp);
		}

		// The purge above closed its handles, so a new helper and database are opened for the
		// insert. An SQLiteException from the insert is swallowed after closing them.
		try {
			helper = new UpdateDbHelper(context);
			helper.ensureTable();
			database = helper.getReadableDatabase();
			database.insertOrThrow(DATABASE_TABLE, null, values);
			database.close();
			helper.close();
		} catch (SQLiteException e) {
			if (database != null)
				database.close();
			if (helper != null)
				helper.close();
		}
	}

}
