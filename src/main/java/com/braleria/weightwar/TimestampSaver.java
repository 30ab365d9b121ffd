/*
 * On its own thread, writes the current time in milliseconds into the default shared preferences
 * under prefKey. commit writes synchronously, which blocks only this thread.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;

final class TimestampSaver extends Thread {

    final Context context;
    final String prefKey;

    TimestampSaver(Context context) {
        this.context = context;
        this.prefKey = null;
    }

    @Override
    public final void run() {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putLong(prefKey, Calendar.getInstance().getTimeInMillis()).commit();
    }
}
