// Stand-in for the AdFit SDK's banner animation types (not the real SDK): one constant.
package net.daum.adam.a;

public final class q {
    public static final int b = 1;
}
