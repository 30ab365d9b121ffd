package com.braleria.weightwar;

/**
 * Declares no methods. MultiChoiceClickListener checks only whether one is set.
 */
abstract class MultiChoiceListener {
	// Listener for multi choice item clicks
}
