package com.google.a.a;

/**
 * Wraps a loaded ad of type com.google.android.gms.ads.b.f for the listener; nothing reads the ad
 * back, so it is not kept.
 */
final class b {
    b(com.google.android.gms.ads.b.f ad) {
    }
}
