// Stand-in for the AdMob SDK's interstitial ad (not the real SDK): reports loaded after a(request), and closed after a() shows it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class h {
    // Test hook: a non-zero value makes the next load report this error code.
    public static int failNext = 0;

    public final State a_3 = new State();
    private AdListener listener;

    public h(Context context) {
    }

    public final void a(String unitId) {
    }

    public final void a(AdListener listener) {
        this.listener = listener;
    }

    // Load: the result is posted to the main looper, as the listener is set after this call.
    public final void a(e_2.Request request) {
        final int code = failNext;
        failNext = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0)
                    a_3.loaded = true;
                if (listener == null)
                    return;
                if (code != 0)
                    listener.a(code);
                else
                    listener.a();
            }
        });
    }

    // Show: nothing is drawn; the ad is used up and closed is posted to the listener.
    public final void a() {
        a_3.loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.b();
            }
        });
    }

    public static final class State {
        boolean loaded;

        // Is loaded.
        public final boolean a() {
            return loaded;
        }
    }
}
