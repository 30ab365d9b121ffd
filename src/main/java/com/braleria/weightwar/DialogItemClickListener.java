package com.braleria.weightwar;

import android.content.DialogInterface;

/**
 * Forwards a dialog item tap to the callback. "which" is the index in the items array, matching
 * the popup path.
 */
final class DialogItemClickListener implements DialogInterface.OnClickListener {
	// Declare Variables
	final PopupOrDialogMenu owner;
	final ItemSelectedCallback listener;
	// Callback constructor
	DialogItemClickListener(PopupOrDialogMenu owner, ItemSelectedCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}
	// AlertDialog item click callback (Android 2 or older)
	@Override
	public final void onClick(DialogInterface dialog, int which) { listener.onItemSelected(which); }
}
