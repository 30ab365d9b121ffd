/*
 * Passes Tnk interstitial events to AdManager: a load sets loadedInterstitialNet to 3 and signals
 * onReady, a close signals onDismiss, and a show does nothing.
 */
package com.braleria.weightwar;

import com.tnkfactory.ad.TnkAdListener;

final class TnkAdCallback implements TnkAdListener {
    final AdManager manager;
    TnkAdCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClose(int closeType) {
        if (manager.pendingInterstitialCallback != null)
            manager.pendingInterstitialCallback.onDismiss();
    }

    @Override
    public final void onFailure(int errorId) {
        // Unlike the admob path, nothing is cleared before the next interstitial is tried.
        manager.nextInterstitial();
    }

    @Override
    public final void onLoad() {
        manager.loadedInterstitialNet = 3;
        if (manager.pendingInterstitialCallback != null)
            manager.pendingInterstitialCallback.onReady();
    }

    @Override
    public final void onShow() { }
}
