// Stand-in for Google Play services' result status (not the real library).
package com.google.android.gms.common.api;

public final class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    // Succeeded.
    public boolean b() {
        return success;
    }
}
