/*
 * Opens the weight dialog for the list row whose position was captured at bind time.
 * WeightListAdapter creates a fresh listener at every bind.
 */
package com.braleria.weightwar;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
   final WeightListAdapter owner;
   final int position;

   RowClickListener(WeightListAdapter owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      WeightInputFragment.showWeightDialog(this.owner.owner, this.position);
   }
}
