/*
 * Routes log calls to BaseLog.printlns with a fixed directory and the module "EM". Each of d, i
 * and e has a Throwable overload and a String overload, and each passes null for the other
 * argument. debugRegister and debugPush add a tag and log at debug level through d.
 */
package com.zenraria.emmsdk.consts;

import android.util.Log;

import com.zenraria.emm.support.log.BaseLog;

public class NsLog extends BaseLog{
	private static final String DEF_DIR = null;
	private static final String DEF_MODULE = "EM";
	private static String TAG = NsLog.class.getSimpleName();

	public static void checkAndDelExpiredLogFile(){
		// Expiry cleanup uses the same directory value that the print calls use.
		BaseLog.checkAndDelExpiredLogFile(DEF_DIR);
	}

	public static void d(String methodName, Throwable t){
		BaseLog.printlns(DEF_DIR, DEF_MODULE, Log.DEBUG, methodName, null, t);
	}
	public static void d(String methodName, String msg){
		BaseLog.printlns(DEF_DIR, DEF_MODULE, Log.DEBUG, methodName, msg, null);
	}

	public static void i(String methodName, Throwable t){
		BaseLog.printlns(DEF_DIR, DEF_MODULE, Log.INFO,  methodName, null, t);
	}
	public static void i(String methodName, String msg){
		BaseLog.printlns(DEF_DIR, DEF_MODULE, Log.INFO,  methodName, msg, null);
	}

	public static void e(String methodName, Throwable t){
		BaseLog.printlns(DEF_DIR, DEF_MODULE, Log.ERROR, methodName, null, t);
	}
	public static void e(String methodName, String msg){
		BaseLog.printlns(DEF_DIR, DEF_MODULE, Log.ERROR, methodName, msg, null);
	}
	public static void debugRegister(String methodName,String msg){
		// For example, msg "ok" is logged as "[DRegister] ok".
		d(methodName, "[DRegister] "+msg);
	}

	public static void debugPush(String methodName, String msg){
		d(methodName, "[DPush] "+msg);
	}

	public static void st(String tag) {
	}

}
