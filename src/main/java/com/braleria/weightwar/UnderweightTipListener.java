package com.braleria.weightwar;

import android.view.View;
import android.widget.Toast;

/**
 * Click listener for the normal row of the BMI table.
 * Shows the weight range for a BMI of 18.5 to 25 when tapped.
 */
final class UnderweightTipListener implements View.OnClickListener {

    final AnalysisFragment analysis;

    UnderweightTipListener(AnalysisFragment analysis) {
        this.analysis = analysis;
    }

    @Override
    final public void onClick(View view) {
        // Uses the same 18.5 and 25 limits as the matching row text in showBmiTable. Both weights
        // come out in the user's weight unit, e.g. 170 cm gives about 53.47 to 72.25 kg.
        String format = "[min_w] - [max_w]";
        float bmiLower = 18.5f;
        float bmiUpper = 25.0f;
        format = format.replace("[min_w]", analysis.bmiToWeightText(bmiLower));
        format = format.replace("[max_w]", analysis.bmiToWeightText(bmiUpper));
        Toast.makeText(analysis.context, format, Toast.LENGTH_SHORT).show();
    }
}
