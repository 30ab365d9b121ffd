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
        // For code 3, fillCount values 0 to 4 retry through rotateBanner. From the sixth failure
        // on, a blank view replaces all ads.
        if (errorCode == 3) {
            if (activity.fillCount++ < 5) {
                try {
                    activity.admobBanner.setVisibility(View.INVISIBLE);
                    activity.adContainer.removeView(activity.admobBanner);
                    activity.admobBanner.a();
                    AdManager.onBannerFailed(activity);
                } catch (Exception ignored) { }
                finally {
                    // Rotation runs even if teardown throws.
                    activity.rotateBanner();
                }
            } else {
                activity.showBlankView();
                activity.removeAdsExcept(0);
            }
        } else {
            try {
                activity.admobBanner.setVisibility(View.INVISIBLE);
                activity.adContainer.removeView(activity.admobBanner);
                activity.admobBanner.a();
                AdManager.onBannerFailed(activity);
            } catch (Exception ignored) { }
            finally {
                activity.rotateBanner();
            }
        }
    }
}
