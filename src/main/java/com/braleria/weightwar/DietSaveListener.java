/*
 * Handles OK in the meal input dialog. It hides the keyboard for each of the four meal fields and
 * closes the dialog. It then writes the meals into the in-memory record at the fragment's position
 * and starts DietSaveThread to store them in the database. The in-memory update happens on the
 * calling thread before the thread starts, so the list can show the new text before the database
 * write finishes.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/** Saves the meals typed into the input dialog. */
final class DietSaveListener extends IndexCallback {
    DietFragment dietFragment;
    TextView breakfastView;
    TextView lunchView;
    TextView dinnerView;
    TextView snackView;
    CvaDialog cvaDialog;
    DietSaveListener(DietFragment fragment, TextView breakfastView, TextView lunchView, TextView dinnerView, TextView snackView, CvaDialog dialog) {
        this.dietFragment = fragment;
        this.breakfastView = breakfastView;
        this.lunchView = lunchView;
        this.dinnerView = dinnerView;
        this.snackView = snackView;
        this.cvaDialog = dialog;
    }
    @Override
    final public void onIndexSelected(int index) {
        final InputMethodManager imm = (InputMethodManager) dietFragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(breakfastView.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(lunchView.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(dinnerView.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(snackView.getWindowToken(), 0);
        cvaDialog.dismiss();
        // decodeNbsp is applied before both the in-memory update and the database write, so both
        // receive the same strings.
        String breakfast = AppUtils.decodeNbsp(breakfastView.getText().toString());
        String lunch = AppUtils.decodeNbsp(lunchView.getText().toString());
        String dinner = AppUtils.decodeNbsp(dinnerView.getText().toString());
        String snack = AppUtils.decodeNbsp(snackView.getText().toString());
        ((DayRecord) ((ActivityWW) dietFragment.context).getDayRecords().get(dietFragment.position)).setMeals(breakfast, lunch, dinner, snack);
        new DietSaveThread(this, breakfast, lunch, dinner, snack).start();
    }
}
