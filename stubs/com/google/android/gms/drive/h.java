// Stand-in for Google Play services' Drive contents result (not the real library).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.w;

public interface h extends w {
    Status a();

    i c();
}
