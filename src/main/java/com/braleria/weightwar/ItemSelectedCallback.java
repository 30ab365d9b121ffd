package com.braleria.weightwar;

/**
 * Receives the index of the chosen item, from either the popup or the dialog path.
 */
public abstract class ItemSelectedCallback {
	// Callback method for PopupOrDialogMenu
    public abstract void onItemSelected(int index);
}
