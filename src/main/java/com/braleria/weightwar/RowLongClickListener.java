/*
 * On long press, opens the fragment's input dialog for the row position captured at bind time.
 */
package com.braleria.weightwar;

import android.view.View;

final class RowLongClickListener implements View.OnLongClickListener {
   final WeightListAdapter owner;
   final int position;

   RowLongClickListener(WeightListAdapter owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public final boolean onLongClick(View view) {
      this.owner.owner.showInputDialog(this.position);
      // Returning false tells the framework the long click was not consumed.
      return false;
   }
}
