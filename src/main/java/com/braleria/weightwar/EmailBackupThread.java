/*
 * Runs on its own thread, started by EmailBackupClickListener. It builds one ACTION_SEND intent
 * whose text and subject come from string resources of the host fragment's activity and whose
 * stream extra points at the database file. It then starts a chooser for that intent through the
 * host fragment.
 */
package com.braleria.weightwar;

import android.content.Intent;
import android.net.Uri;

import com.braleria.weightwarsc.R;

final class EmailBackupThread extends Thread {
    final EmailBackupClickListener clickListener;

    EmailBackupThread(EmailBackupClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The message/rfc822 type lets the chooser offer mail apps. The version name goes in the
     * subject.
     */
    @Override
    public final void run() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String[] addresses = new String[] {""};
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(Intent.EXTRA_TEXT, clickListener.host.activity.getString(R.string.dhb_emx));
        // For example, a subject string "Backup" with version name 1.2 gives "Backup
        // (Version:1.2)".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, clickListener.host.activity.getString(R.string.dhb_emp) + " (Version:" + AppUtils.getVersionName(clickListener.host.activity) + ")");
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + AppUtils.dbPath));
        clickListener.host.startActivity(Intent.createChooser(emailIntent, clickListener.host.activity.getString(R.string.lan_choose)));
    }
}
