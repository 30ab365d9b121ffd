/*
 * Confirms the search dialog. It hides the keyboard, closes the dialog and starts SearchThread
 * unless the trimmed query is blank.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Starts the diet search when the search dialog is confirmed with a non-blank query. */
final class SearchListener extends IndexCallback {
    DietFragment dietFragment;
    CvaDialog cvaDialog;
    EditText searchField;
    SearchListener(DietFragment fragment, EditText editText, CvaDialog dialog) {
        this.dietFragment = fragment;
        this.searchField = editText;
        this.cvaDialog = dialog;
    }

    @Override
    final public void onIndexSelected(int index) {
        final InputMethodManager imm = (InputMethodManager) dietFragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        cvaDialog.dismiss();
        String src = searchField.getText().toString().trim();
        // SearchThread reads the field again itself, untrimmed; matchesSearch trims the query
        // before splitting it.
        if ( AppUtils.isBlank(src) ) return;
        new SearchThread(this).start();
    }
}
