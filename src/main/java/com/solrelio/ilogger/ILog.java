/*
 * Static shorthand for the shared ILogger: every method here fetches the singleton through
 * ILogger.getInstance() and forwards to the same level (verbose to v, debug to d, info to i, warn
 * to w, error to e), so the singleton's switches and listener govern all of these calls.
 */
package com.solrelio.ilogger;

public class ILog {

	public static void verbose(String tag, String category, String msg, boolean hasStack) {
		ILogger.getInstance().v(tag, category, msg, hasStack);
	}

	public static void debug(String tag, String category, String msg, boolean hasStack) {
		ILogger.getInstance().d(tag, category, msg, hasStack);
	}

	public static void info(String tag, String category, String msg, boolean hasStack) {
		ILogger.getInstance().i(tag, category, msg, hasStack);
	}

	public static void warn(String tag, String category, String msg, boolean hasStack) {
		ILogger.getInstance().w(tag, category, msg, hasStack);
	}

	public static void error(String tag, String category, String msg, boolean hasStack) {
		ILogger.getInstance().e(tag, category, msg, hasStack);
	}

	/**
	 * Overloads without a category pass null, which obtainCategory treats as no category, so the
	 * message gets no bracketed prefix.
	 */
	public static void verbose(String tag, String msg, boolean hasStack) {
		ILogger.getInstance().v(tag, null, msg, hasStack);
	}

	public static void debug(String tag, String msg, boolean hasStack) {
		ILogger.getInstance().d(tag, null, msg, hasStack);
	}

	public static void info(String tag, String msg, boolean hasStack) {
		ILogger.getInstance().i(tag, null, msg, hasStack);
	}

	public static void warn(String tag, String msg, boolean hasStack) {
		ILogger.getInstance().w(tag, null, msg, hasStack);
	}

	public static void error(String tag, String msg, boolean hasStack) {
		ILogger.getInstance().e(tag, null, msg, hasStack);
	}


	/**
	 * Overloads without hasStack pass false, so no stack trace is appended to the message.
	 */
	public static void verbose(String tag, String category, String msg) {
		ILogger.getInstance().v(tag, category, msg,false);
	}

	public static void debug(String tag, String category, String msg) {
		ILogger.getInstance().d(tag, category, msg,false);
	}

	public static void info(String tag, String category, String msg) {
		ILogger.getInstance().i(tag, category, msg,false);
	}

	public static void warn(String tag, String category, String msg) {
		ILogger.getInstance().w(tag, category, msg,false);
	}

	public static void error(String tag, String category, String msg) {
		ILogger.getInstance().e(tag, category, msg,false);
	}

	/**
	 * The two-argument forms apply both defaults, e.g. info("Net", "ok") ends up as i("Net", null,
	 * "ok", false).
	 */
	public static void verbose(String tag, String msg) {
		ILogger.getInstance().v(tag, null, msg,false);
	}

	public static void debug(String tag, String msg) {
		ILogger.getInstance().d(tag, null, msg,false);
	}

	public static void info(String tag, String msg) {
		ILogger.getInstance().i(tag, null, msg,false);
	}

	public static void warn(String tag, String msg) {
		ILogger.getInstance().w(tag, null, msg,false);
	}

	public static void error(String tag, String msg) {
		ILogger.getInstance().e(tag, null, msg,false);
	}
}
