/*
 * Writes a saved day's weight, exercise, drunk and memo values to the database off the main
 * thread. It then asks the activity to reload its data and posts RefreshRunnable to the main
 * looper to refresh the list.
 */
package com.braleria.weightwar;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

final class WeightUpdateThread extends Thread {
   final WeightSaveCallback owner;
   final int weight;
   final int exercise;
   final int drunk;
   final String memo;

   WeightUpdateThread(WeightSaveCallback owner, int weight, int exercise, int drunk, String memo) {
      this.owner = owner;
      this.weight = weight;
      this.exercise = exercise;
      this.drunk = drunk;
      this.memo = memo;
   }

   @Override
   public final void run() {
      // The handler is bound to the main looper, so RefreshRunnable runs on the UI thread even
      // though it is created on this thread.
      Handler handler = new Handler(Looper.getMainLooper());
      WeightDatabase db = new WeightDatabase(this.owner.owner.context);
      db.open(1);
      ContentValues values = new ContentValues();
      String date = AppUtils.formatDate(this.owner.owner.selectedEntry.year, this.owner.owner.selectedEntry.month, this.owner.owner.selectedEntry.day, 2, "-");
      values.put("w_weight", Integer.valueOf(this.weight));
      values.put("w_exer", Integer.valueOf(this.exercise));
      values.put("w_drunk", Integer.valueOf(this.drunk));
      values.put("w_memo", this.memo);
      // Updates every weightdatum row whose w_date equals the selected entry's date, in the same
      // format insertWeight uses. When no row matches, nothing is written.
      db.database.update("weightdatum", values, "w_date=\"" + date + "\"", null);
      // Closing the helper also closes the database it opened.
      db.helper.close();
      ((ActivityWW)this.owner.owner.context).refreshData(true);
      handler.post(new RefreshRunnable(this));
   }
}
