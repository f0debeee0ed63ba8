package com.alibaba.doraemon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The process's memory figures. */
public class MemoryUtil {

    /** The resident set size from /proc/self/status, in kB as the kernel reports it. */
    public static class ProcessStatus {
        public long vmRSS;
    }

    /** The Java heap: {allocated, used, free}, in bytes. */
    public static long[] getHeapDalvik() {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        long free = runtime.freeMemory();
        return new long[]{total, total - free, free};
    }

    /** The native heap: {size, allocated, free}, in bytes. */
    public static long[] getHeapNative() {
        return new long[]{Debug.getNativeHeapSize(), Debug.getNativeHeapAllocatedSize(),
                Debug.getNativeHeapFreeSize()};
    }

    /** PSS of the process: {dalvik, native, total}, in kB; zeros when it can't be read. */
    public static long[] getPSS(Context context, int pid) {
        long[] pss = new long[3];
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am == null ? null : am.getProcessMemoryInfo(new int[]{pid});
        if (infos != null && infos.length > 0 && infos[0] != null) {
            pss[0] = infos[0].dalvikPss;
            pss[1] = infos[0].nativePss;
            pss[2] = infos[0].getTotalPss();
        }
        return pss;
    }

    /** This process's status; vmRSS stays 0 when it can't be read. */
    public static ProcessStatus readProcessStatus() {
        ProcessStatus status = new ProcessStatus();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmRSS:")) {
                    status.vmRSS = firstNumber(line);
                    break;
                }
            }
        } catch (IOException ignored) {
        }
        return status;
    }

    private static long firstNumber(String line) {
        String[] parts = line.substring(line.indexOf(':') + 1).trim().split("\\s+");
        try {
            return Long.parseLong(parts[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
