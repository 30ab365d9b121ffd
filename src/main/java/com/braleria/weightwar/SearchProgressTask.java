/*
 * Posted by SearchThread to the main looper, it shows an indeterminate wait dialog with no title
 * that the user cannot cancel, and stores it in the fragment's progressDialog.
 */
package com.braleria.weightwar;

import android.app.ProgressDialog;

import com.braleria.weightwarsc.R;

/** Shows the wait dialog while the search runs. */
final class SearchProgressTask implements Runnable {
    SearchThread owner;
    SearchProgressTask(SearchThread owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        owner.owner.dietFragment.progressDialog = ProgressDialog.show(
                owner.owner.dietFragment.context, "",
                owner.owner.dietFragment.context.getString(R.string.lan_wait), true, false);
    }
}
