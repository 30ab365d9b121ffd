/*
 * Finishes the activity when an ad is dismissed and ignores open and ready events. manager.context
 * must be an Activity, or the cast throws.
 */
package com.braleria.weightwar;

import android.app.Activity;

final class FinishingAdCallback extends AdCallback {
    final AdManager manager;

    FinishingAdCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss() {
        ((Activity)manager.context).finish();
    }

    @Override
    public final void onOpen() { }

    @Override
    public final void onReady() { }
}
