package com.braleria.weightwar;

/**
 * Callback that receives the index of the chosen item.
 */
abstract class IndexCallback {
	// Callback method receiving an item index
    public abstract void onIndexSelected(int index);
}
