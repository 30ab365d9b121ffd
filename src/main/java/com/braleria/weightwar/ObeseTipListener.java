package com.braleria.weightwar;

import android.view.View;
import android.widget.Toast;

/**
 * Click listener for the obese row of the BMI table.
 * Shows the weight matching the obese BMI minimum when tapped.
 */
final class ObeseTipListener implements View.OnClickListener {

    final AnalysisFragment analysis;

    ObeseTipListener(AnalysisFragment analysis) {
        this.analysis = analysis;
    }

    @Override
    final public void onClick(View view) {
        // The band is open-ended, so only the lower limit 30 is converted; at 170 cm in kilograms
        // it shows "> 86.70" followed by the unit label.
        String format = "> [min_w]";
        float bmiObese = 30.0f;
        format = format.replace("[min_w]", analysis.bmiToWeightText(bmiObese));
        Toast.makeText(analysis.context, format, Toast.LENGTH_SHORT).show();
    }
}
