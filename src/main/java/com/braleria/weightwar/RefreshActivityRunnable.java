/*
 * Posted to the main looper by SaveNamesThread after the names are saved, so the settings
 * summaries are redrawn with them.
 */
package com.braleria.weightwar;

final class RefreshActivityRunnable implements Runnable {
    final SaveNamesThread owner;

    RefreshActivityRunnable(SaveNamesThread saveNamesThread) {
        this.owner = saveNamesThread;
    }

    @Override
    public final void run() {
        owner.source.host.populateSummaries();
    }
}
