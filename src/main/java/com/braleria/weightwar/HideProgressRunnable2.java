package com.braleria.weightwar;

/**
 * Posted to the same handler after ShowProgressRunnable2, so progressDialog is already set.
 */
final class HideProgressRunnable2 implements Runnable {
    final DataDeleteThread worker;

    HideProgressRunnable2(final DataDeleteThread _worker) {
        worker = _worker;
    }

    @Override
    public final void run() {
        worker.owner.owner.owner.listener.owner.populateSummaries();
        worker.owner.owner.owner.listener.owner.progressDialog.cancel();
    }
}
