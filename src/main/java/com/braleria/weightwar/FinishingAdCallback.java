package com.braleria.weightwar;

import android.app.Activity;

/**
 * Finishes the hosting Activity when the ad is dismissed. The context must be an Activity or the
 * cast throws.
 */
final class FinishingAdCallback extends AdCallback {
    final AdManager activity;

    FinishingAdCallback(AdManager activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        ((Activity)activity.context).finish();
    }

    @Override
    public final void onOpen() { }

    @Override
    public final void onReady() { }
}
