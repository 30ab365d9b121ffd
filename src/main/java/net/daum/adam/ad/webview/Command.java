package net.daum.adam.ad.webview;

import org.json.JSONObject;

/**
 * A command from CommandRouter's table; args are the mraid:// URL's parameters, all strings.
 */
interface Command {
	void handleCall(JSONObject args, CommandSink sink);
}
