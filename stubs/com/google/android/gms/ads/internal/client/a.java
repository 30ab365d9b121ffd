// Stand-in for an AdMob SDK internal client listener interface (not the real SDK); no members.
package com.google.android.gms.ads.internal.client;

public interface a {
}
