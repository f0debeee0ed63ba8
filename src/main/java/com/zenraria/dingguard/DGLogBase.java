/*
 * Formats log lines, lets an optional shared filter drop them, prints them to logcat, appends them
 * to one file per day, and deletes daily files older than a week. printlns is the single path:
 * build the text, consult mLogFilter, show on the console, then queue the file write on a
 * single-thread executor. Cleanup logs through the same path, so its messages are filtered and
 * written too.
 */
package com.zenraria.dingguard;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dinggov.DinggovAppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DGLogBase {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    /**
     * Shared by every caller through the static setters; null means everything is logged.
     */
    private static LogFilter mLogFilter;

    private static String TAG = DGLogBase.class.getSimpleName();

    /**
     * One worker runs queued writes one at a time in submission order, so lines from different
     * threads never interleave inside one write.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Computed once at class load, so the application reachable through DinggovAppContext must be
     * set before this class is first touched; it ends in a slash so a date can be appended
     * directly.
     */
    private static final String DEF_DIR = DinggovAppContext.getApplication().getFilesDir().getAbsolutePath() + "/DingGuard/UMLogs/";


    public interface LogFilter {
        boolean isLoggable(int level, String tag, String msg);
    }

    public static void setLogFilter(LogFilter logFilter) {
        mLogFilter = logFilter;
    }

    /**
     * Builds "tag : msg trace" with null parts left out, then prefixes level and module; for level
     * 4, module "DGU", tag "A" and msg "x" the text is "[p4] [M_DGU] A : x " with a trailing
     * space.
     */
    protected static void printlns(String logDir, String module,
                          int level, String tag,
                          String msg, Throwable tr) {
        String sp = " ";

        String m = "";
        if (tag != null) {
            m = tag;
        }
        m = m + " : ";
        if (msg != null) {
            m = m + msg;
        }
        m = m + " ";
        if (tr != null) {
            m = m + exception2Str(tr);
        }
        if (m == null) {
            m = "";
        }

        String logContent = "[p" + level + "]" + sp + "[M_" + (module == null ? "" : module) + "]" + sp + m;
        // The filter sees the fully formatted text, not the raw message, and a false result drops
        // the line from both console and file.
        if (mLogFilter != null && !mLogFilter.isLoggable(level, tag, logContent)) {
            return;
        }

        showConsoleLog(level, "T", logContent);
        // An empty or null logDir falls back to DEF_DIR; a custom directory needs a trailing
        // separator because the file name is concatenated onto it.
        writeLogWithSeg(TextUtils.isEmpty(logDir) ? DEF_DIR : logDir, "T", logContent);
    }

    /**
     * Levels 2 to 6 equal the android.util.Log constants; ASSERT (7) and any other value reach the
     * default branch and go only to the file.
     */
    private static void showConsoleLog(int level, String tag, String info
    ) {
        switch (level) {
            case Log.VERBOSE:
                Log.v(tag, info);
                break;
            case Log.DEBUG:
                Log.d(tag, info);
                break;
            case Log.INFO:
                Log.i(tag, info);
                break;
            case Log.WARN:
                Log.w(tag, info);
                break;
            case Log.ERROR:
                Log.e(tag, info);
                break;
            default:
                break;
        }
    }

    private static void logD(String tag, String msg) {
        printlns(null, null, DEBUG, tag, msg , null);
    }

    private static void logE(String tag, String msg) {
        printlns(null, null, ERROR, tag, msg , null);
    }

    private static String exception2Str(Throwable e) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(buffer);
        e.printStackTrace(writer);
        writer.close();
        return buffer.toString();
    }

    /**
     * Deletes files in the log directory whose name starts with a yyyy-MM-dd date and ends in .log
     * when that day's local midnight is more than 7×24 hours before now.
     */
    public static void checkAndDelExpiredLogFile(String logDir) {
        logD(TAG, "检查并删除过期日志");
        File dirFile = new File(TextUtils.isEmpty(logDir) ? DEF_DIR : logDir);
        final long current = System.currentTimeMillis();
        final int days = 7;
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        File[] expireFiles = new File[1];
        expireFiles[0] = dirFile;
        for (File file : expireFiles) {
            if (file.isDirectory()) {
                // parse reads only the leading date, so "<date>.log" parses while other .log names
                // throw ParseException, are logged and are kept.
                File[] files = file.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        String dateString = pathname.getName();
                        if (!TextUtils.isEmpty(dateString) && dateString.endsWith(".log")) {
                            try {
                                Date date = df.parse(dateString);
                                long diff = current - date.getTime();
                                // 7 × 86,400,000 = 604,800,000 ms, which fits in an int before
                                // widening to long.
                                long dayMillis = days * 24 * 60 * 60 * 1000;
                                if (diff > dayMillis) {
                                    logD(TAG, dateString + "过期，进行删除");
                                    return true;
                                }
                            } catch (ParseException e) {
                                logE(TAG, "exception:" + e);
                            }
                        }
                        return false;
                    }
                });
                // listFiles returns null when the directory cannot be read, ending the cleanup.
                if (files == null) {
                    return;
                }
                logD(TAG, "过期日志数量：" + files.length);
                for (File p : files) {
                    boolean success = p.delete();
                    logD(TAG, p.getName() + " delete result:" + success);
                }
            }
        }
    }


    /**
     * Runs on sExecutor, so the date is taken when the task runs and a line queued just before
     * midnight can land in the next day's file.
     */
    private static void writeLogWithSeg(final String logDir, final String tag, final String content) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Date d = new Date();
                String dateTime = getLongDateTimeStr(d.getTime());
                String date = android.text.format.DateFormat.format("yyyy-MM-dd", d).toString();
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
                        File file = new File(logDir + date + ".log");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        FileWriter fw = new FileWriter(file, true);
                        StringBuilder builder = new StringBuilder();
                        String seg = tag + " : ";
                        // Line format is "[date kk:mm:ss] [pid-threadId] T : content"; the thread
                        // id is the executor's worker, not the caller's.
                        builder.append("[").append(dateTime).append("] ").append("[").append(android.os.Process.myPid()).append("-").append(Thread.currentThread().getId()).append("] ").append(seg).append(content).append("\n");
                        try {
                            fw.write(builder.toString());
                        } finally {
                            fw.close();
                        }
                    }
                } catch (IOException e) {
                }
            }
        });
    }

    /**
     * kk is the 1–24 hour field, so a time just after midnight shows as 24, e.g. "24:05:00".
     */
    public static String getLongDateTimeStr(long datetime) {
        String strShortTime = android.text.format.DateFormat.format("yyyy-MM-dd kk:mm:ss", datetime).toString();
        return strShortTime;
    }
}
