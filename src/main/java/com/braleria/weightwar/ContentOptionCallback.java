/*
 * Handles item picks from the analysis screen's options: index 0 opens the host activity's
 * preference screen with an empty argument, and any other index does nothing.
 */
package com.braleria.weightwar;

/**
 * Item selection callback of the analysis screen.
 */
final class ContentOptionCallback extends ItemSelectedCallback {

    final AnalysisFragment analysis;

    ContentOptionCallback(AnalysisFragment analysis) {
        this.analysis = analysis;
    }

    @Override
    final public void onItemSelected(int index) {
        switch (index) {
            case 0:
                ((ActivityWW) analysis.context).showPreferenceScreen("");
            default:
                break;
        }
    }
}
