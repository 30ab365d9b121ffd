/*
 * Starts the CSV export once the user picks an entry from the send/save menu. Index 0 means send
 * and any other index means save. The file goes in the app directory and is named after the
 * current local time, formatted as year-month-day, a dash, then hour-minute-second.
 */
package com.braleria.weightwar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ExportChoiceListener extends IndexCallback {

    private final ExportMenuListener parent;

    ExportChoiceListener(ExportMenuListener listener) {
        parent = listener;
    }

    @Override
    public void onIndexSelected(int index) {
        String mFileDir = AppUtils.appDir + File.separator;
        String mFileName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".csv";
        if (!(parent.owner.exportThread == null || !parent.owner.exportThread.isAlive())) {
            parent.owner.exportThread.interrupt();
        }
        parent.owner.exportThread = new Thread(new CsvExportTask(parent.owner, mFileDir, parent.owner.startIndex, parent.owner.endIndex, mFileName, index == 0));
        parent.owner.exportThread.start();
        try {
            // join blocks the calling thread until CsvExportTask has returned. ExportDoneTask is
            // posted to the main looper, so when this runs on the main thread it executes only
            // after this method ends.
            parent.owner.exportThread.join();
        } catch (InterruptedException e) {
        }
    }
}
