package com.zenraria.emm.support.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared log sink of the agent: every module logger forwards here with its module name. Lines go
 * to logcat (unless the filter refuses them) and, once a context is set, to a daily file under
 * the app's files dir ("log/" or the given sub-folder); files older than a week are removed.
 */
public class BaseLog {

    public interface LogFilter {
        boolean isLoggable(int level, String tag, String msg);
    }

    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private static final String LOG_DIR = "log";
    private static volatile LogFilter sFilter;
    private static volatile Context sContext;

    public static void setLogFilter(LogFilter filter) {
        sFilter = filter;
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static void printlns(String dir, String module, int level, String tag, String msg, Throwable t) {
        String text = msg != null ? msg : (t != null ? Log.getStackTraceString(t) : "");
        String fullTag = module == null ? tag : module + "-" + tag;
        LogFilter filter = sFilter;
        if (filter != null && !filter.isLoggable(level, fullTag, text)) {
            return;
        }
        Log.println(level, fullTag == null ? "" : fullTag, text);
        writeFile(dir, level, fullTag, text);
    }

    private static synchronized void writeFile(String dir, int level, String tag, String text) {
        File folder = logFolder(dir);
        if (folder == null || (!folder.exists() && !folder.mkdirs())) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(folder, day + ".log"), true))) {
            out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + " " + tag + ": " + text);
        } catch (IOException ignored) {
            // logging must never break the caller
        }
    }

    private static File logFolder(String dir) {
        Context context = sContext;
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), dir == null ? LOG_DIR : dir);
    }

    public static void checkAndDelExpiredLogFile(String dir) {
        File folder = logFolder(dir);
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - KEEP_MILLIS;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
