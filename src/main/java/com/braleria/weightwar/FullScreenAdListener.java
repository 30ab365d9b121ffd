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
        activity.fullAdState = 1;
        if (activity.fullAdCallback != null)
            activity.fullAdCallback.onReady();
    }

    @Override
    public final void a(int errorCode) {
        // On failure the next interstitial source is tried.
        AdManager.onFullAdFailed(activity);
        activity.nextInterstitial();
    }

    @Override
    public final void b() {
        if (activity.fullAdCallback != null)
            activity.fullAdCallback.onDismiss();
    }
}
