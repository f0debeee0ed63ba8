package com.alibaba.taurus.tao.log.utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The TLog files of the log folder. Each file holds one day of one process and is named
 * &lt;process&gt;_&lt;yyyyMMdd&gt;.log.
 */
public class TLogFileManager {

    private static final String SUFFIX = ".log";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static volatile File logDir;

    public static void setLogDir(File dir) {
        logDir = dir;
    }

    /** The file that the given process writes today. */
    public static File getTodayLogFile(String processName) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
        return new File(logDir, processName + "_" + day + SUFFIX);
    }

    /** Paths of all log files, oldest day first; empty before TLog is initialized. */
    public static List<String> getAllLogs() {
        List<String> logs = new ArrayList<>();
        File dir = logDir;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(dayOf(a), dayOf(b)));
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(SUFFIX)) {
                    logs.add(file.getAbsolutePath());
                }
            }
        }
        return logs;
    }

    /** Paths of the log files whose day overlaps [startTime, endTime]. */
    public static List<String> getLogsByTime(long startTime, long endTime) {
        List<String> logs = new ArrayList<>();
        for (String path : getAllLogs()) {
            File file = new File(path);
            long day = dayOf(file);
            if (day <= endTime && day + DAY_MILLIS > startTime) {
                logs.add(path);
            }
        }
        return logs;
    }

    /** Deletes the log files of days more than maxDays before today. */
    public static void deleteOlderThan(int maxDays) {
        long limit = System.currentTimeMillis() - maxDays * DAY_MILLIS;
        for (String path : getAllLogs()) {
            File file = new File(path);
            if (file.lastModified() < limit) {
                file.delete();
            }
        }
    }

    /** Start of the day in the file name, or its last change when the name holds none. */
    private static long dayOf(File file) {
        String name = file.getName();
        int start = name.lastIndexOf('_') + 1;
        int end = name.length() - SUFFIX.length();
        if (start > 0 && end > start) {
            try {
                return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(name.substring(start, end)).getTime();
            } catch (ParseException ignore) {
                // not a day
            }
        }
        return file.lastModified();
    }
}
