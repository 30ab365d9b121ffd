package com.braleria.weightwar;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * AdMob banner listener. On load it keeps only ad kind 1 and brings the banner to the front.
 */
final class BannerAdListener extends AdListener {
    final AdManager activity;
    BannerAdListener(AdManager activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.removeAdsExcept(1);
        activity.admobBanner.bringToFront();
    }

    @Override
    public final void a(int errorCode) {
        // For code 3, consecutiveFails values 0 to 4 retry through bannerInflated. From the sixth
        // failure on, a blank view replaces all ads.
        if (errorCode == 3) {
            if (activity.consecutiveFails++ < 5) {
                try {
                    activity.admobBanner.setVisibility(View.INVISIBLE);
                    activity.adContainer.removeView(activity.admobBanner);
                    activity.admobBanner.a();
                    AdManager.clearAdmobBanner(activity);
                } catch (Exception ignored) { }
                finally {
                    // Rotation runs even if teardown throws.
                    activity.bannerInflated();
                }
            } else {
                activity.addPlaceholder();
                activity.removeAdsExcept(0);
            }
        } else {
            try {
                activity.admobBanner.setVisibility(View.INVISIBLE);
                activity.adContainer.removeView(activity.admobBanner);
                activity.admobBanner.a();
                AdManager.clearAdmobBanner(activity);
            } catch (Exception ignored) { }
            finally {
                activity.bannerInflated();
            }
        }
    }
}
