/*
 * Records the stack trace of every uncaught exception through MTLogUtil.addCrashLog, then passes
 * the exception on to whichever default handler was installed before. A single shared instance is
 * installed by calling init, and it only takes effect from that call onward.
 */
package com.quatenex.meetingsdk.utils;

import android.content.Context;

import com.example.sw_sdk.ui.utils.MTLogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    /**
     * An eager singleton, created when the class loads and returned by getInstance.
     */
    public static CrashHandler INSTANCE = new CrashHandler(); //CrashHandler 单例
    public Context mContext; //程序的 Context对象
    public Thread.UncaughtExceptionHandler mDefaultHandler;  // 系统默认的 UncaughtException处理类
    public Map<String, String> infos = new HashMap<>();
    public DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss SSS");  //用于格式化日期

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // The previous handler has to be read before this instance is installed. In the reverse
        // order, mDefaultHandler would refer to this same instance.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();   // 获取系统默认的 UncaughtException 处理器
        Thread.setDefaultUncaughtExceptionHandler(this);  // 设置该 CrashHandler 为程序的默认处理器
    }

    /**
     * 当 UncaughtException 发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 记录异常堆栈
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Writes the whole trace, including any causes, into the string buffer that is then
        // logged.
        ex.printStackTrace(printWriter);
        MTLogUtil.addCrashLog(stringWriter.toString());
        printWriter.close();
        // With no previous handler the crash is only logged, and the method simply returns.
        if (mDefaultHandler != null) {  // 如果系统提供了默认的异常处理器，则交给系统处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
