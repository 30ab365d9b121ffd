// Stand-in for Google Play services' connection result (not the real library): an error code and whether a resolution can be started.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class ConnectionResult {
    // Error code.
    public final int c;
    private final boolean resolution;

    public ConnectionResult(int c, boolean resolution) {
        this.c = c;
        this.resolution = resolution;
    }

    // Has a resolution.
    public boolean a() {
        return resolution;
    }

    // Starts the resolution; its result comes back to the activity under requestCode.
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(), requestCode);
    }
}
