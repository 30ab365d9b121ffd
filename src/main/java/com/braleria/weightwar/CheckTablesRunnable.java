package com.braleria.weightwar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens the temporary copy as a database and checks that the weightdatum, dietdatum and preference
 * tables all exist.
 */
final class CheckTablesRunnable implements Runnable {
	DownloadTask owner;
	CheckTablesRunnable(DownloadTask owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void run() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		WeightDatabase weightDB = new WeightDatabase(this.owner.owner.context);
		// Any exception, including a file that is not a database, counts as a missing table.
		boolean bHasTable = true;
		try {
			String path = DriveHelper.tempPath;
			// Opened as it is: a helper would make the tables in a file without them.
			weightDB.database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			bHasTable = hasRows(weightDB.database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'weightdatum'", null));
			// Each later query runs only if every earlier table was found.
			if (bHasTable)
				bHasTable = hasRows(weightDB.database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'dietdatum'", null));
			if (bHasTable)
				bHasTable = hasRows(weightDB.database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'preference'", null));
			weightDB.database.close();
		} catch (Exception e) {
			bHasTable = false;
			// Closes the file when a query failed after it was opened.
			if (weightDB.database != null)
				weightDB.database.close();
		}
		final boolean bResult = bHasTable;
		// The result is posted to the main thread, where the dialog is closed.
		mainHandler.post(new ShowResultRunnable(this, bResult));
	}

	// Tells whether the query returned any row and closes the cursor
	private static boolean hasRows(Cursor cursor) {
		if (cursor == null)
			return false;
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}
}
