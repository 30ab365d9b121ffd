/*
 * Command handler for makeCall. It reads "number" from the arguments and, if the sink is a
 * TelSink, passes it a tel: URI, so a number 0212345678 becomes "tel:0212345678". A missing or
 * empty number, or any other exception, becomes an error event for makeCall.
 */
package net.daum.adam.ad.webview;

import android.text.TextUtils;

import org.json.JSONObject;

final class TelCallHandler implements Command {

    /*
     * (non-Javadoc)
     * 
     * @see Command#handleCall(org.json.JSONObject, CommandSink)
     */
    @Override
    public final void handleCall(JSONObject args, CommandSink commandSink) {
        String command = "makeCall";
        String number;
        try {
            number = args.getString("number");
            if (TextUtils.isEmpty(number)) {
                throw new Exception("There is no number to call.");
            }
            
            StringBuilder phoneNumberBuilder = new StringBuilder("tel:");
            // A sink that is not a TelSink gets neither a call nor an error.
            if ( commandSink instanceof TelSink ) {
                ((TelSink) commandSink).call(phoneNumberBuilder.append(number).toString());
            }
            
        } catch (Exception e) {
            // The message is passed first and the command second; a missing key reports the
            // JSONException's message.
            commandSink.fireErrorEvent(e.getMessage(), command);
        }
    }    
}
