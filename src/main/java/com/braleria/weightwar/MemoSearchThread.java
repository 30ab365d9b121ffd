/*
 * Searches day record memos on a worker thread. It posts the wait dialog to the main looper, scans
 * every record, and posts the matches back in one SearchResultsRunnable.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class MemoSearchThread extends Thread {
   final SearchCallback owner;

   MemoSearchThread(SearchCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Both posts go through this one main-looper handler from the same thread, so the dialog is
      // shown before the results are handled.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new ShowMemoSearchProgressRunnable(this));
      // The keyword is trimmed here. Each memo passes through AppUtils.trimNote both for matching
      // and for the label.
      String keyword = this.owner.searchEdit.getText().toString().trim();
      // positions and labels stay parallel. For example, a match at index 3 adds its formatted
      // date, a comma, a space and its trimmed memo to labels, and 3 to positions.
      ArrayList positions = new ArrayList();
      positions.clear();
      ArrayList labels = new ArrayList();
      labels.clear();

      for(int i = 0; i < ((ActivityWW)this.owner.owner.context).getDayRecords().size(); ++i) {
         DayRecord r = (DayRecord)((ActivityWW)this.owner.owner.context).getDayRecords().get(i);
         String date = AppUtils.formatDate(r.year, r.month, r.day, this.owner.owner.dateFormatType, this.owner.owner.dateSeparator);
         String memo = r.memo;
         if(WeightInputFragment.matchesKeywords(keyword, AppUtils.trimNote(memo))) {
            labels.add(date + ", " + AppUtils.trimNote(memo));
            positions.add(Integer.valueOf(i));
         }
      }

      handler.post(new SearchResultsRunnable(this, labels, keyword, positions));
   }
}
