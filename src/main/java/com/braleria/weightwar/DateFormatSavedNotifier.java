/*
 * On the main thread, reads "format_date" back into the host's date-format index, passing "1" when
 * the key is absent. It then refreshes the summaries.
 */
package com.braleria.weightwar;

final class DateFormatSavedNotifier implements Runnable {
    final DateFormatSaveTask task;

    DateFormatSavedNotifier(DateFormatSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // update value
        task.listener.host.dateFormatIndex = AppUtils.parseIntOrDefault(task.listener.host.prefs.getString("format_date", "1"), 1);

        task.listener.host.populateSummaries();
    }
}
