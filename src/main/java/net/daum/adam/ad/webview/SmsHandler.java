package net.daum.adam.ad.webview;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Handles the sendSMS command by passing an sms: URI with the "number" argument to a TelSink.
 */
final class SmsHandler implements Command {

    @Override
    public final void handleCall(JSONObject args, CommandSink commandSink) {
        try {
            String number = args.getString("number");
            if (TextUtils.isEmpty(number)) {
                throw new Exception("There is no number to send to.");
            }
            commandSink.call("sms:" + number);
        } catch (Exception e) {
            commandSink.fireErrorEvent(e.getMessage(), "sendSMS");
        }
    }
}
