/*
 * Handles the copy and paste menu built by TextLongClickListener, acting on that owner's TextView
 * through the system clipboard.
 */
package com.braleria.weightwar;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.braleria.weightwarsc.R;

final class CopyPasteMenuListener extends ItemSelectedCallback {

    final TextLongClickListener owner;

    CopyPasteMenuListener(TextLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(int which) {
        ClipboardManager clipboard = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        switch (which) {
            case 0:
                // Copy skips blank text. Otherwise the trimmed text goes through decodeNbsp and
                // onto the clipboard, labelled with the app name.
                if (!AppUtils.isBlank((owner.textView.getText()).toString().trim())) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(
                            owner.context.getString(R.string.app_name),
                            AppUtils.decodeNbsp((owner.textView.getText()).toString().trim())));
                }
                break;
            case 1:
                // Paste happens only when the clip is plain text. Its first item goes through
                // trimNote and replaces the whole text of the view.
                if(clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    owner.textView.setText(AppUtils.trimNote(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
                }
                break;
            default: break;
        }
    }
}
