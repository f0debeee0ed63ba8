/*
 * Reads CPU time counters for the current process and each of its threads from the Linux proc file
 * system. readProcessStat parses the process stat file, and readAllThreadStats parses the stat
 * file of every entry under the task directory. Both go through parseStatFile, which turns one
 * stat line into a ThreadTimeInfo or returns null when the file is missing, empty or malformed.
 * Nothing is cached, so every call reads the files afresh.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACFileUtils;

import java.io.File;

public class CPUTimeUtils {

    private static final String PROC_PATH = "/proc/";
    private static final String STAT_FILE = "stat";
    private static final String TASK_DIR = "/task";

    public static ThreadTimeInfo readProcessStat() {
        final int pid = Process.myPid();

        File procStat = new File(PROC_PATH + pid + "/" + STAT_FILE);
        if (!procStat.exists()) {
            ACLog.logError("no stat file with pid " + pid);
            return null;
        }

        return parseStatFile(procStat);
    }

    public static SparseArray<ThreadTimeInfo> readAllThreadStats() {
        int pid = Process.myPid();

        SparseArray<ThreadTimeInfo> threadStats = new SparseArray<>();

        // A null listing leaves the array empty; threads whose stat file cannot be parsed are
        // skipped, and the entries are keyed by thread id.
        final File[] threadDirs = listTaskFiles(pid);
        if (threadDirs != null) {
            for (File file : threadDirs) {
                File threadFile = new File(file, STAT_FILE);
                ThreadTimeInfo ttInfo = parseStatFile(threadFile);
                if (ttInfo != null) {
                    threadStats.put(ttInfo.tid, ttInfo);
                }
            }
        }

        return threadStats;
    }

    private static File[] listTaskFiles(int pid) {
        if (pid < 0) {
            ACLog.logError("pid must greater than 0, pid = " + pid);
        }

        // listFiles returns null when the directory does not exist, and the caller treats that as
        // having no threads.
        File procDir = new File(PROC_PATH + pid + TASK_DIR);
        if (!procDir.exists()) {
            ACLog.logError("pid is illegal, no process with pid " + pid);
        }

        return procDir.listFiles();
    }

    public static ThreadTimeInfo parseStatFile(File file) {
        if (file == null || !file.exists()) {
            ACLog.logInfo("proc stat File not found! statFile=" + file);
            return null;
        }

        try {
            String statText = ACFileUtils.readFile(file, "UTF-8");
            if (TextUtils.isEmpty(statText)) {
                return null;
            }

            ThreadTimeInfo result = new ThreadTimeInfo();

            // The stat line starts with the id followed by a space, so the first space ends the
            // numeric id; a non-numeric id throws and is caught below.
            int tidEndIndex = statText.indexOf(' ');
            if (tidEndIndex < 0) {
                return null;
            }

            result.tid = Integer.parseInt(statText.substring(0, tidEndIndex));

            int nameBeginIndex = statText.indexOf('(');
            int nameEndIndex = statText.indexOf(')');

            if (nameBeginIndex < 0 || nameEndIndex < 0) {
                return null;
            }

            // The thread whose id equals the process id is the main thread, so it is named main
            // rather than by the name in parentheses.
            if (result.tid == Process.myPid()) {
                result.threadName = "main";
            } else {
                result.threadName = statText.substring(nameBeginIndex + 1, nameEndIndex);
            }

            // The remaining fields follow the closing parenthesis, so splitting only after it
            // keeps spaces inside the name out of the field indexes.
            String statInfoText = statText.substring(nameEndIndex + 1);
            statInfoText = statInfoText.trim();

            final String[] statInfoFields = statInfoText.split(" ");
            // 14: utime
            // 15: stime
            // 16: cutime
            // 17: cstime
            // 去掉 pid 和线程名后，下标 0 对应第 3 项 state，下标 11 ~ 14 对应第 14 ~ 17 项
            if (statInfoFields.length < 15) {
                // Index 14 is the last field read, so at least 15 fields are required.
                return null;
            }

            result.state = statInfoFields[0];
            result.userTime = Long.parseLong(statInfoFields[11]);
            result.systemTime = Long.parseLong(statInfoFields[12]);
            result.childUserTime = Long.parseLong(statInfoFields[13]);
            result.childSystemTime = Long.parseLong(statInfoFields[14]);

            return result;

        } catch (Throwable t) {
            // Any read or number-format failure is logged and yields null, like the other failure
            // paths.
            ACLog.logErrorDetail(t.getLocalizedMessage(), t);
        }
        return null;
    }


    /**
     * Holds one parsed stat line; the times are the raw counters from the file, in clock ticks,
     * not converted to milliseconds.
     */
    public static class ThreadTimeInfo {
        public int tid;
        public String threadName;
        public String state;
        public long userTime;
        public long systemTime;
        public long childUserTime;
        public long childSystemTime;

        @Override
        public String toString() {
            return
                    "[ThreadTimeInfo]" +
                            " tid=" + tid +
                            " state=" + state +
                            " tName=" + threadName +
                            " utime=" + userTime +
                            " stime=" + systemTime +
                            " cutime=" + childUserTime +
                            " cstime=" + childSystemTime;
        }
    }

}
