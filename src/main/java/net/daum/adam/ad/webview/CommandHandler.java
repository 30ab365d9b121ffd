package net.daum.adam.ad.webview;

import android.os.Bundle;

import java.util.Iterator;

import net.daum.adam.common.BitmapDownloadHandler;

import org.json.JSONObject;

/**
 * Runs one mraid://command?params URL on the view's controller, then tells the page the command
 * is complete. makeCall and sendSMS go to CommandRouter's table, which completes them itself. A
 * failure, such as a missing parameter, goes to the page as an error event for that command.
 */
class CommandHandler {

	static void handle(String command, JSONObject params, CommandSink sink) {
		try {
			if (command.equals("makeCall") || command.equals("sendSMS")) {
				CommandRouter.dispatch(command, params, sink);
				return;
			} else if (command.equals("close")) {
				sink.close();
			} else if (command.equals("expand")) {
				sink.expand();
			} else if (command.equals("resize")) {
				sink.resize();
			} else if (command.equals("setExpandProperties")) {
				sink.setExpandProperties(params);
			} else if (command.equals("setResizeProperties")) {
				sink.resizeProperties = params;
			} else if (command.equals("setOrientationProperties")) {
				sink.setOrientationProperties(params);
			} else if (command.equals("useCustomClose")) {
				sink.setCloseButtonVisibility(params.getBoolean("useCustomClose"));
			} else if (command.equals("open")) {
				sink.getAdView().openUrl(params.getString("url"));
			} else if (command.equals("storePicture")) {
				String uri = params.getString("uri");
				// The dialog's texts may come with the command, e.g. dialogTitle or saveButtonLabel.
				Bundle texts = new Bundle();
				for (Iterator<String> keys = params.keys(); keys.hasNext();) {
					String key = keys.next();
					texts.putString(key, params.getString(key));
				}
				new BitmapDownloadHandler(new SaveImageDialog(sink, texts)).request(4, uri);
			}
		} catch (Exception e) {
			sink.fireErrorEvent(e.getMessage(), command);
		}
		sink.completeCommand(command);
	}
}
