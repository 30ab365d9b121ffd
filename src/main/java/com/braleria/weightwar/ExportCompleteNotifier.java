/*
 * Runs on the main thread after a successful export. It either opens a mail chooser with the CSV
 * attached or shows a toast naming the file, never both.
 */
package com.braleria.weightwar;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.braleria.weightwarsc.R;

final class ExportCompleteNotifier implements Runnable {
    final ExcelExportTask task;

    ExportCompleteNotifier(ExcelExportTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.sendEmail) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            String[] emails = new String[]{""};
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
            emailIntent.putExtra(Intent.EXTRA_TEXT, task.owner.context.getString(R.string.exx_eya));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, task.owner.context.getString(R.string.exx_eyc));
            // The attachment is a file URI built from the same directory and file name the task
            // wrote to.
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + task.directory + task.fileName));
            task.owner.startActivity(Intent.createChooser(emailIntent, task.owner.context.getString(R.string.exx_eyc)));
            return;
        }
        // Reached only when sendEmail is false.
        Toast.makeText(task.owner.context, "/WeightWar " + task.owner.context.getString(R.string.exx_eyd) + "\n\n" + task.fileName, Toast.LENGTH_LONG).show();
    }
}
