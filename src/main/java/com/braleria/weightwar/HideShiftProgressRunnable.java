package com.braleria.weightwar;

/**
 * Posted to the same handler after ShowShiftProgressRunnable, so progressDialog is already set.
 */
final class HideShiftProgressRunnable implements Runnable {
    final WeightDataShiftThread worker;

    HideShiftProgressRunnable(final WeightDataShiftThread _worker) {
        worker = _worker;
    }

    @Override
    public final void run() {
        worker.owner.owner.owner.listener.owner.populateSummaries();
        worker.owner.owner.owner.listener.owner.progressDialog.cancel();
    }
}
