// Stand-in for the AdMob SDK's ad size (not the real SDK): a width and height in dp.
package com.google.android.gms.ads;

public final class f_2 {
    final int widthDp;
    final int heightDp;

    public f_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
