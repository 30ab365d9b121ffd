// Stand-in for the AdMob SDK's ad listener (not the real SDK): events do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public AdListener() {
    }

    // Loaded.
    public void a() {
    }

    // Failed to load.
    public void a(int errorCode) {
    }

    // Closed.
    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
