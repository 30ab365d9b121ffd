/*
 * Forwards each listener callback to b, the listener given at construction. The constructor also
 * keeps adListener in a.
 */
package com.google.a.a;

import com.google.android.gms.ads.internal.client.a;

final class d extends com.google.android.gms.ads.AdListener implements a {
    final a_2 a;
    final com.google.android.gms.ads.d.d b;

    public d(a_2 adListener, com.google.android.gms.ads.d.d listener) {
        this.a = adListener;
        this.b = listener;
    }

    @Override
    public final void a() {
        this.b.a();
    }

    @Override
    public final void a(int errorCode) {
        this.b.a(errorCode);
    }

    /**
     * b() and c() cross over: b() calls b.c(), and c() calls b.b().
     */
    @Override
    public final void b() {
        this.b.c();
    }

    @Override
    public final void c() {
        this.b.b();
    }

    @Override
    public final void d() {
        this.b.d();
    }

    @Override
    public final void e() {
        this.b.e();
    }
}
