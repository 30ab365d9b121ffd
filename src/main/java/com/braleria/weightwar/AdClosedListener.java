package com.braleria.weightwar;

import android.view.View;

final class AdClosedListener implements net.daum.adam.a.t {
    final AdManager activity;
    AdClosedListener(AdManager activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // Ignored once ads are dismissed. Otherwise it tears down the Adam banner and rotates to
        // the next, even if teardown throws.
        if (!activity.adsDismissed)
            try {
                activity.adamBanner.setVisibility(View.INVISIBLE);
                activity.adamBanner.c();
                activity.adContainer.removeView(activity.adamBanner);
                activity.adamBanner.a();
                AdManager.clearAdamBanner(activity);
            } catch (Exception ignored) { }
            finally {
                activity.bannerInflated();
            }
    }
}
