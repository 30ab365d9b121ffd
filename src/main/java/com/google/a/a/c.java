package com.google.a.a;

/**
 * Wraps a loaded ad of type com.google.android.gms.ads.b.h for the listener; nothing reads the ad
 * back, so it is not kept.
 */
final class c {
    c(com.google.android.gms.ads.b.h ad) {
    }
}
