// Stand-in for an AdMob SDK mediation listener for loaded ads (not the real SDK).
package com.google.android.gms.ads.d;

public interface l {
    // Takes the wrapped loaded ad.
    void a(Object ad);

    void c(int errorCode);

    void k();

    void l();

    void m();

    void n();
}
