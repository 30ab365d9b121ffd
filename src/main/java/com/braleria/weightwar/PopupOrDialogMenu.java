package com.braleria.weightwar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Class creates and shows a Popup menu for Android versions newer than Android 2.3.3
 *  and show standard {@link android.app.AlertDialog} with selectable items for older ones.
 *
 */
@SuppressLint("NewApi")
public final class PopupOrDialogMenu {
	// Popup menu methods and objects
	private PopupMenu popupMenu;
	// AlertDialog methods and objects
	private AlertDialog.Builder dialogBuilder;

	/**
	 * Create a popup menu or AlertDialog depending on Android version.
	 * <p>
	 * Note: With Android 3.0 (API 11) and newer, PopupMenu is shown near the view specified 
	 * with "anchorView" param. With older Android versions however, the "anchorView"
	 * param is not considered.
	 * 
	 * @param context context calling this method.
	 * @param anchorView a dummy view, usually a button to attach Popup menu with newer versions of Android.
	 * @param items menu items.
	 * @param listener callback to capture popup/alert menu item click.
	 */
	public PopupOrDialogMenu(final Context context,
			final View anchorView, final CharSequence[] items, 
			final ItemSelectedCallback listener) {
		// Initialize popup menu for Android 3 or newer
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// On API 11 and newer a PopupMenu anchored to anchorView is used, and the dialog
			// builder stays null.
			popupMenu = new PopupMenu(context, anchorView);
			// Clear menu before initializing
			popupMenu.getMenu().clear();
			// Populate menu items
			for (int i = 0; i < items.length; i++) {
				// Both the item id and the order are set to the array index. The popup therefore
				// reports the same index that the dialog path passes as "which".
				popupMenu.getMenu().add(0, i, i, items[i]);
			}
			// Hook callback
			popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(this, listener));
		}
		// Initialize popup menu for Android 2 or older
		else {
			// On older versions only the builder is kept, and the popupMenu stays null.
			dialogBuilder = new AlertDialog.Builder(context).setItems(items, 
					new DialogItemClickListener(this, listener));
		}
	}

	/**
	 * Show Popup or Dialog, depending on Android version.
	 * <p>
	 * Both PopupMenu and AlertDialogs are attached to the context provided
	 * in constructor.
	 */
	public final void show() {
		// Show Popup for Android 3 or newer
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Repeats the constructor's version check, so only the field that branch set is used.
			// The null checks guard against the other one.
			if (popupMenu != null) { popupMenu.show(); }
		}
		// Show Dialog for Android 2 or older
		else {
			// Builder.show creates a new dialog on every call.
			if (dialogBuilder != null) { dialogBuilder.show(); }
		}
	}
}
