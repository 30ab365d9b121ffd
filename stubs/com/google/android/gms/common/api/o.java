// Stand-in for Google Play services' connection callbacks (not the real library).
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface o {
    // Connected.
    void a(Bundle connectionHint);

    // Suspended.
    void a(int cause);
}
