package com.braleria.weightwar;

import android.widget.Toast;

import com.braleria.weightwarsc.R;

/**
 * Runs on the main looper after the PIN is saved. It shows passw_e, then pops the back stack.
 */
final class PasswordSavedRunnable implements Runnable {
    final SavePasswordRunnable task;

    PasswordSavedRunnable(SavePasswordRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        String msg = this.task.fragment.getResources().getString(R.string.passw_e);
        Toast.makeText(this.task.fragment.context, msg, Toast.LENGTH_SHORT).show();
        this.task.fragment.getFragmentManager().popBackStack();
    }
}
