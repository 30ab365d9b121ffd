package com.braleria.weightwar;

/**
 * Adam banner shown: keeps only ad kind 2 and notifies AdManager.
 */
final class AdShownListener implements net.daum.adam.a.u_2 {
    final AdManager activity;
    AdShownListener(AdManager activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.removeAdsExcept(2);
        activity.adamBanner.bringToFront();
        AdManager.markBannerAd(activity);
    }
}
