package com.braleria.weightwar;

import com.tnkfactory.ad.TnkAdListener;

/**
 * Tnk full-screen listener: load sets state 3 and reports ready, failure tries the next
 * interstitial, close reports dismiss.
 */
final class TnkAdCallback implements TnkAdListener {
    final AdManager activity;
    TnkAdCallback(AdManager activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose(int closeType) {
        if (activity.pendingInterstitialCallback != null)
            activity.pendingInterstitialCallback.onDismiss();
    }

    @Override
    public final void onFailure(int errorId) {
        activity.keyStoreInflated();
    }

    @Override
    public final void onLoad() {
        activity.loadedInterstitialNet = 3;
        if (activity.pendingInterstitialCallback != null)
            activity.pendingInterstitialCallback.onReady();
    }

    @Override
    public final void onShow() { }
}
