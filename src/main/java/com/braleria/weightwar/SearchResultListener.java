/*
 * Scrolls the diet list to the record behind a chosen search result.
 */
package com.braleria.weightwar;

final class SearchResultListener extends IndexCallback {
    final SearchResultsTask task;

    SearchResultListener(SearchResultsTask task) {
        this.task = task;
    }

    @Override
    public final void onIndexSelected(int index) {
        // Load more records until the selected one is in the list
        while (task.owner.owner.dietFragment.loadedRecords.size() <= ((Integer) task.indices.get(index)).intValue()) {
            task.owner.owner.dietFragment.loadMore();
        }
        // Offset 0 puts the chosen record at the top of the list.
        task.owner.owner.dietFragment.listView.setSelectionFromTop(
            ((Integer) task.indices.get(index)).intValue(), 0);
    }
}
