// Stand-in for the AdFit SDK's banner view (not the real SDK): a blue box saying "Ad" that reports loaded once given a client id.
package net.daum.adam.a;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class b extends TextView {
    // Test hook: true makes the next load report failed.
    public static boolean failNext = false;

    private u_2 loadedListener;
    private t failedListener;
    private boolean destroyed;

    public b(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLUE);
        setGravity(Gravity.CENTER);
    }

    public void setOnAdLoadedListener(u_2 listener) {
        this.loadedListener = listener;
    }

    public void setOnAdFailedListener(t listener) {
        this.failedListener = listener;
    }

    // Starts the load: the result is posted to the main looper, after the view is added.
    public void setClientId(String clientId) {
        final boolean fail = failNext;
        failNext = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed)
                    return;
                if (fail) {
                    if (failedListener != null)
                        failedListener.a();
                } else if (loadedListener != null) {
                    loadedListener.a();
                }
            }
        });
    }

    public void setRequestInterval(int seconds) {
    }

    public void setAnimationType$117e8449(int type) {
    }

    // Pause.
    public void c() {
    }

    // Destroy: a pending result is dropped.
    public void a() {
        destroyed = true;
    }
}
