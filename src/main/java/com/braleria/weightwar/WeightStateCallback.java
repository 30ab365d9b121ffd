/*
 * Keeps AdManager.adEnabled set while an ad is ready: onReady sets it and onOpen clears it.
 * Dismissal does nothing, so the flag stays false until the next onReady.
 */
package com.braleria.weightwar;

final class WeightStateCallback extends AdCallback {
   final AdManager owner;

   WeightStateCallback(AdManager owner) {
      this.owner = owner;
   }

   @Override
   public final void onReady() {
      this.owner.adEnabled = true;
   }

   @Override
   public final void onOpen() {
      this.owner.adEnabled = false;
   }

   @Override
   public final void onDismiss() {}
}
