package com.example.sw_sdk.util.ilog.file_log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends log text to one file a day in a folder: prefix, the date (yyyy-MM-dd) and suffix. */
public class LogFileManager {

    private final File dir;
    private final String prefix;
    private final String suffix;

    public LogFileManager(String logDir) {
        this(logDir, "Log_", ".txt");
    }

    public LogFileManager(String logDir, String prefix, String suffix) {
        this.dir = new File(logDir);
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public synchronized void writeLogToFile(String log) {
        if (log == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(new File(dir, prefix + day + suffix), true)) {
            writer.write(log);
            if (!log.endsWith("\n")) {
                writer.write("\n");
            }
        } catch (IOException ignored) {
        }
    }
}
