/*
 * Forwards each callback to b under another method name: a() goes to f(), a(int) to b(int), b() to
 * h(), c() to g(), d() to i() and e() to j(). adListener is kept in a.
 */
package com.google.a.a;

import com.google.android.gms.ads.internal.client.a;

final class e extends com.google.android.gms.ads.AdListener implements a {
    final a_2 a;
    final com.google.android.gms.ads.d.f b;

    public e(a_2 adListener, com.google.android.gms.ads.d.f listener) {
        this.a = adListener;
        this.b = listener;
    }

    @Override
    public final void a() {
        this.b.f();
    }

    @Override
    public final void a(int errorCode) {
        this.b.b(errorCode);
    }

    @Override
    public final void b() {
        this.b.h();
    }

    @Override
    public final void c() {
        this.b.g();
    }

    @Override
    public final void d() {
        this.b.i();
    }

    @Override
    public final void e() {
        this.b.j();
    }
}
