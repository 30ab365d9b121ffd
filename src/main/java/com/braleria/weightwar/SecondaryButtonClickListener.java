/*
 * Sends index 0 to the dialog's negativeListener when one is set, which leaves dismissal to it;
 * without one, the click just dismisses.
 */
package com.braleria.weightwar;

import android.view.View;

final class SecondaryButtonClickListener implements View.OnClickListener {
	
	// Declare Variables
	final CvaDialog owner;
	
	// OnClickListener callback constructor
	SecondaryButtonClickListener(CvaDialog owner) { this.owner = owner; }

    // Perform action on click
    @Override
	public final void onClick(View v) {
		if (owner.negativeListener != null) {
			owner.negativeListener.onIndexSelected(0);
		}
		else { owner.dismiss(); }
	}
}
