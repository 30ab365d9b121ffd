/*
 * Writes the confirmed PIN on a background thread, then posts PasswordSavedRunnable through a
 * handler created here on the main looper, so the post reaches the UI thread.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

final class SavePasswordRunnable implements Runnable {
    final PasswordFragment fragment;

    SavePasswordRunnable(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        String password = "";
        // Concatenating the four ints as strings keeps a leading zero, so 0, 4, 2, 9 become
        // "0429".
        password = password + this.fragment.confirm1;
        password = password + this.fragment.confirm2;
        password = password + this.fragment.confirm3;
        password = password + this.fragment.confirm4;
        this.fragment.prefs.edit().putBoolean("ispassword", true).putString("password", AppUtils.encrypt(password)).apply();
        handler.post(new PasswordSavedRunnable(this));
    }
}
