/*
 * Static logging facade that forwards each message to BaseLog.printlns at debug, info or error
 * level under the fixed label "NN", passing either the text or the throwable and null for the
 * rest.
 */
package app.device;

import android.util.Log;

import com.zenraria.emm.support.log.BaseLog;

public class AppLogger extends BaseLog {

	public static void d(String tag, String text) {
		BaseLog.printlns(null, "NN", Log.DEBUG, tag, text, null);
	}

	public static void i(String tag, String text) {
		BaseLog.printlns(null, "NN", Log.INFO, tag, text, null);
	}

	public static void e(String tag, String text) {
		BaseLog.printlns(null, "NN", Log.ERROR, tag, text, null);
	}

	public static void e(String tag, Throwable e) {
		BaseLog.printlns(null, "NN", Log.ERROR, tag, null, e);
	}
}
