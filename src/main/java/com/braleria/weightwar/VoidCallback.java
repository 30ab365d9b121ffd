package com.braleria.weightwar;

/**
 * Callback with no arguments and no result.
 */
abstract class VoidCallback {
	// Callback method without arguments
    public abstract void onAction();
}
