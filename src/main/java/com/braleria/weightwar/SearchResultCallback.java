/*
 * Scrolls the fragment's list to the row picked in the search-results dialog.
 */
package com.braleria.weightwar;

final class SearchResultCallback extends IndexCallback {
   final SearchResultsRunnable owner;

   SearchResultCallback(SearchResultsRunnable owner) {
      this.owner = owner;
   }

   @Override
   public final void onIndexSelected(int i) {
      // positions maps a result index to a list row, and loadMore runs until that row exists. For
      // example, row 45 with 30 entries loaded keeps loading until at least 46 are present.
      while(this.owner.owner.owner.owner.entries.size() <= ((Integer)this.owner.positions.get(i)).intValue()) {
         this.owner.owner.owner.owner.loadMore();
      }

      this.owner.owner.owner.owner.listView.setSelectionFromTop(((Integer)this.owner.positions.get(i)).intValue(), 0);
   }
}
