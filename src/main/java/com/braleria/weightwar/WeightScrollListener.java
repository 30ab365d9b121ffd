/*
 * Grows the fragment's list from the activity's day records as the user reaches the bottom. It
 * calls loadMore only while records remain to be loaded.
 */
package com.braleria.weightwar;

import android.widget.AbsListView;

final class WeightScrollListener implements AbsListView.OnScrollListener {

    private final WeightInputFragment owner;

    WeightScrollListener(WeightInputFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last visible row being the last adapter row means the bottom has been reached. Each
        // such callback adds one batch of up to 50, and allLoaded ends this once every record is
        // in entries.
        if (firstVisibleItem + visibleItemCount == totalItemCount && owner.entries != null && ((ActivityWW) owner.context).getDayRecords() != null && !owner.allLoaded) {
            owner.loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
