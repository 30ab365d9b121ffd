/*
 * Posted to the main thread by GenderSaveThread after the gender is stored, so the analysis is
 * recalculated.
 */
package com.braleria.weightwar;

final class GenderSaveRefresher implements Runnable {

    final GenderSaveThread saver;

    GenderSaveRefresher(GenderSaveThread saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        saver.action.analysisFragment.runCalculation();
    }
}
