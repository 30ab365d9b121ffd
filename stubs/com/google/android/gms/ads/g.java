// Stand-in for the AdMob SDK's banner view (not the real SDK): a grey box saying "Ad" that reports loaded after a(request).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class g extends TextView {
    // Test hook: a non-zero value makes the next load report this error code (3 = no fill).
    public static int failNext = 0;

    private AdListener listener;
    private boolean destroyed;

    public g(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdSize(f_2 size) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.widthDp * density));
        setMinHeight((int) (size.heightDp * density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // Load: the result is posted to the main looper, so it arrives after this call returns.
    public void a(e_2.Request request) {
        final int code = failNext;
        failNext = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null)
                    return;
                if (code != 0)
                    listener.a(code);
                else
                    listener.a();
            }
        });
    }

    // Destroy: a pending result is dropped.
    public void a() {
        destroyed = true;
    }
}
