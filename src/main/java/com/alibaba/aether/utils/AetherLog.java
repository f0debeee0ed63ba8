/*
 * Gates calls to a shared "aether" logger by one static threshold. Each level method forwards its
 * tag, message and optional throwable only when the threshold is at or below that method's fixed
 * number. It returns the logger's result, or 0 when the call is suppressed. The wtf methods always
 * forward.
 */
package com.alibaba.aether.utils;

import com.alibaba.doraemon.Logger;

public class AetherLog {

	protected static final Logger logger = Logger.getLogger("aether");

	/**
	 * Threshold shared by all methods. The default 2 lets every level through, while setLevel(5)
	 * keeps only warn, error and wtf.
	 */
	private static int level = 2;

	public static void setLevel(int level) {
		AetherLog.level = level;
	}

	/**
	 * Compares the given level with the threshold. The level methods gate on their own constants
	 * and do not go through this method.
	 */
	public static boolean isLoggable(int level) {
		return level >= AetherLog.level;
	}

	public static int debug(String tag, String msg) {
		if (level <= 3) {
			return logger.d(tag, msg);
		} else {
			return 0;
		}
	}

	public static int debug(String tag, String msg, Throwable tr) {

		if (level <= 3) {
			return logger.d(tag,msg,tr);
		} else {
			return 0;
		}

	}

	public static int error(String tag, String msg) {

		if (level <= 6) {
			return logger.e(tag,msg);
		} else {
			return 0;
		}

	}

	public static int error(String tag, String msg, Throwable tr) {

		if (level <= 6) {
			return logger.e(tag,msg,tr);
		} else {
			return 0;
		}

	}

	public static int info(String tag, String msg) {

		if (level <= 4) {
			return logger.i(tag,msg);
		} else {
			return 0;
		}

	}

	public static int info(String tag, String msg, Throwable tr) {

		if (level <= 4) {
			return logger.i(tag,msg,tr);
		} else {
			return 0;
		}

	}

	public static int verbose(String tag, String msg) {

		if (level <= 2) {
			return logger.v(tag,msg);
		} else {
			return 0;
		}

	}

	public static int verbose(String tag, String msg, Throwable tr) {

		if (level <= 2) {
			return logger.v(tag,msg,tr);
		} else {
			return 0;
		}

	}

	public static int warn(String tag, String msg) {

		if (level <= 5) {
			return logger.w(tag,msg);
		} else {
			return 0;
		}

	}

	public static int warn(String tag, String msg, Throwable tr) {

		if (level <= 5) {
			return logger.w(tag,msg,tr);
		} else {
			return 0;
		}

	}
	
	public static int wtf(String tag, String msg) {
		return logger.wtf(tag,msg);
	}
	
	public static int wtf(String tag, String msg, Throwable tr) {
		return logger.wtf(tag,msg,tr);
	}
	
	public static int wtf(String tag, Throwable tr) {
		return logger.wtf(tag,tr);
	}
	
}
