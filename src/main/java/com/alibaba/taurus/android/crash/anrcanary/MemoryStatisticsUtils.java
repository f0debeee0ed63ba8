/*
 * Samples the process's memory and descriptor state and names the first limit it breaks. describe
 * gathers heap and PSS figures through collectMemInfo and /proc status fields through
 * readProcessStatus. readProcessStatus counts open descriptors via getFdInfo, which past the fd
 * limit asks FdReasonScanner for the dominant descriptor type. getAbnormalReason checks both
 * results against MemoryStatistic limits, and getReasonName turns the code into a label. Failures
 * during collection are logged and leave fields at their defaults rather than throwing.
 */
package com.alibaba.taurus.android.crash.anrcanary;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.MemoryUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;

class MemoryStatisticsUtils {

    private static final String TAG = "MemoryStatisticsUtils";
    /**
     * Captured once when the class initializes; used for the status path and the memory query.
     */
    private static final int PID = android.os.Process.myPid();
    public static final String MEMORY_INFO_KEY = "memory_info";

    /**
     * Codes returned by getAbnormalReason; REASON_NONE means no limit was crossed.
     */
    public static final int REASON_NONE = -1;
    public static final int REASON_UNKNOWN = 0;
    public static final int REASON_VMSIZE = 1;
    public static final int REASON_FD = 2;
    public static final int REASON_JAVA_HEAP = 3;
    public static final int REASON_NATIVE_HEAP = 4;
    public static final int REASON_THREAD = 5;

    public static String describe() {
        int reasonCode = getAbnormalReason(collectMemInfo(), readProcessStatus());
        return getReasonName(reasonCode);
    }

    /**
     * Checks the limits in a fixed priority order and returns the first one crossed: 32-bit
     * virtual size, fd count, Java heap ratio, native heap ratio, thread count. vmSize is in MB,
     * so dividing by 1024 gives GB; 3600 MB is about 3.52 GB and trips the 3.5 limit on a 32-bit
     * process. The fd check is at-or-above 1000, the thread check strictly above 500. The native
     * check applies only while the device reports low memory. The zero guards keep both ratios
     * from dividing by zero.
     */
    public static int getAbnormalReason(MemInfo info, ProcessStatus status) {
        if (!AndTools.is64Bit() && (status.vmSize / 1024f) >= MemoryStatistic.VM_SIZE_LIMIT_GB) {
            return REASON_VMSIZE;
        }
        if (status.fdSize >= MemoryStatistic.FD_LIMIT) {
            return REASON_FD;
        }
        if ((info.dalvikMaxMemory > 0) && ((float) info.dalvikHeapUsed / info.dalvikMaxMemory) > MemoryStatistic.JAVA_HEAP_RATIO) {
            return REASON_JAVA_HEAP;
        }
        if ((status.vmRSS > 0) && info.isDeviceLowMemory && ((float) info.nativeHeapSize / status.vmRSS) > MemoryStatistic.NATIVE_HEAP_RATIO) {
            return REASON_NATIVE_HEAP;
        }
        if (status.threadCount > MemoryStatistic.THREAD_LIMIT) {
            return REASON_THREAD;
        }
        return REASON_NONE;
    }

    /**
     * Any code not listed, including REASON_NONE, maps to "none".
     */
    public static String getReasonName(int reasonCode) {
        switch (reasonCode) {
            case REASON_VMSIZE:
                return "vmsize";
            case REASON_FD:
                return "fd";
            case REASON_JAVA_HEAP:
                return "javaHeap";
            case REASON_NATIVE_HEAP:
                return "nativeHeap";
            case REASON_THREAD:
                return "thread";
            case REASON_UNKNOWN:
                return "unknown";
            default:
                return "none";
        }
    }


    public static class MemInfo {

        public int dalvikHeapSize;
        public int dalvikHeapUsed;

        public int nativeHeapSize;
        public int nativeHeapUsed;

        public int totalPss;
        public int dalvikPss;
        public int nativePss;

        public int graphicsSize;
        public int javaHeap;
        public int nativeHeap;
        public int code;
        public int stack;
        public int privateOther;
        public int system;
        public int totalSwap;

        /**
         * Runtime maxMemory in MB; a value of 0 turns off the Java heap check.
         */
        public int dalvikMaxMemory;
        /**
         * Filled only when collectMemInfo gets through all of its earlier steps without an
         * exception.
         */
        public boolean isDeviceLowMemory = false;
        public boolean isSummaryValid = false;
    }

    /**
     * FD相关信息
     */
    public static class FDInfo {
        public int fdSize;
        public String topFdReason = FdReasonScanner.NONE;
    }

    static class ActMemInfo {
        public String name;
        public MemInfo memInfo;
    }

    /**
     * /proc/self/status Info
     */
    public static class ProcessStatus {
        /**
         * Converted to MB from the kB values in the status file.
         */
        public long vmSize;
        public long vmPeakSize;
        public long vmRSS;
        /**
         * Number of entries in the fd directory, taken from getFdInfo.
         */
        public int fdSize;
        public int threadCount;
        public String topFdReason = FdReasonScanner.NONE;
    }

    /**
     * 获取/proc/[myPid]/status文件的内容
     */
    public static ProcessStatus readProcessStatus() {
        // Fills in the fd figures first, then parses lines such as "VmRSS:   204800 kB". It takes
        // the second whitespace field and shifts it right by 10 to get MB, so 204800 kB gives 200
        // MB. Threads is a plain count. A parse error stops reading, keeping the fields already
        // set and leaving the rest at 0. The reader is closed in finally either way.
        ProcessStatus processStatus = new ProcessStatus();

        /** get fd size */
        FDInfo fdInfo = getFdInfo();
        // getFdInfo returns null on failure; fdSize then stays 0 and topFdReason stays NONE.
        if (fdInfo != null) {
            processStatus.fdSize = fdInfo.fdSize;
            processStatus.topFdReason = fdInfo.topFdReason;
        }

        BufferedReader bufferedReader = null;
        try {
            final File key = new File("/proc/" + PID + "/status");
            bufferedReader = new BufferedReader(new FileReader(key));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                if (line.startsWith("VmSize") && line.contains("kB")) {
                    String[] fields = line.split("\\s+");
                    if (fields.length > 1) {
                        processStatus.vmSize = Long.parseLong(fields[1]) >> 10;//kb to mb
                    }
                    continue;
                }

                if (line.startsWith("VmRSS") && line.contains("kB")) {
                    String[] fields = line.split("\\s+");
                    if (fields.length > 1) {
                        processStatus.vmRSS = Long.parseLong(fields[1]) >> 10;
                    }
                    continue;
                }

                if (line.startsWith("Threads")) {
                    String[] fields = line.split("\\s+");
                    if (fields.length > 1) {
                        processStatus.threadCount = Integer.parseInt(fields[1]);
                    }
                    continue;
                }

                if (line.startsWith("VmPeak")) {
                    String[] fields = line.split("\\s+");
                    if (fields.length > 1) {
                        processStatus.vmPeakSize = Long.parseLong(fields[1]) >> 10;//kb to mb
                    }
                }
            }

        } catch (Throwable e) {
            Log.e(TAG, "readMemContent: " + e.getMessage());
        } finally {
            closeQuietly(bufferedReader);
        }
        return processStatus;
    }

    /**
     * Above API 28, reads the calling process directly with Debug.getMemoryInfo; otherwise asks
     * ActivityManager about this PID. Returns null if neither path yields data or if an exception
     * is thrown.
     */
    private static Debug.MemoryInfo getDebugMemoryInfo() {
        Debug.MemoryInfo memoryInfo = null;
        try {
            if (Build.VERSION.SDK_INT > 28) {
                memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
            } else {
                ActivityManager actManager = (ActivityManager) DingtalkBase.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                if (null != actManager) {
                    Debug.MemoryInfo[] memInfoArray = actManager.getProcessMemoryInfo(new int[]{PID});
                    if (null != memInfoArray && memInfoArray.length > 0) {
                        memoryInfo = memInfoArray[0];
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "getRealTimeStatus: " + e.getMessage());
        }
        return memoryInfo;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            Log.e(TAG, "closeQuietly: " + e.getMessage());
        }
    }

    /**
     * 统计内存
     */
    public static MemInfo collectMemInfo() {
        // Any exception skips the remaining steps and is logged, and the partly filled result is
        // still returned.
        MemInfo result = new MemInfo();
        try {
            long[] dalvik = MemoryUtil.getHeapDalvik();
            result.dalvikHeapSize = (int) (dalvik[0] >> 10);
            result.dalvikHeapUsed = (int) (dalvik[1] >> 10);

            long[] nativeHeaps = MemoryUtil.getHeapNative();
            result.nativeHeapSize = (int) (nativeHeaps[0] >> 10);
            result.nativeHeapUsed = (int) (nativeHeaps[1] >> 10);

            // maxMemory is in bytes; shifting by 20 gives MB, so 536870912 bytes gives 512.
            result.dalvikMaxMemory = (int) (Runtime.getRuntime().maxMemory() >> 20);

            Debug.MemoryInfo memoryInfo = getDebugMemoryInfo();
            if (memoryInfo != null) {
                // PSS values and memory stats from Debug.MemoryInfo are in kB, so shifting right
                // by 10 gives MB. Below API 23 the summary fields stay 0 and isSummaryValid stays
                // false.
                result.totalPss = memoryInfo.getTotalPss() >> 10;
                result.dalvikPss = memoryInfo.dalvikPss >> 10;
                result.nativePss = memoryInfo.nativePss >> 10;
                //NOTE:API >= 23
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    result.isSummaryValid = true;
                    result.graphicsSize = Integer.parseInt(memoryInfo.getMemoryStat("summary.graphics")) >> 10;
                    result.javaHeap = Integer.parseInt(memoryInfo.getMemoryStat("summary.java-heap")) >> 10;
                    result.nativeHeap = Integer.parseInt(memoryInfo.getMemoryStat("summary.native-heap")) >> 10;
                    result.code = Integer.parseInt(memoryInfo.getMemoryStat("summary.code")) >> 10;
                    result.stack = Integer.parseInt(memoryInfo.getMemoryStat("summary.stack")) >> 10;
                    result.privateOther = Integer.parseInt(memoryInfo.getMemoryStat("summary.private-other")) >> 10;
                    result.system = Integer.parseInt(memoryInfo.getMemoryStat("summary.system")) >> 10;
                    result.totalSwap = Integer.parseInt(memoryInfo.getMemoryStat("summary.total-swap")) >> 10;
                }
            }

            result.isDeviceLowMemory = isDeviceLowMemory();
        } catch (Throwable e) {
            TraceUtils.logTraceError(MEMORY_INFO_KEY, TAG, CommonUtils.getStackMsg(e));
        }

        return result;
    }

    /**
     * Reads the system-wide low-memory flag; returns false when the activity service is
     * unavailable.
     */
    private static boolean isDeviceLowMemory() {
        ActivityManager mgr = (ActivityManager) DingtalkBase.getInstance().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (mgr != null) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            mgr.getMemoryInfo(memInfo);
            return memInfo.lowMemory;
        }
        return false;
    }

    /**
     * Counts the entries of /proc/<pid>/fd as open descriptors, or 0 if the directory cannot be
     * listed. Each entry is classified only at or above FD_LIMIT, so below it topFdReason stays
     * NONE. Returns null on any exception.
     */
    public static FDInfo getFdInfo() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/fd");
            File[] arrayFiles = file.listFiles();
            FDInfo fdInfo = new FDInfo();
            fdInfo.fdSize = arrayFiles == null ? 0 : arrayFiles.length;
            if (fdInfo.fdSize >= MemoryStatistic.FD_LIMIT) {
                fdInfo.topFdReason = FdReasonScanner.scanFiles(arrayFiles);
            }
            return fdInfo;
        } catch (Throwable e) {
            TraceUtils.logTraceError("memory_info", TAG, "[getFdOpenSize] exception");
            return null;
        }
    }
}
