package com.braleria.weightwar;

/** Runnable posted to the main thread after the meals are saved, to refresh the list. */
final class DietRefreshTask implements Runnable {
    DietSaveThread owner;
    DietRefreshTask(DietSaveThread owner) { this.owner = owner; }
    @Override
    public final void run() {
        // Runs on the main thread after the database write has finished.
        owner.owner.dietFragment.refreshAdapter();
    }
}
