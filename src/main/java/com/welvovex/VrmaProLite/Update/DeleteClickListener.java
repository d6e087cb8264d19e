/*
 * Deletes one log row, keyed by the list item id taken from the row's _id column, then requeries
 * the shared cursor so the list refreshes in place.
 */
package com.welvovex.VrmaProLite.Update;

import android.content.DialogInterface;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	private final Long itemId;
	final UpdateLogList activity;

	DeleteClickListener(UpdateLogList activity, Long itemId) {
		super();
		this.activity = activity;
		this.itemId = itemId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] rowArgs = { itemId.toString() };
		activity.database.delete(UpdateLogger.DATABASE_TABLE, "_id=?", rowArgs);
		activity.cursor.requery();
		dialog.dismiss();
	}

}
