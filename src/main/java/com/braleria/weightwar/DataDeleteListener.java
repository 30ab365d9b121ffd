/*
 * OK handler for the dialog that offers to delete records before a new start date. It dismisses
 * the dialog and starts DataDeleteThread.
 */
package com.braleria.weightwar;

import android.os.Handler;

import java.util.Calendar;

final class DataDeleteListener extends IndexCallback {
    final DateChangeTask owner;
    final CvaDialog dialog;
    final Calendar calendar;

    DataDeleteListener(final DateChangeTask owner, final CvaDialog dialog, final Calendar calendar) {
        super();
        this.owner = owner;
        this.dialog = dialog;
        this.calendar = calendar;
    }

    @Override
    public final void onIndexSelected(final int which) {
        // Created before the thread starts, so it is bound to the calling thread's looper, and the
        // progress runnables run there.
        Handler handler = new Handler();
        // Start thread.
        dialog.dismiss();
        new DataDeleteThread(this, handler).start();
    }
}
