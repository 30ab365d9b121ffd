/*
 * Click listener that shows a short toast of "< " followed by the fragment's bmiToWeightText for
 * BMI 18.5, the lowest BMI the loader places in its second band.
 */
package com.braleria.weightwar;

import android.view.View;
import android.widget.Toast;

final class MaxWeightToastListener implements View.OnClickListener {

    final AnalysisFragment analysisFragment;

    MaxWeightToastListener(AnalysisFragment analysisFragment) {
        this.analysisFragment = analysisFragment;
    }

    @Override
    public final void onClick(View v) {
        String toastText = "< [max_w]"
                .replace("[max_w]", analysisFragment.bmiToWeightText(18.5f));
        Toast.makeText(analysisFragment.context, toastText, Toast.LENGTH_SHORT).show();
    }
}
