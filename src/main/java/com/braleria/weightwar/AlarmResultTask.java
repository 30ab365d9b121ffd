/*
 * Runs on the main thread after AlarmCheckTask. A false result stores the alarm kind (1 for
 * weight, 2 for a meal) and shows the notification. Alarms are rescheduled whatever the result.
 */
package com.braleria.weightwar;

final class AlarmResultTask implements Runnable {

    final AlarmCheckTask task;
    final boolean result;

    AlarmResultTask(AlarmCheckTask task, boolean result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        if (!result) {
            if (task.mode == 0) task.prefs.edit().putInt("WWInt_ALMKIND", 1).apply();
            else if (task.mode > 0 && task.mode <= 4) task.prefs.edit().putInt("WWInt_ALMKIND", 2).apply();
            WeightAlarm.showNotification(task.alarm, task.mode);
        }
        WeightAlarm.scheduleAlarms(task.alarm.context);
    }
}
