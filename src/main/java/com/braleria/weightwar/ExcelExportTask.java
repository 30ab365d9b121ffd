/*
 * Builds the inclusive list of record indices and writes a header plus one quoted row per record
 * through a UTF-8 writer. On success it posts an ExportCompleteNotifier to the main looper, and
 * that notifier reads directory, fileName and sendEmail from this task. On an IOException nothing
 * is posted.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

import com.braleria.weightwarsc.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Writes the day records between two indices as a CSV file, then, once written, posts a
 * completion notice to the main thread.
 */
final class ExcelExportTask implements Runnable {
    final DietFragment owner;
    final String directory;
    final int startValue;
    final int endValue;
    final String fileName;
    final boolean sendEmail;

    ExcelExportTask(DietFragment owner, String directory, int i, int count, String fileName, boolean sendEmail) {
        this.owner = owner;
        this.directory = directory;
        this.startValue = i;
        this.endValue = count;
        this.fileName = fileName;
        this.sendEmail = sendEmail;
    }

    @Override
    public final void run() {
        // Bound to the main looper, so the notifier runs on the UI thread even when run() executes
        // on a background thread.
        Handler handler = new Handler(Looper.getMainLooper());

        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Indices run inclusively from startValue toward endValue in either direction: 5 and 2
        // give 5, 4, 3, 2. Equal values fall into the descending loop and give a single index.
        ArrayList selection = new ArrayList();
        selection.clear();
        int indexValue;
        if (startValue < endValue) {
            for (indexValue = startValue; indexValue <= endValue; indexValue++) {
                selection.add(Integer.valueOf(indexValue));
            }
        } else {
            for (indexValue = startValue; indexValue >= endValue; indexValue--) {
                selection.add(Integer.valueOf(indexValue));
            }
        }

        OutputStream stream = null;
        try {
            // The path is a plain concatenation, so directory must already end with a separator.
            stream = new FileOutputStream(directory + fileName);
            // UTF-8 byte order mark
            stream.write(239);
            stream.write(187);
            stream.write(191);

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
            writer.write(owner.context.getString(R.string.iwf_tia)
                + "," + owner.context.getString(R.string.idf_dia)
                + "," + owner.context.getString(R.string.idf_dib)
                + "," + owner.context.getString(R.string.idf_dic)
                + "," + owner.context.getString(R.string.idf_did));

            for (int j = 0; j < selection.size(); j++) {
                DayRecord record = (DayRecord) ((ActivityWW) owner.context).getDayRecords().get(((Integer) selection.get(j)).intValue());
                // Each row begins with CRLF, so the header needs no trailing newline and the file
                // ends without one. Every field is wrapped in double quotes, and inner double
                // quotes become apostrophes, so each field stays in one cell.
                writer.write("\r\n\"" + AppUtils.formatDate(record.year, record.month, record.day, owner.dateFormat, owner.dateSeparator)
                    + "\",\"" + record.breakfast.replace("\"", "'")
                    + "\",\"" + record.lunch.replace("\"", "'")
                    + "\",\"" + record.dinner.replace("\"", "'")
                    + "\",\"" + record.snack.replace("\"", "'") + "\"");
            }
            // Closing the writer flushes the buffered text and closes the underlying file stream.
            writer.close();
        } catch (IOException e) {
            // A file that could not be written is neither reported as saved nor mailed. Its
            // stream is closed.
            AppUtils.closeQuietly(stream);
            return;
        }

        handler.post(new ExportCompleteNotifier(this));
    }
}
