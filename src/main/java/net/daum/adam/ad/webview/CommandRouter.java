/*
 * Routes a named command from the ad's script bridge to a handler. makeCall and sendSMS go to
 * their registered Command objects, and the controller is then told the command completed. Any
 * other name falls through to CommandHandler.handle.
 */
package net.daum.adam.ad.webview;

import java.util.HashMap;
import java.util.Map;

import net.daum.adam.ad.core.AdLog;

import org.json.JSONObject;

final class CommandRouter extends CommandHandler {
  private static final String TAG = CommandRouter.class.getSimpleName();
  private static final Map<String, Command> commands = new HashMap<>();

  static {
    commands.put("makeCall", new TelCallHandler());
    commands.put("sendSMS", new SmsHandler());
  }
  
  public static void dispatch(final String command, final JSONObject params, final CommandSink controller) {
    if (controller == null) {
      AdLog.log(TAG, "Cannot execute command. `viewController` doesn't exists.");
    } else {
      Command c = commands.get(command);
      // completeCommand is called here only on the registered path.
      if (c == null) {
        // no extra command registered, use the default handler
        CommandHandler.handle(command, params, controller);
      } else {
        c.handleCall(params, controller);
        controller.completeCommand(command);
      }
    }
  }
}
