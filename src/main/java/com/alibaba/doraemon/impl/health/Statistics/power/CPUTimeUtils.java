package com.alibaba.doraemon.impl.health.Statistics.power;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU time counters from /proc, in clock ticks: the app process's user and system time, and the
 * whole device's total time, so that the app's share of the CPU over a period can be computed.
 */
public class CPUTimeUtils {

    /** User (utime) and system (stime) ticks the process has used since it started. */
    public static class AppCpuInfo {
        public long utime;
        public long stime;
    }

    /** The app process's CPU time; both values stay 0 when /proc/pid/stat can't be read. */
    public static AppCpuInfo getCPUTimeByApp(Context context) {
        AppCpuInfo info = new AppCpuInfo();
        try {
            String stat = readFirstLine("/proc/" + Process.myPid() + "/stat");
            // Fields after the ")" that closes the name start at field 3 (state); utime and
            // stime are fields 14 and 15.
            String[] fields = stat.substring(stat.lastIndexOf(')') + 1).trim().split("\\s+");
            info.utime = Long.parseLong(fields[11]);
            info.stime = Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            // left at 0
        }
        return info;
    }

    /**
     * The sum of the "cpu" line of /proc/stat. Throws when the file can't be read, as on
     * Android 8 and later, so that callers can turn the CPU monitor off.
     */
    public static long getCPUTotalTime() throws IOException {
        String line = readFirstLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            throw new IOException("no cpu line in /proc/stat");
        }
        String[] fields = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        return total;
    }

    private static String readFirstLine(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        }
    }
}
