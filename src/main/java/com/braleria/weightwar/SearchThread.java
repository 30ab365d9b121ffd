/*
 * Scans every day record in the background for the query and collects one result for each matching
 * meal, then hands the results to SearchResultsTask on the main looper. The wait dialog is posted
 * first, so it is queued on the main thread ahead of the results.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;

/** Searches all meals for the query in the background and posts the matches. */
final class SearchThread extends Thread {
    SearchListener owner;

    SearchThread(SearchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new SearchProgressTask(this));

        String src = owner.searchField.getText().toString();

        ArrayList results = new ArrayList();
        results.clear();
        // resultPos runs parallel to results: entry k holds the record index for result k. A day
        // that matches in two meals therefore appears twice with the same index.
        ArrayList resultPos = new ArrayList();
        resultPos.clear();

        String dateStr;
        for (int i = 0; i < ((ActivityWW) owner.dietFragment.context).getDayRecords().size(); i++) {
            DayRecord rec = (DayRecord) ((ActivityWW) owner.dietFragment.context).getDayRecords().get(i);
            // Each label is the date in the user's format, a comma and the meal's title; a lunch
            // match, for example, ends with the idf_dib title.
            dateStr = AppUtils.formatDate(rec.year, rec.month, rec.day, owner.dietFragment.dateFormat, owner.dietFragment.dateSeparator);
            // Each meal is tested on its own, so all query words must occur within one meal. Words
            // spread over breakfast and dinner give no match.
            if (DietFragment.matchesSearch(src, rec.breakfast)) {
                results.add(dateStr + ", " + owner.dietFragment.context.getString(R.string.idf_dia));
                resultPos.add(i);
            }
            if (DietFragment.matchesSearch(src, rec.lunch)) {
                results.add(dateStr + ", " + owner.dietFragment.context.getString(R.string.idf_dib));
                resultPos.add(i);
            }
            if (DietFragment.matchesSearch(src, rec.dinner)) {
                results.add(dateStr + ", " + owner.dietFragment.context.getString(R.string.idf_dic));
                resultPos.add(i);
            }
            if (DietFragment.matchesSearch(src, rec.snack)) {
                results.add(dateStr + ", " + owner.dietFragment.context.getString(R.string.idf_did));
                resultPos.add(i);
            }
        }

        handler.post(new SearchResultsTask(this, results, src, resultPos));
    }
}
