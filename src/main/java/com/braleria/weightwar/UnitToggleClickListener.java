/*
 * Click listener for the height unit switch. It flips analysisFragment.metricHeight and calls
 * updateHeightInputs with the inputs and label it was built with. HeightSaveAction reads the same
 * flag to choose between the centimetre field and the feet and inches fields, and HeightSaveThread
 * saves it as bodyheight_mode.
 */
package com.braleria.weightwar;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class UnitToggleClickListener implements View.OnClickListener {

    final AnalysisFragment analysisFragment;
    final EditText heightEdit;
    final EditText feetEdit;
    final EditText inchesEdit;
    final TextView heightLabel;

    UnitToggleClickListener(AnalysisFragment analysisFragment, EditText heightEdit,
                            EditText feetEdit, EditText inchesEdit, TextView heightLabel) {
        this.analysisFragment = analysisFragment;
        this.heightEdit = heightEdit;
        this.feetEdit = feetEdit;
        this.inchesEdit = inchesEdit;
        this.heightLabel = heightLabel;
    }

    @Override
    public final void onClick(View v) {
        analysisFragment.metricHeight = !analysisFragment.metricHeight;
        analysisFragment.updateHeightInputs(heightEdit, feetEdit, inchesEdit, heightLabel);
    }
}
