/*
 * Toggles one checkbox flag in the owning CvaDialog when a multiple-choice row is clicked.
 */
package com.braleria.weightwar;

import android.view.View;

final class MultiChoiceClickListener implements View.OnClickListener {
	// Declare Variables
	final MultiChoiceAdapter adapter;
	final int position;
	// Callback constructor
	MultiChoiceClickListener(MultiChoiceAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	// Dialog item click callback method
	@Override
	public final void onClick(View v) {
		// Check/uncheck individual checkbox
		if (adapter.owner.multiChoiceListener != null) {
			// Flipping the shared array and then notifying makes getView redraw the check mark;
			// with no multiChoiceListener, clicks change nothing.
			adapter.owner.checkedItems[position] = !adapter.owner.checkedItems[position];
			adapter.owner.checkableAdapter.notifyDataSetChanged();
		}
	}
}
