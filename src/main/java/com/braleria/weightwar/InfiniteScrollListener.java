/*
 * Calls the fragment's loadMore each time the list is scrolled to its last item, while records
 * exist and allLoaded is false.
 */
package com.braleria.weightwar;

import android.widget.AbsListView;

final class InfiniteScrollListener implements AbsListView.OnScrollListener {
    final DietFragment owner;

    InfiniteScrollListener(DietFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(AbsListView v, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The sum equals the total only when the last item is visible, and an empty list also
        // qualifies since 0 + 0 == 0. Repeated onScroll calls at the end keep loading until
        // allLoaded is set.
        if (firstVisibleItem + visibleItemCount == totalItemCount
            && owner.loadedRecords != null
            && ((ActivityWW) owner.context).getDayRecords() != null
            && !owner.allLoaded) {
            owner.loadMore();
        }
    }
}
