// Stand-in for an AdMob SDK mediation listener (not the real SDK).
package com.google.android.gms.ads.d;

public interface d {
    void a();

    void a(int errorCode);

    void b();

    void c();

    void d();

    void e();
}
