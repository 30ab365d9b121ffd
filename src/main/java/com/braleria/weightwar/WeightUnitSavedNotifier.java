/*
 * Main-thread callback after the weight unit is saved, refreshing the settings summaries.
 */
package com.braleria.weightwar;

final class WeightUnitSavedNotifier implements Runnable {
    final WeightUnitSaveTask task;

    WeightUnitSavedNotifier(WeightUnitSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.host.populateSummaries();
    }
}
