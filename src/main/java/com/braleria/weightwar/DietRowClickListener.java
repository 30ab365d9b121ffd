/*
 * Opens the diet details for one row by passing the owning DietFragment and the position fixed at
 * bind time to its static showDietDetails.
 */
package com.braleria.weightwar;

import android.view.View;

final class DietRowClickListener implements View.OnClickListener {
    final DietRowAdapter adapter;
    final int position;

    DietRowClickListener(DietRowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View clickedView) {
        DietFragment diet = this.adapter.owner;
        int rowPosition = this.position;
        DietFragment.showDietDetails(diet, rowPosition);
    }
}
