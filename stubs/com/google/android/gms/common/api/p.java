// Stand-in for Google Play services' connection-failed listener (not the real library).
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface p {
    void a(ConnectionResult result);
}
