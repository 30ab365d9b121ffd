/*
 * Run on the main looper by MemoSearchThread. It shows a wait dialog that is indeterminate and
 * cannot be cancelled, and stores it in progressDialog on the SearchCallback's owner.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

final class ShowMemoSearchProgressRunnable implements Runnable {
   final MemoSearchThread owner;

   ShowMemoSearchProgressRunnable(MemoSearchThread owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.owner.owner.progressDialog = ProgressDialog.show(this.owner.owner.owner.context, "", this.owner.owner.owner.context.getString(R.string.lan_wait), true, false);
   }
}
