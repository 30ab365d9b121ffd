/*
 * Reports the key of a clicked preference row to the fragment's onPreferenceSelected.
 */
package com.braleria.weightwar;

import android.view.View;

final class PreferenceRowClickListener implements View.OnClickListener {
	// Declare Variables
	final PreferenceListAdapter adapter;
	final int position;
	// Callback constructor
	PreferenceRowClickListener(PreferenceListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	// Preference row click callback method
	@Override
	public final void onClick(View v) {
		// Looks the item up at click time and ignores positions past the end of visibleEntries,
		// such as after a screen change.
		if (adapter.owner.visibleEntries != null
				&& adapter.owner.visibleEntries.size() > position) {
			adapter.owner.onPreferenceSelected(
					((PreferenceItem) adapter.owner.visibleEntries.get(position)).key);
		}
	}
}
