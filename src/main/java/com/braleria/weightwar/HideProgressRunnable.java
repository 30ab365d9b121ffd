/*
 * Runs on the handler's thread after WeightDataShiftThread commits. It refreshes the settings
 * summaries and cancels the wait dialog stored by ShowProgressRunnable.
 */
package com.braleria.weightwar;

final class HideProgressRunnable implements Runnable {
    final WeightDataShiftThread worker;

    HideProgressRunnable(final WeightDataShiftThread _worker) {
        worker = _worker;
    }

    @Override
    public final void run() {
        worker.owner.owner.owner.listener.owner.populateSummaries();
        worker.owner.owner.owner.listener.owner.progressDialog.cancel();
    }
}
