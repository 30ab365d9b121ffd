/*
 * One click listener shared by the analysis rows. It switches on the clicked view's id and calls
 * the matching AnalysisFragment method: showHeightDialog, goToContent for weight, showAgeDialog,
 * showGenderDialog, showBmiTable or showBmrDialog.
 */
package com.braleria.weightwar;

import android.view.View;

import com.braleria.weightwarsc.R;

final class AnalysisItemClickListener implements View.OnClickListener {

    final AnalysisFragment analysisFragment;

    AnalysisItemClickListener(AnalysisFragment analysisFragment) {
        this.analysisFragment = analysisFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.analysis_it_height:
                analysisFragment.showHeightDialog();
                break;
            case R.id.analysis_it_weight:
                analysisFragment.goToContent();
                break;
            case R.id.analysis_it_age:
                analysisFragment.showAgeDialog();
                break;
            case R.id.analysis_it_gender:
                analysisFragment.showGenderDialog();
                break;
            case R.id.analysis_it_bmi:
                analysisFragment.showBmiTable();
                break;
            case R.id.analysis_it_bmr:
                analysisFragment.showBmrDialog();
                break;
            // Any other id is ignored, so a view given this listener but not listed here does
            // nothing.
            default:
                break;
        }
    }
}
