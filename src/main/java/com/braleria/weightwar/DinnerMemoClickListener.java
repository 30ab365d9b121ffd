/*
 * Opens the dinner memo editor. It inflates the memo layout, fills and styles its EditText from
 * the memo view, and schedules the soft keyboard. It then shows a dialog whose OK and cancel
 * handlers share this listener's memo view and input method manager.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.weightwarsc.R;

final class DinnerMemoClickListener implements View.OnClickListener {
    final DietFragment owner;
    final int mealIndex;
    final TextView memoView;
    final InputMethodManager inputMethod;

    DinnerMemoClickListener(DietFragment owner, int mealIndex, TextView memoView, InputMethodManager inputMethod) {
        this.owner = owner;
        this.mealIndex = mealIndex;
        this.memoView = memoView;
        this.inputMethod = inputMethod;
    }

    @Override
    public final void onClick(View v) {
        LinearLayout dialogView = (LinearLayout) ((LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.dialog_getmemo, owner.container, false);
        EditText editText = (EditText) dialogView.findViewById(R.id.getmemo_edit);
        // The same mealIndex is passed for all four style arguments.
        ButtonStyles.applyButtonStyle(owner.context, editText, mealIndex, mealIndex, mealIndex, mealIndex, true);
        editText.setTextColor(ButtonStyles.getHighlightColor(true));
        // The editor starts from the text currently shown, after decodeNbsp, and the next line
        // puts the cursor after its last character.
        editText.setText(AppUtils.decodeNbsp(memoView.getText().toString()));
        editText.setSelection(editText.length());
        // A no-argument Handler posts to this thread's looper, so the keyboard request runs 150 ms
        // later, after show() below has been called.
        new Handler().postDelayed(new ShowDinnerKeyboardTask(this, editText), 150);

        CvaDialog dialog = AppUtils.customViewDialog(owner.context);
        dialog.setTitleRes(R.string.idf_dic)
            .setCustomView(dialogView)
            .setOkButton(new DinnerMemoConfirmListener(this, dialog, editText))
            .setCancelButton(new DinnerMemoCancelListener(this, dialog, editText))
            .show(((ActivityWW) owner.context).getSupportFragmentManager(), "DinnerInputMemo");
    }
}
