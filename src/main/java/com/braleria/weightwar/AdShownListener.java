/*
 * When adamBanner's listener fires, calls removeAdsExcept(2), raises adamBanner above its siblings
 * and records it through markBannerAd.
 */
package com.braleria.weightwar;

final class AdShownListener implements net.daum.adam.a.u_2 {
    final AdManager manager;
    AdShownListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a() {
        manager.removeAdsExcept(2);
        manager.adamBanner.bringToFront();
        AdManager.markBannerAd(manager);
    }
}
