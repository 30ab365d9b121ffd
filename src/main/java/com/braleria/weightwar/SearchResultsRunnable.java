/*
 * Shows the results of a memo search. labels and positions are parallel lists, so item i of the
 * shown list scrolls to row positions[i] through SearchResultCallback. An empty result shows a
 * message titled with the query instead.
 */
package com.braleria.weightwar;

import com.braleria.weightwarsc.R;

import java.util.ArrayList;

final class SearchResultsRunnable implements Runnable {
   final MemoSearchThread owner;
   final ArrayList labels;
   final String query;
   final ArrayList positions;

   SearchResultsRunnable(MemoSearchThread owner, ArrayList labels, String query, ArrayList positions) {
      this.owner = owner;
      this.labels = labels;
      this.query = query;
      this.positions = positions;
   }

   @Override
   public final void run() {
      // The raw ArrayList is copied element by element into the String[] the list dialog needs.
      String[] arr = new String[this.labels.size()];

      for(int x = 0; x < this.labels.size(); ++x) {
         arr[x] = (String)this.labels.get(x);
      }

      if(this.labels.size() == 0) {
         CvaDialog dialog = AppUtils.messageDialog(this.owner.owner.owner.context);
         dialog.setTitle(this.query).setMessageRes(R.string.iwf_nsc).setOkButton((IndexCallback)null).show(((ActivityWW)this.owner.owner.owner.context).getSupportFragmentManager(), "NoWeightSearchResult");
      } else {
         CvaDialog dialog = AppUtils.listDialog(this.owner.owner.owner.context);
         dialog.setTitle(this.query).setListItems(arr, new SearchResultCallback(this), null).show(((ActivityWW)this.owner.owner.owner.context).getSupportFragmentManager(), "WeightSearchResults");
      }

      // The progress dialog is cancelled in both branches, after the result dialog has been
      // requested.
      this.owner.owner.owner.progressDialog.cancel();
   }
}
