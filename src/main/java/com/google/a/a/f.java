/*
 * Forwards callbacks to b under other method names: a(int) goes to c(int), b() to l(), c() to k(),
 * d() to m() and e() to n().
 */
package com.google.a.a;

import com.google.android.gms.ads.internal.client.a;

final class f extends com.google.android.gms.ads.AdListener implements com.google.android.gms.ads.b.g,
        com.google.android.gms.ads.b.i, a {
    final a_2 a;
    final com.google.android.gms.ads.d.l b;

    public f(a_2 adListener, com.google.android.gms.ads.d.l listener) {
        this.a = adListener;
        this.b = listener;
    }

    /**
     * This callback stops here and never reaches b.
     */
    @Override
    public final void a() { }

    @Override
    public final void a(int errorCode) {
        this.b.c(errorCode);
    }

    /**
     * The b.f ad is wrapped in a new b, and the b.h ad below in a new c, before each goes to b.a.
     */
    @Override
    public final void a(com.google.android.gms.ads.b.f ad) {
        this.b.a(new b(ad));
    }

    @Override
    public final void a(com.google.android.gms.ads.b.h ad) {
        this.b.a(new c(ad));
    }

    @Override
    public final void b() {
        this.b.l();
    }

    @Override
    public final void c() {
        this.b.k();
    }

    @Override
    public final void d() {
        this.b.m();
    }

    @Override
    public final void e() {
        this.b.n();
    }
}
