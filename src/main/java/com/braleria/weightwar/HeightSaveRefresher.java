/*
 * Posted to the main thread by HeightSaveThread after the height is stored, so the analysis is
 * recalculated.
 */
package com.braleria.weightwar;

final class HeightSaveRefresher implements Runnable {

    final HeightSaveThread saver;

    HeightSaveRefresher(HeightSaveThread saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        saver.action.analysisFragment.runCalculation();
    }
}
