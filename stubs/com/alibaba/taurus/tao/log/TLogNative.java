// Stand-in for TLog's native log writer (a JNI library that is not served): appends each line as
// text to the log file that TLogInitializer opens, and to logcat before one is open.
package com.alibaba.taurus.tao.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TLogNative {

    private static File logFile;
    private static LogLevel minLevel = LogLevel.V;

    /** Opens logFile for appending; lines below level are dropped. */
    static synchronized void init(File file, LogLevel level) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        logFile = file;
        minLevel = level;
    }

    public static synchronized void writeCodeLog(LogLevel level, String module, String tag, String message) {
        if (logFile == null) {
            TLog.toLogcat(level, module, tag, message);
            return;
        }
        if (level.ordinal() < minLevel.ordinal()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + level.name() + "/" + module + "." + tag + ": " + message + "\n");
        } catch (IOException e) {
            TLog.toLogcat(level, module, tag, message);
        }
    }
}
