package com.braleria.weightwar;

import android.view.View;
import android.widget.Toast;

/**
 * Click listener for the overweight row of the BMI table.
 * Shows the weight range for a BMI of 25 to 30 when tapped.
 */
final class NormalTipListener implements View.OnClickListener {

    final AnalysisFragment analysis;

    NormalTipListener(AnalysisFragment analysis) {
        this.analysis = analysis;
    }

    @Override
    final public void onClick(View view) {
        // Uses the same 25 and 30 limits as the matching row text in showBmiTable. At 170 cm this
        // shows 72.25 to 86.70 when the unit is kilograms.
        String format = "[min_w] - [max_w]";
        float bmiLower = 25.0f;
        float bmiUpper = 30.0f;
        format = format.replace("[min_w]", analysis.bmiToWeightText(bmiLower));
        format = format.replace("[max_w]", analysis.bmiToWeightText(bmiUpper));
        Toast.makeText(analysis.context, format, Toast.LENGTH_SHORT).show();
    }
}
