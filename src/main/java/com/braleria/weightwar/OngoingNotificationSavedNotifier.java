/*
 * Main-thread callback after the ongoing-notification preference is saved; it only refreshes the
 * settings summaries.
 */
package com.braleria.weightwar;

final class OngoingNotificationSavedNotifier implements Runnable {
    final OngoingNotificationSaveTask task;

    OngoingNotificationSavedNotifier(OngoingNotificationSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.host.populateSummaries();
    }
}
