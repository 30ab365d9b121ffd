/*
 * Runs on the main thread after the "toweight" value is saved and refreshes the settings
 * summaries.
 */
package com.braleria.weightwar;

final class ToWeightSavedNotifier implements Runnable {
    final SaveToWeightTask task;

    ToWeightSavedNotifier(SaveToWeightTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.host.populateSummaries();
    }
}
