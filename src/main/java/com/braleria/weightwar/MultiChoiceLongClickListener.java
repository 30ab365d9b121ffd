package com.braleria.weightwar;

import android.view.View;

/**
 * Row long-press handler that forwards to the owner's multiItemLongListener.
 */
final class MultiChoiceLongClickListener implements View.OnLongClickListener {
	// Declare Variables
	final MultiChoiceAdapter adapter;
	final int position;
	// Callback constructor
	MultiChoiceLongClickListener(MultiChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	// Dialog item long press callback method
	@Override
	public final boolean onLongClick(View v) {
    	// Returning true consumes the press, so no click follows. Returning false lets the tap
    	// run.
    	return adapter.owner.multiItemLongListener.onLongPress();
	}
}
