/*
 * Formats a log message and sends it to Android's Log and to an optional listener, through one
 * process-wide instance. Each four-argument level method checks the switches, prefixes the message
 * with this class's simple name and then a bracketed category, optionally appends the current call
 * stack, and writes the result to each enabled output; the shorter overloads only supply a null
 * category or false for hasStack. The switches and listener are plain fields on the shared
 * instance, so a setter call changes output for every caller from then on.
 */
package com.solrelio.ilogger;

import android.text.TextUtils;
import android.util.Log;

public class ILogger {

	/**
	 * 动态开关
	 */
	private boolean  localTag = true;
	/**
	 * When false, nothing goes to android.util.Log, though a set listener still receives messages.
	 */
	private boolean  localLog = true;
	/**
	 * Master switch: when false, every level method returns before doing any work.
	 */
	private boolean  canLog = true;

	private LogListener logListener;

	public interface LogListener{
		void v(String tag,String msg);
		void d(String tag,String msg);
		void i(String tag,String msg);
		void w(String tag,String msg);
		void e(String tag,String msg);
	}

	/**
	 * Holder idiom: INSTANCE is built when getInstance first touches this class, and that one
	 * object is returned on every call.
	 */
	static class InstanceHolder {
		private static ILogger INSTANCE = new ILogger();
		private InstanceHolder(){}
	}

	/**
	 * Setters return this so calls can be chained, e.g.
	 * getInstance().setLocalLog(false).setLogListener(l).
	 */
	public ILogger setLocalTag(boolean localTag){
		this.localTag = localTag;
		return this;
	}

	public ILogger setLocalLog(boolean localLog){
		this.localLog = localLog;
		return this;
	}

	public ILogger setLogListener(LogListener logListener){
		this.logListener = logListener;
		return this;
	}

	public ILogger setCanLog(boolean canLog){
		this.canLog = canLog;
		return this;
	}

	private final String TAG = getClass().getSimpleName();

	/**
	 * 处理TAG，增加TAG
	 * @param msg
	 * @return
	 */
	protected String obtainTag( String msg) {
		// With localTag on, "ok" becomes "ILogger: ok"; TAG comes from getClass(), so a subclass
		// instance would use its own name.
		if (localTag) return TAG + ": " + msg;
		else return msg;
	}

	/**
	 * 增加 分类
	 * @param category
	 * @param msg
	 * @return
	 */
	protected String obtainCategory(String category, String msg) {
		if (TextUtils.isEmpty(category)) return msg;
		else return "[" + category + "]: " + msg;
	}

	/**
	 * 通过堆栈 获取详细信息
	 * @param message
	 * @return
	 */
	public String obtainMessageWithStack(String message) {
		StringBuilder buffer = new StringBuilder(message).append("\r\n");
		// 会丢失 所在类
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// The first four elements of the trace are skipped; each later one is appended as tab,
		// class.method, tab, (file:line) and CRLF.
		int stackOffset = 4;

		StackTraceElement element;
		for (int i = stackOffset; i < elements.length; i++) {
			element = elements[i];
			buffer.append("\t").append(element.getClassName()).append(".")
					.append(element.getMethodName()).append("\t")
					.append("(").append(element.getFileName()).append(":")
					.append(element.getLineNumber()).append(")").append("\r\n");
		}
		return buffer.toString();
	}

	public void v(String tag, String category, String msg, boolean hasStack) {
		if (!canLog) return;
		// With neither output active, return before building the prefixed string or walking the
		// stack.
		if (!localLog && logListener == null) return;

		// The tag prefix is applied first and the category wraps it, so category "net" and message
		// "ok" give "[net]: ILogger: ok".
		msg = obtainCategory(category, obtainTag(msg));
		if (localLog) Log.v(tag, hasStack ? obtainMessageWithStack(msg) : msg);

		if (logListener != null) {
			// The listener receives the same prefixed text as Log; when hasStack is true the stack
			// suffix is built by a separate call here.
			logListener.v(tag, hasStack ? obtainMessageWithStack(msg) : msg);
		}
	}

	public void d(String tag, String category, String msg, boolean hasStack) {
		if (!canLog) return;
		if (!localLog && logListener == null) return;

		msg = obtainCategory(category, obtainTag(msg));
		if (localLog) Log.d(tag, hasStack ? obtainMessageWithStack(msg) : msg);

		if (logListener != null) {
			logListener.d(tag, hasStack ? obtainMessageWithStack(msg) : msg);
		}
	}

	public void i(String tag, String category, String msg, boolean hasStack) {
		if (!canLog) return;
		if (!localLog && logListener == null) return;

		msg = obtainCategory(category, obtainTag(msg));
		if (localLog) Log.i(tag, hasStack ? obtainMessageWithStack(msg) : msg);

		if (logListener != null) {
			logListener.i(tag, hasStack ? obtainMessageWithStack(msg) : msg);
		}
	}

	public void w(String tag, String category, String msg, boolean hasStack) {
		if (!canLog) return;
		if (!localLog && logListener == null) return;

		msg = obtainCategory(category, obtainTag(msg));
		if (localLog) Log.w(tag, hasStack ? obtainMessageWithStack(msg) : msg);

		if (logListener != null) {
			logListener.w(tag, hasStack ? obtainMessageWithStack(msg) : msg);
		}
	}

	public void e(String tag, String category, String msg, boolean hasStack) {
		if (!canLog) return;
		if (!localLog && logListener == null) return;

		msg = obtainCategory(category, obtainTag(msg));
		if (localLog) Log.e(tag, hasStack ? obtainMessageWithStack(msg) : msg);

		if (logListener != null) {
			logListener.e(tag, hasStack ? obtainMessageWithStack(msg) : msg);
		}
	}

	public void v(String tag, String msg, boolean hasStack) {
		v(tag, null, msg, hasStack);
	}

	public void d(String tag, String msg, boolean hasStack) {
		d(tag, null, msg, hasStack);
	}

	public void i(String tag, String msg, boolean hasStack) {
		i(tag, null, msg, hasStack);
	}

	public void w(String tag, String msg, boolean hasStack) {
		w(tag, null, msg, hasStack);
	}

	public void e(String tag, String msg, boolean hasStack) {
		e(tag, null, msg, hasStack);
	}


	public void v(String tag, String category, String msg) {
		v(tag, category, msg,false);
	}

	public void d(String tag, String category, String msg) {
		d(tag, category, msg,false);
	}

	public void i(String tag, String category, String msg) {
		i(tag, category, msg,false);
	}

	public void w(String tag, String category, String msg) {
		w(tag, category, msg,false);
	}

	public void e(String tag, String category, String msg) {
		e(tag, category, msg,false);
	}

	public void v(String tag, String msg) {
		v(tag, null, msg,false);
	}

	public void d(String tag, String msg) {
		d(tag, null, msg,false);
	}

	public void i(String tag, String msg) {
		i(tag, null, msg,false);
	}

	public void w(String tag, String msg) {
		w(tag, null, msg,false);
	}

	public void e(String tag, String msg) {
		e(tag, null, msg,false);
	}

	public static ILogger getInstance() {
		return InstanceHolder.INSTANCE;
	}
}
