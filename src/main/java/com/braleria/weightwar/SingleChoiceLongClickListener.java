package com.braleria.weightwar;

import android.view.View;

/**
 * Row long-press handler that forwards to the owner's itemLongClickListener.
 */
final class SingleChoiceLongClickListener implements View.OnLongClickListener {
	// Declare Variables
	final SingleChoiceAdapter adapter;
	final int position;
	// Callback constructor
	SingleChoiceLongClickListener(SingleChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	// Dialog item long press callback method
	@Override
	public final boolean onLongClick(View v) {
    	// Returning true consumes the press, so no click follows.
    	return adapter.owner.itemLongClickListener.onLongPress();
	}
}
