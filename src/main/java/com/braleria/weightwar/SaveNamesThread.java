/*
 * Stores the two labels in the preference table on a background thread, sets them on the activity,
 * and posts RefreshActivityRunnable to the main looper to show them.
 */
package com.braleria.weightwar;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

final class SaveNamesThread extends Thread {
    final SaveNamesClickListener source;
    final String oxaName;
    final String oxbName;

    SaveNamesThread(SaveNamesClickListener saveNamesClickListener, String oxaName, String oxbName) {
        source = saveNamesClickListener;
        this.oxaName = oxaName;
        this.oxbName = oxbName;
    }

    @Override
    public final void run() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        WeightDatabase db = new WeightDatabase(source.host.activity);
        // The database must be open before the writes; the helper is closed once both are done.
        db.open(1);

        ContentValues oxaValues = new ContentValues();
        oxaValues.put("pref_data", oxaName);
        // Update first and insert only when no row matched, so each name keeps a single row; the
        // insert adds pref_name because the update values had only pref_data.
        if (db.database.update("preference", oxaValues, "pref_name=\"oxa_name\"", null) == 0) {
            oxaValues.put("pref_name", "oxa_name");
            db.database.insert("preference", null, oxaValues);
        }
        ContentValues oxbValues = new ContentValues();
        oxbValues.put("pref_data", oxbName);
        if (db.database.update("preference", oxbValues, "pref_name=\"oxb_name\"", null) == 0) {
            oxbValues.put("pref_name", "oxb_name");
            db.database.insert("preference", null, oxbValues);
        }

        db.helper.close();
        // The fields are set before the refresh is posted, so the main thread reads the new names.
        ActivityWW activity = ((ActivityWW)source.host.activity);
        activity.labelA = oxaName;
        activity.labelB = oxbName;
        mHandler.post(new RefreshActivityRunnable(this));
    }
}
