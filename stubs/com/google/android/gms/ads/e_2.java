// Stand-in for the AdMob SDK's ad request builder (not the real SDK): builds an empty request.
package com.google.android.gms.ads;

public final class e_2 {
    public e_2() {
    }

    public final Request a() {
        return new Request();
    }

    // The built request; it carries nothing.
    public static final class Request {
    }
}
