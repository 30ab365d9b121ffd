// Stand-in for the AdMob SDK's listener for loaded ads of type h (not the real SDK).
package com.google.android.gms.ads.b;

public interface i {
    void a(h ad);
}
