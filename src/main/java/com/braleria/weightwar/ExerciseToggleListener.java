/*
 * On each click, flips a check-mark text view between its checked and unchecked marks. The view's
 * text is the only state.
 */
package com.braleria.weightwar;

import android.view.View;
import android.widget.TextView;

final class ExerciseToggleListener implements View.OnClickListener {
   final WeightInputFragment owner;
   final TextView toggleView;

   ExerciseToggleListener(WeightInputFragment owner, TextView toggleView) {
      this.owner = owner;
      this.toggleView = toggleView;
   }

   @Override
   public final void onClick(View view) {
      // Any text other than the checked mark counts as unchecked, so such a view becomes checked
      // on click.
      boolean flag = this.toggleView.getText().toString().equals(AppUtils.checkMark(true));
      this.toggleView.setText(AppUtils.checkMark(!flag));
   }
}
