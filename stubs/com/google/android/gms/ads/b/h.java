// Stand-in for an AdMob SDK loaded native ad type (not the real SDK).
package com.google.android.gms.ads.b;

public interface h {
}
