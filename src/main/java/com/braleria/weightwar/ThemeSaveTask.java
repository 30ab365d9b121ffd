/*
 * Worker task that stores the theme index as a string under "ww_theme" and also sets it on the
 * host. It then posts ThemeSavedNotifier so the themed UI is rebuilt on the main thread.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class ThemeSaveTask implements Runnable {
    final ThemeChoiceListener listener;
    final int themeIndex;

    ThemeSaveTask(ThemeChoiceListener listener, int themeIndex) {
        this.listener = listener;
        this.themeIndex = themeIndex;
    }

    @Override
    public final void run() {
        final Handler handler = new Handler(Looper.getMainLooper());

        // write prefs: theme index
        listener.host.prefs.edit().putString("ww_theme", themeIndex + "").apply();
        listener.host.themeIndex = themeIndex;

        // return to main thread to update UI
        handler.post(new ThemeSavedNotifier(this));
    }
}
