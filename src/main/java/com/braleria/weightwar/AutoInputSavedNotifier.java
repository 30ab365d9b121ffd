/*
 * Runs on the main thread after the auto-input preference is saved and only refreshes the settings
 * summaries.
 */
package com.braleria.weightwar;

final class AutoInputSavedNotifier implements Runnable {
    final AutoInputSaveTask task;

    AutoInputSavedNotifier(AutoInputSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.host.populateSummaries();
    }
}
