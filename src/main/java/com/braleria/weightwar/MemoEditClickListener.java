/*
 * Opens an edit dialog for the text held in weightView. The field is filled from that view, the
 * keyboard is raised shortly afterward, and on OK MemoSaveCallback writes the edited text back to
 * the same view. Nothing is written to the database here; WeightSaveCallback later reads that
 * view.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

final class MemoEditClickListener implements View.OnClickListener {
   final WeightInputFragment owner;
   final int index;
   final TextView weightView;

   MemoEditClickListener(WeightInputFragment owner, int index, TextView weightView) {
      this.owner = owner;
      this.index = index;
      this.weightView = weightView;
   }

   @Override
   public final void onClick(View view) {
      // Inflating with the fragment container as parent but without attaching lets the root take
      // layout parameters from it, while the dialog holds the view.
      LinearLayout layout = (LinearLayout)((LayoutInflater)this.owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_getmemo, this.owner.container, false);
      final EditText memoEdit = (EditText)layout.findViewById(R.id.getmemo_edit);
      ButtonStyles.applyButtonStyle(this.owner.context, memoEdit, this.index, this.index, this.index, this.index, true);
      memoEdit.setTextColor(ButtonStyles.getHighlightColor(true));
      memoEdit.setText(AppUtils.decodeNbsp(this.weightView.getText().toString()));
      // Places the cursor after the filled-in text. The keyboard request is posted 150 ms later,
      // so it runs after show() below has put the dialog up.
      memoEdit.setSelection(memoEdit.length());
      (new Handler()).postDelayed(new ShowKeyboardRunnable(this, memoEdit), 150L);
      CvaDialog dialog = AppUtils.customViewDialog(this.owner.context);
      dialog.setTitleRes(R.string.iwf_tie).setCustomView(layout).setOkButton(new MemoSaveCallback(this, dialog, memoEdit)).setCancelButton((IndexCallback)null).show(((ActivityWW)this.owner.context).getSupportFragmentManager(), "WeightMemoInputDialog");
   }
}
