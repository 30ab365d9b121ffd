package com.braleria.weightwar;

/**
 * Long-press callback. It returns whether the press was consumed.
 */
abstract class BooleanCallback {
	// Callback method for list item long press
    public abstract boolean onLongPress();
}
