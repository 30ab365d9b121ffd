package com.braleria.weightwar;

import com.google.android.gms.ads.AdListener;

final class FullScreenAdListener extends AdListener {
    final AdManager activity;
    FullScreenAdListener(AdManager activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // State 1 marks an AdMob interstitial as ready; TnkAdCallback uses 3.
        activity.loadedInterstitialNet = 1;
        if (activity.pendingInterstitialCallback != null)
            activity.pendingInterstitialCallback.onReady();
    }

    @Override
    public final void a(int errorCode) {
        // On failure the next interstitial source is tried.
        AdManager.clearAdmobInterstitial(activity);
        activity.keyStoreInflated();
    }

    @Override
    public final void b() {
        if (activity.pendingInterstitialCallback != null)
            activity.pendingInterstitialCallback.onDismiss();
    }
}
