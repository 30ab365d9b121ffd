/*
 * Forwards a popup menu click to an ItemSelectedCallback as an index.
 */
package com.braleria.weightwar;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	// Declare Variables
	final PopupOrDialogMenu owner;
	final ItemSelectedCallback listener;
	// Callback constructor
	PopupMenuItemClickListener(PopupOrDialogMenu owner, ItemSelectedCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}
	// Popup menu item click callback
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		// PopupOrDialogMenu adds item i with id i, so the id equals the item's position in the
		// items array.
		listener.onItemSelected(item.getItemId());
		return false;
	}
}
