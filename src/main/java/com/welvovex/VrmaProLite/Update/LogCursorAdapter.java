/*
 * Renders each log row by turning the cursor's logtype, update_date and messages columns into the
 * three text views of the row layout. The framework calls newView to inflate a row and bindView to
 * fill it from the cursor's current position. The activity passed in supplies the label strings.
 * Each view is looked up by id and skipped when absent.
 */
package com.welvovex.VrmaProLite.Update;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.welvovex.VrmaProLite.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class LogCursorAdapter extends CursorAdapter {

	final UpdateLogList activity; 
	private int typeColumn;
	private int dateColumn;
	private int messageColumn;

	private LayoutInflater inflater;

	/**
	 * Column indexes are resolved once from this first cursor and reused for every later cursor
	 * swapped in with changeCursor. This works because every query in the list screen selects the
	 * same columns array.
	 */
	public LogCursorAdapter(UpdateLogList activity, Context context, Cursor c) {
		super(context, c);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		dateColumn = c.getColumnIndex("update_date");
		typeColumn = c.getColumnIndex("logtype");
		messageColumn = c.getColumnIndex("messages");

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView dateField = view.findViewById(R.id.MU_update_date);
		TextView typeField = view.findViewById(R.id.MU_update_type);
		TextView messageField = view.findViewById(R.id.MU_update_messages);

		if (typeField != null) {
			int type = cursor.getInt(typeColumn);
			// The stored type number picks a label; a number with no case, such as 5, sets no text
			// on the field.
			switch (type) {
			case 0: {
				typeField.setText(activity.getString(R.string.MU_LOG_TYPE_ENGINE));
				break;
			}
			case 1: {
				typeField.setText(activity.getString(R.string.MU_LOG_TYPE_PRODUCT));
				break;
			}
			case 2: {
				typeField.setText(activity.getString(R.string.MU_LOG_TYPE_ANTITHEFT));
				break;
			}
			case 3: {
				typeField.setText(activity.getString(R.string.MU_LOG_TYPE_ANTINETWORK));
				break;
			}
			case 4: {
				typeField.setText(activity.getString(R.string.am_schedule_scan_preferences));
				break;
			}
			case 6: {
				typeField.setText(activity.getString(R.string.main3_at_remote_command_setup));
				break;
			}
			case 7: {
				typeField.setText(activity.getString(R.string.antimalware_title));
				break;
			}
			case 8: {
				typeField.setText(activity.getString(R.string.MU_LOG_TYPE_SECURITYPOLICY));
				break;
			}
			case 9: {
				typeField.setText(activity.getString(R.string.MU_LOG_TYPE_SYSTEM));
				break;
			}
			default:
				break;
			}
			typeField.setTextColor(Color.BLACK);
			typeField.setTextSize(14);
		}

		if (dateField != null) {
			long stamp = cursor.getLong(dateColumn);
			// The stamp is epoch milliseconds shown in the device's default time zone, so with UTC
			// a stamp of 0 becomes 1970-01-01 00:00:00.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateField.setText(formatter.format(new Date(stamp)));
			dateField.setTextColor(Color.BLACK);
			dateField.setTextSize(14);
		}
		if (messageField != null) {
			String message = cursor.getString(messageColumn);
			messageField.setText(message);
			messageField.setTextColor(Color.BLACK);
			messageField.setTextSize(14);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Rows are inflated without a parent; bindView then fills the three fields.
		return inflater.inflate(R.layout.mu_updatelog_row, null);
	}

}
