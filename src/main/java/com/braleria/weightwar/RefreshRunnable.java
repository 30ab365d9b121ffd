/*
 * WeightUpdateThread posts this to the main thread after a save. It reaches through the callback
 * chain to the fragment and refreshes its list adapter.
 */
package com.braleria.weightwar;

final class RefreshRunnable implements Runnable {
   final WeightUpdateThread owner;

   RefreshRunnable(WeightUpdateThread owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.owner.owner.refreshAdapter();
   }
}
