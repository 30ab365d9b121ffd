// Stand-in for the Tnk SDK's session (not the real SDK): one interstitial per process, loaded when prepared, shown as a plain "Ad" dialog.
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public final class TnkSession {
    // Test hook: a non-zero value makes the next prepare report this error id.
    public static int failNext = 0;

    private static boolean loaded;

    private TnkSession() {
    }

    public static boolean hasInterstitialAd(Context context) {
        return loaded;
    }

    public static void initInstance(Context context, String appId) {
    }

    // The result is posted to the main looper.
    public static void prepareInterstitialAd(Activity activity, String placement, final TnkAdListener listener) {
        final int code = failNext;
        failNext = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    listener.onFailure(code);
                } else {
                    loaded = true;
                    listener.onLoad();
                }
            }
        });
    }

    // Shows the loaded ad as a dialog saying "Ad": onShow now, onClose(0) when it is dismissed.
    // With no ad loaded it reports onFailure(0).
    public static void showInterstitialAd(Activity activity, final TnkAdListener listener) {
        if (!loaded) {
            listener.onFailure(0);
            return;
        }
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Ad").create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClose(0);
            }
        });
        dialog.show();
        listener.onShow();
    }
}
