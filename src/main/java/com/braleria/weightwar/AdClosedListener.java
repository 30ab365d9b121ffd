/*
 * Tears adamBanner down when this listener fires and moves the rotation on through nextBanner,
 * unless adsDismissed is already set.
 */
package com.braleria.weightwar;

import android.view.View;

final class AdClosedListener implements net.daum.adam.a.t {
    final AdManager manager;
    AdClosedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a() {
        // With adsDismissed true nothing runs, not even nextBanner.
        if (!manager.adsDismissed)
            try {
                manager.adamBanner.setVisibility(View.INVISIBLE);
                manager.adamBanner.c();
                manager.adContainer.removeView(manager.adamBanner);
                manager.adamBanner.a();
                AdManager.clearAdamBanner(manager);
            } catch (Exception ignored) { }
            finally {
                // Teardown errors are swallowed, and finally still asks for the next banner.
                manager.nextBanner();
            }
    }
}
