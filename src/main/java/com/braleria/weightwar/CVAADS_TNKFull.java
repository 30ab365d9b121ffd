package com.braleria.weightwar;

import android.app.Activity;
import android.os.Bundle;

import com.tnkfactory.ad.TnkSession;

/**
 * Shows the loaded Tnk interstitial when the app closes. FullAdListener finishes this activity
 * when the ad closes or fails.
 */
public final class CVAADS_TNKFull extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TnkSession.showInterstitialAd(this, new FullAdListener(this));
    }
}
