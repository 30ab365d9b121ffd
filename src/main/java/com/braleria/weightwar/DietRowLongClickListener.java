/*
 * Opens the owning DietFragment's input dialog for the row position fixed when the adapter bound
 * the row.
 */
package com.braleria.weightwar;

import android.view.View;

final class DietRowLongClickListener implements View.OnLongClickListener {
    final DietRowAdapter adapter;
    final int position;

    DietRowLongClickListener(DietRowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View clickedView) {
        DietFragment diet = this.adapter.owner;
        int rowPosition = this.position;
        diet.showInputDialog(rowPosition);
        // Returning false leaves the long press unconsumed, so the view may still deliver its
        // normal click.
        return false;
    }
}
