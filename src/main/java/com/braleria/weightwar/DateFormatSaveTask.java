/*
 * Background task that stores the selected date-format index unchanged as a decimal string under
 * "format_date", so choice 2 becomes "2". It then posts DateFormatSavedNotifier to the main
 * thread.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class DateFormatSaveTask implements Runnable {
    final DateFormatChoiceListener listener;
    final int formatIndex;

    DateFormatSaveTask(DateFormatChoiceListener listener, int formatIndex) {
        this.listener = listener;
        this.formatIndex = formatIndex;
    }

    @Override
    public final void run() {
        final Handler handler = new Handler(Looper.getMainLooper());

        // write prefs: date format
        listener.host.prefs.edit().putString("format_date", Integer.toString(formatIndex)).apply();

        // return to main thread to update UI
        handler.post(new DateFormatSavedNotifier(this));
    }
}
