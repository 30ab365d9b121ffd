package com.braleria.weightwar;

import android.view.View;

/**
 * Moves the single selection to the tapped row. The dialog stays open.
 */
final class SingleChoiceClickListener implements View.OnClickListener {
	// Declare Variables
	final SingleChoiceAdapter adapter;
	final int position;
	// Callback constructor
	SingleChoiceClickListener(SingleChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	// Dialog item click callback method
	@Override
	public final void onClick(View v) {
		// Select one and only one option
		if (adapter.owner.itemClickListener != null) {
			// Taps change nothing unless an itemClickListener is set. selectedIndex is updated
			// before the callback runs.
			adapter.owner.selectedIndex = position;
			adapter.owner.itemClickListener.onIndexSelected(position);
			// Refreshing the owner's itemAdapter redraws every row, so the old check clears and
			// the new one shows.
			adapter.owner.itemAdapter.notifyDataSetChanged();
		}
	}
}
