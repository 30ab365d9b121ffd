/*
 * Passes full-screen ad events to AdManager. a() sets loadedInterstitialNet to 1 and signals
 * onReady, a(int) clears the admob interstitial and moves to nextInterstitial, and b() signals
 * onDismiss.
 */
package com.braleria.weightwar;

import com.google.android.gms.ads.AdListener;

final class FullScreenAdListener extends AdListener {
    final AdManager manager;
    FullScreenAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a() {
        manager.loadedInterstitialNet = 1;
        if (manager.pendingInterstitialCallback != null)
            manager.pendingInterstitialCallback.onReady();
    }

    @Override
    public final void a(int errorCode) {
        AdManager.clearAdmobInterstitial(manager);
        manager.nextInterstitial();
    }

    @Override
    public final void b() {
        if (manager.pendingInterstitialCallback != null)
            manager.pendingInterstitialCallback.onDismiss();
    }
}
