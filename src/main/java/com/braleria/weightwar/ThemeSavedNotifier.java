/*
 * Main-thread step after a theme save. It rebuilds the title bar and reads "ww_theme" back into
 * the host, passing "0" when the key is absent. It then reapplies default colors and refreshes
 * summaries.
 */
package com.braleria.weightwar;

final class ThemeSavedNotifier implements Runnable {
    final ThemeSaveTask task;

    ThemeSavedNotifier(ThemeSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ((ActivityWW) task.listener.host.activity).getTitleFragment().setupTitleBar();

        // update values
        task.listener.host.themeIndex = AppUtils.parseIntOrDefault(task.listener.host.prefs.getString("ww_theme", "0"), 0);

        // update elements
        task.listener.host.applyDefaultColors();
        task.listener.host.populateSummaries();
    }
}
