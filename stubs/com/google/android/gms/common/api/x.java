// Stand-in for Google Play services' result callback (not the real library).
package com.google.android.gms.common.api;

public interface x {
    void a(w result);
}
