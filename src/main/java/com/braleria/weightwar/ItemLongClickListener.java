package com.braleria.weightwar;

import android.view.View;

/**
 * Row long-press handler that forwards to the owner's long-press callback.
 */
final class ItemLongClickListener implements View.OnLongClickListener {
	// Declare Variables
	final ItemListAdapter adapter;
	final int position;
	// Callback constructor
	ItemLongClickListener(ItemListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	// Dialog item long press callback method
	@Override
    public final boolean onLongClick(View v) {
    	// Returning true marks the press as consumed, and no click follows. Returning false lets
    	// the tap handling run.
    	return adapter.owner.itemLongClickListener.onLongPress();
	}
}
