// Stand-in for the AdMob SDK's listener for loaded ads of type f (not the real SDK).
package com.google.android.gms.ads.b;

public interface g {
    void a(f ad);
}
