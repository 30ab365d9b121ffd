/*
 * Posted to the main thread by GenderClearThread after the gender is removed, so the analysis is
 * recalculated.
 */
package com.braleria.weightwar;

final class GenderClearRefresher implements Runnable {

    final GenderClearThread clearer;

    GenderClearRefresher(GenderClearThread clearer) {
        this.clearer = clearer;
    }

    @Override
    public final void run() {
        clearer.action.analysisFragment.runCalculation();
    }
}
