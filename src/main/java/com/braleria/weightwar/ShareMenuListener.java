/*
 * Runs the share menu actions. Index 0 shares a text message through the system chooser, 1 opens
 * the developer page and 2 opens this app's store page. Any other index does nothing.
 */
package com.braleria.weightwar;

import android.content.Context;
import android.content.Intent;

import com.braleria.weightwarsc.R;

final class ShareMenuListener extends ItemSelectedCallback {

    final Context context;

    ShareMenuListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemSelected(int which) {
        switch (which) {
            case 0: {
                String message = context.getString(R.string.app_prmsg);
                String chooserTitle = context.getString(R.string.app_cgc);
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The message starts with the app name in square brackets on its own line,
                    // followed by the promotional text. A link is added after a blank line.
                    StringBuilder text = new StringBuilder("[ ")
                            .append(context.getResources().getString(R.string.app_name)).append(" ]\n").append(message);
                    AppUtils.ensureInitialized();
                    // The link built from the package name is used only when the fixed share link
                    // is blank.
                    text.append(AppUtils.isBlank("http://share.example/app")
                            ? "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName()
                            : "\n\n" + "http://share.example/app");
                    // setType marks the extra as plain text, and createChooser lets the user pick
                    // the target app.
                    context.startActivity(Intent.createChooser(
                            intent.putExtra(Intent.EXTRA_TEXT, text.toString()).setType("text/plain"), chooserTitle));
                } catch (Exception e) {
                    // Sharing failures are ignored
                }
                break;
            }
            case 1:
                AppUtils.openDeveloperPage(context);
                break;
            case 2:
                AppUtils.openPlayStoreApp(context, context.getPackageName());
                break;
            default: break;
        }
    }
}
