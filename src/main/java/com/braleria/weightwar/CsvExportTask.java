/*
 * Runs on a worker thread and writes a range of day records to a CSV file. ExportChoiceListener
 * builds it from the fragment's start and end indices and the send or save choice. ExportDoneTask
 * later reads the directory, fileName and sendEmail fields back on the main thread. Rows come from
 * the activity's day record list and are formatted with the fragment's date settings.
 */
package com.braleria.weightwar;

import android.os.Handler;
import android.os.Looper;

import com.braleria.weightwarsc.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Writes records from startIndex to endIndex inclusive to a UTF-8 CSV, then, once written, posts
 * ExportDoneTask to the main looper.
 */
final class CsvExportTask implements Runnable {

    final WeightInputFragment owner;
    final String directory;
    private final int startIndex;
    private final int endIndex;
    final String fileName;
    final boolean sendEmail;

    CsvExportTask(WeightInputFragment fragment, String dir, int start, int end, String file, boolean email) {
        owner = fragment;
        directory = dir;
        startIndex = start;
        endIndex = end;
        fileName = file;
        sendEmail = email;
    }

    @Override
    public void run() {
        // Bound to the main looper so that the completion task can start activities and show
        // toasts while run itself stays on the worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        File exportDir = new File(directory);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        ArrayList<Integer> indices = new ArrayList<>();
        indices.clear();
        // Either direction is accepted. With start 29 and end 0 the indices run 29, 28, …, 0, so
        // rows follow record index order from start to end. Equal indices take the else branch and
        // produce one row.
        if (startIndex < endIndex) {
            for (int i = startIndex; i <= endIndex; i++) {
                indices.add(i);
            }
        } else {
            for (int i = startIndex; i >= endIndex; i--) {
                indices.add(i);
            }
        }
        FileOutputStream fOS = null;
        try {
            // The path is plain concatenation, so directory must end with a separator.
            // ExportChoiceListener passes appDir followed by File.separator.
            fOS = new FileOutputStream(directory + fileName);
            // UTF-8 byte order mark
            fOS.write(0xEF);
            fOS.write(0xBB);
            fOS.write(0xBF);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fOS, "UTF-8"));
            // The header row holds two resource strings, then the two user labels in double
            // quotes, then a third resource string. Double quotes inside the labels become
            // apostrophes so they cannot close the field. No line break follows the header,
            // because each data row begins with CRLF.
            writer.write(owner.context.getString(R.string.iwf_tia) + "," + owner.context.getString(R.string.iwf_tib) + ",\"" + ((ActivityWW) owner.context).labelA.replace("\"", "'") + "\",\"" + ((ActivityWW) owner.context).labelB.replace("\"", "'") + "\"," + owner.context.getString(R.string.iwf_tie));
            for (int i = 0; i < indices.size(); i++) {
                DayRecord record = (DayRecord) ((ActivityWW) owner.context).getDayRecords().get((Integer) indices.get(i));
                int w = record.weight;
                // Each row holds the quoted date in the fragment's format and the quoted compact
                // weight, left empty when weight is 0. Then come check marks for the exercise and
                // drunk flags, and the quoted memo with its double quotes turned into apostrophes.
                String mC = new StringBuilder("\r\n").append("\"").append(AppUtils.formatDate(record.year, record.month, record.day, owner.dateFormatType, owner.dateSeparator)).append("\",").append("\"").append(w == 0 ? "" : AppUtils.formatWeightCompact(w)).append("\",").append(AppUtils.checkMark(record.exercise != 0)).append(",").append(AppUtils.checkMark(record.drunk != 0)).append(",").append("\"").append(record.memo.replace("\"", "'")).append("\"").toString();
                writer.write(mC);
            }
            writer.close();
        } catch (IOException e) {
            // A file that could not be written is neither reported as saved nor mailed. Its
            // stream is closed.
            AppUtils.closeQuietly(fOS);
            return;
        }
        // Only reached after writer.close() has returned, so the follow-up task is posted only for
        // a completely written file.
        handler.post(new ExportDoneTask(this));
    }
}
