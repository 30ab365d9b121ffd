package com.braleria.weightwar;

/**
 * Posted to the same handler after ShowDeleteProgressRunnable, so progressDialog is already set.
 */
final class HideDeleteProgressRunnable implements Runnable {
    final DataDeleteThread worker;

    HideDeleteProgressRunnable(final DataDeleteThread _worker) {
        worker = _worker;
    }

    @Override
    public final void run() {
        worker.owner.owner.owner.listener.owner.populateSummaries();
        worker.owner.owner.owner.listener.owner.progressDialog.cancel();
    }
}
