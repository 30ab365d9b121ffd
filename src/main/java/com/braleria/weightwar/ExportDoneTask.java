/*
 * Runs on the main thread after CsvExportTask has finished writing. It either offers the new file
 * as an email attachment through a chooser or tells the user where the file was saved.
 */
package com.braleria.weightwar;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.braleria.weightwarsc.R;

final class ExportDoneTask implements Runnable {

    private final CsvExportTask task;

    ExportDoneTask(CsvExportTask csvTask) {
        task = csvTask;
    }

    @Override
    public void run() {
        if (task.sendEmail) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String[] emailTo = new String[]{""};
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, emailTo);
            intent.putExtra(Intent.EXTRA_TEXT, task.owner.context.getString(R.string.exx_eya));
            intent.putExtra(Intent.EXTRA_SUBJECT, task.owner.context.getString(R.string.exx_eyb));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + task.directory + task.fileName));
            task.owner.startActivity(Intent.createChooser(intent, task.owner.context.getString(R.string.exx_eyb)));
            return;
        }
        // Save branch, reached only when sendEmail is false. A long toast shows a fixed folder
        // prefix, a resource message, a blank line and then the file name.
        Toast.makeText(task.owner.context, "/WeightWar " + task.owner.context.getString(R.string.exx_eyd) + "\n\n" + task.fileName, Toast.LENGTH_LONG).show();
    }
}
