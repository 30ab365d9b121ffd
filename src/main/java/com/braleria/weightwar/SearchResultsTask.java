/*
 * Shows the search results for query: a message dialog when nothing matched, otherwise a list of
 * names. A selection in that list is resolved through the parallel indices list by
 * SearchResultListener. The fragment's progress dialog is cancelled afterwards in both cases.
 */
package com.braleria.weightwar;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;

final class SearchResultsTask implements Runnable {
    final SearchThread owner;
    final ArrayList names;
    final String query;
    final ArrayList indices;

    SearchResultsTask(SearchThread owner, ArrayList names, String query, ArrayList indices) {
        this.owner = owner;
        this.names = names;
        this.query = query;
        this.indices = indices;
    }

    @Override
    public final void run() {
        // Copies the names into the String array that the list dialog takes.
        String[] items = new String[names.size()];
        int i = 0;
        while (i < names.size()) {
            items[i] = (String) names.get(i);
            i++;
        }
        if (names.size() == 0) {
            AppUtils.messageDialog(owner.owner.dietFragment.context)
                .setTitle(query)
                .setMessageRes(R.string.iwf_nsc)
                .setOkButton(null)
                .show(((ActivityWW) owner.owner.dietFragment.context).getSupportFragmentManager(), "DietSearchNoResult");
        } else {
            AppUtils.listDialog(owner.owner.dietFragment.context)
                .setTitle(query)
                .setListItems(items, new SearchResultListener(this), null)
                .show(((ActivityWW) owner.owner.dietFragment.context).getSupportFragmentManager(), "DietSearchResults");
        }
        // Runs after either dialog has been shown, so the progress indicator stays up until
        // results appear.
        owner.owner.dietFragment.progressDialog.cancel();
    }
}
