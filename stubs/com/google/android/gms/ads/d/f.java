// Stand-in for an AdMob SDK mediation listener (not the real SDK).
package com.google.android.gms.ads.d;

public interface f {
    void b(int errorCode);

    void f();

    void g();

    void h();

    void i();

    void j();
}
