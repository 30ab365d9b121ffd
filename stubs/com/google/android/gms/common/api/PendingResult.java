// Stand-in for Google Play services' pending result (not the real library): a result ready at once, handed to a callback on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult {
    private final w result;

    public PendingResult(w result) {
        this.result = result;
    }

    // Blocking wait.
    public w a() {
        return result;
    }

    // Sets the callback.
    public void a(final x callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(result);
            }
        });
    }
}
