package com.braleria.weightwar;

import android.view.View;

/**
 * Row tap handler that reports the position and then always closes the dialog.
 */
final class ItemClickListener implements View.OnClickListener {
	// Declare Variables
	final ItemListAdapter adapter;
	final int position;
	// Callback constructor
	ItemClickListener(ItemListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	// Dialog item click callback method
	@Override
	public final void onClick(View v) {
		if (adapter.owner.itemClickListener != null) {
			// The callback runs before dismissal, so it still sees the open dialog.
			adapter.owner.itemClickListener.onIndexSelected(position);
		}
		// Dismiss dialog
		adapter.owner.dismiss();
	}
}
