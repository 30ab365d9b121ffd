/*
 * Posted to the main thread by AgeSaveThread after the age is stored, so the analysis is
 * recalculated.
 */
package com.braleria.weightwar;

final class AgeSaveRefresher implements Runnable {

    final AgeSaveThread saver;

    AgeSaveRefresher(AgeSaveThread saver) {
        this.saver = saver;
    }

    @Override
    public final void run() {
        saver.action.analysisFragment.runCalculation();
    }
}
