/*
 * Runnable that calls initAdRequest on the AdManager it was given.
 */
package com.braleria.weightwar;

final class OwnerRunnable implements Runnable {
    final AdManager owner;

    OwnerRunnable(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.initAdRequest();
    }
}
