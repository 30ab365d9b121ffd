/*
 * Handles admobBanner's callbacks for AdManager: a() calls removeAdsExcept(1) and raises the
 * banner, while a(int) tears the banner down and moves to nextBanner, with code 3 capped by
 * consecutiveFails.
 */
package com.braleria.weightwar;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {
    final AdManager manager;
    BannerAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a() {
        manager.removeAdsExcept(1);
        manager.admobBanner.bringToFront();
    }

    @Override
    public final void a(int errorCode) {
        // For code 3, consecutiveFails values 0 to 4 retry through nextBanner. From the sixth
        // failure on, a blank view replaces all ads.
        if (errorCode == 3) {
            // The counter is post-incremented, so it keeps growing on the placeholder path too,
            // and codes other than 3 never touch it.
            if (manager.consecutiveFails++ < 5) {
                // Teardown errors are swallowed and finally still calls nextBanner, so a
                // half-removed banner does not stop the rotation.
                try {
                    manager.admobBanner.setVisibility(View.INVISIBLE);
                    manager.adContainer.removeView(manager.admobBanner);
                    manager.admobBanner.a();
                    AdManager.clearAdmobBanner(manager);
                } catch (Exception ignored) { }
                finally {
                    manager.nextBanner();
                }
            } else {
                manager.addPlaceholder();
                manager.removeAdsExcept(0);
            }
        } else {
            try {
                manager.admobBanner.setVisibility(View.INVISIBLE);
                manager.adContainer.removeView(manager.admobBanner);
                manager.admobBanner.a();
                AdManager.clearAdmobBanner(manager);
            } catch (Exception ignored) { }
            finally {
                manager.nextBanner();
            }
        }
    }
}
