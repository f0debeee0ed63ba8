/*
 * Works out which kind of open file descriptor dominates a process. The input is either a text
 * dump with one "fd -> target" line per descriptor (parseOpenFiles) or the entries of a descriptor
 * directory (scanFiles). createInfo classifies each descriptor string by substring into an FDInfo
 * subclass, and addInfo merges entries of the same subclass into one counter, because equality is
 * decided by class. summarize then shifts counts between trace and ashmem, sorts by count in
 * descending order and returns the top entry's type label, or "none" when no descriptor was
 * collected.
 */
package com.alibaba.taurus.android.crashreporter.oom;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FdReasonScanner {

    private static final String TAG = "FdReasonScanner";

    public static final String NONE = "none";


    public static String parseOpenFiles(BufferedReader reader) throws IOException {
        String info = NONE;

        // A reader that is null, or not ready when checked, gives NONE without anything being
        // read.
        if (reader != null && reader.ready()) {
            ArrayList<FDInfo> fdInfos = new ArrayList<>();

            String line = "";

            // Skips lines until the "opened files:" header. A line containing "---" seen first
            // means the dump has no descriptor section, so NONE is returned. At end of input the
            // second loop reads null at once and the empty list also summarizes to NONE.
            while (null != (line = reader.readLine())) {
                if (line.contains("opened files:")) {
                    break;
                } else if (line.contains("---")) {
                    return info;
                }
            }

            // Each line containing "->" is one descriptor, and the first line without it ends the
            // section. For example, header, "12 -> socket:[1]", "13 -> socket:[2]", "14 ->
            // /data/x", blank line gives socket 2 and file 1, so the result is "socket".
            while (null != (line = reader.readLine())) {
                if (line.contains("->")) {
                    addInfo(fdInfos, createInfo(line));
                } else {
                    break;
                }
            }
            info = summarize(fdInfos);
        }
        return info;
    }

    /**
     * scan process file descriptors by java
     *
     * @param fdFiles file descriptors of current process
     * @return possible reason, the majority socket, etc
     */
    public static String scanFiles(File[] fdFiles) {
        String info = NONE;
        // At API 26 and below this returns NONE without touching the files, the same cut-off
        // readLinkTarget applies.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            return info;
        }

        if (fdFiles != null && fdFiles.length > 0) {
            ArrayList<FDInfo> fdInfos = new ArrayList<>();

            for (File fd : fdFiles) {
                // readLinkTarget builds "name -> target", the same shape as the dump lines, so
                // createInfo handles both inputs alike. Entries that are null or no longer exist
                // yield "" and are skipped.
                String fdSource = readLinkTarget(fd);
                if (!TextUtils.isEmpty(fdSource)) {
                    addInfo(fdInfos, createInfo(fdSource));
                }
            }
            info = summarize(fdInfos);
        }
        return info;
    }


    /**
     * The first match wins, so the order of these tests matters: "5 -> /dev/ashmem" also contains
     * "/dev/" and "-> /" but becomes AshmemInfo, and "3 -> /data/app/databases/a.db" becomes
     * DatabaseInfo rather than FileInfo. The broad "/dev/" and "-> /" tests sit last for this
     * reason.
     */
    private static FDInfo createInfo(String fdSource) {
        FDInfo fdSourceInfo;
        if (fdSource.contains("socket:[")) {
            fdSourceInfo = new SocketInfo();
        } else if (fdSource.contains("pipe:[")) {
            fdSourceInfo = new PipeInfo();
        } else if (fdSource.contains("/databases/")) {
            fdSourceInfo = new DatabaseInfo();
        } else if (fdSource.contains("/dev/ashmem")) {
            fdSourceInfo = new AshmemInfo();
        } else if (fdSource.contains("anon_inode:[eventpoll]")) {
            fdSourceInfo = new EventPollInfo();
        } else if (fdSource.contains("anon_inode:[eventfd]")) {
            fdSourceInfo = new EventFDInfo();
        } else if (fdSource.contains("anon_inode:sync_fence")) {
            fdSourceInfo = new SyncFenceInfo();
        } else if (fdSource.contains("anon_inode:dmabuf")) {
            fdSourceInfo = new DmabufInfo();
        } else if (fdSource.contains("anon_inode:[timerfd]")) {
            fdSourceInfo = new TimerFdInfo();
        } else if (fdSource.contains("anon_inode:inotify")) {
            fdSourceInfo = new INotifyInfo();
        } else if (fdSource.contains("/dev/")) {
            fdSourceInfo = new DeviceInfo();
        } else if (fdSource.contains("files/logs/trace/")) {
            fdSourceInfo = new TraceInfo();
        } else if (fdSource.contains("-> /")) {
            fdSourceInfo = new FileInfo();
        } else {
            fdSourceInfo = new OtherInfo();
        }
        return fdSourceInfo;
    }

    private static void addInfo(List<FDInfo> fdInfos, FDInfo fdInfo) {
        // indexOf relies on FDInfo.equals, which matches any instance of the same subclass, so the
        // list holds at most one entry per kind. On a match the new instance is dropped and the
        // existing count goes up.
        int index = fdInfos.indexOf(fdInfo);
        if (index >= 0) {
            FDInfo sameInfo = fdInfos.get(index);
            sameInfo.increment();
        } else {
            fdInfos.add(fdInfo);
        }
    }

    private static String summarize(List<FDInfo> fdInfos) {
        String reason = NONE;
        if (fdInfos.isEmpty()) {
            return reason;
        }

        adjustCounts(fdInfos);

        // Collections.sort is stable, so kinds with equal counts keep their first-seen order and
        // the one met first is reported.
        Collections.sort(fdInfos, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                FDInfo first = (FDInfo) o1;
                FDInfo second = (FDInfo) o2;
                return compareCounts(first, second);
            }

            public int compareCounts(FDInfo first, FDInfo second) {
                return second.count - first.count;
            }
        });

        reason = fdInfos.get(0).getType();
        return reason;
    }

    /**
     * read java file descriptor
     *
     * @param fdFile file descriptor
     * @return possible source of input
     */
    private static String readLinkTarget(File fdFile) {
        String fdSource = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            return fdSource;
        }

        // A null or missing file leaves fdSource empty, which scanFiles skips.
        if (fdFile != null && fdFile.exists()) {
            String fd = fdFile.getName();
            String target = "";

            // If the link cannot be read, the failure is only logged and target stays empty,
            // giving "name -> ". That string matches no pattern in createInfo and is counted as
            // OtherInfo.
            try {
                target = Files.readSymbolicLink(fdFile.toPath()).toString();
            } catch (Throwable e) {
                Log.w(TAG, "read fd file failed: ", e);
            }

            fdSource = (fd + " -> " + target);
        }
        return fdSource;
    }

    private static void adjustCounts(List<FDInfo> fdInfos) {
        TraceInfo traceInfo = null;
        AshmemInfo ashmemInfo = null;

        for (FDInfo fdInfo : fdInfos) {
            if (fdInfo instanceof TraceInfo) {
                traceInfo = (TraceInfo) fdInfo;
            }

            if (fdInfo instanceof AshmemInfo) {
                ashmemInfo = (AshmemInfo) fdInfo;
            }
        }

        // Only when both kinds are present, the trace count is taken off ashmem and trace is
        // doubled: ashmem 10 and trace 3 become 7 and 6. With ashmem 2 and trace 3 the result is
        // -1 and 6.
        if (traceInfo != null && ashmemInfo != null) {
            ashmemInfo.count -= traceInfo.count;
            traceInfo.count *= 2;
        }
    }


    /**
     * Counts descriptors of one kind. Equality and hashing depend only on the runtime class, so
     * instances of the same subclass are interchangeable as list keys.
     */
    static class FDInfo {

        /**
         * Starts at 1 because each instance is created for a descriptor that has just been seen.
         */
        protected int count = 1;

        private FDInfo() {
        }

        public void increment() {
            count++;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            FDInfo that = (FDInfo) obj;
            // The classes already matched, and hashCode is the class name's hash, so this
            // comparison is true whenever it is reached.
            return hashCode() == that.hashCode();
        }

        @Override
        public int hashCode() {
            return getClass().getName().hashCode();
        }

        /**
         * The base label. Each subclass overrides it, and the label of the highest-count entry is
         * what summarize returns.
         */
        public String getType() {
            return NONE;
        }
    }

    static class SocketInfo extends FDInfo {
        private SocketInfo() {
        }

        @Override
        public String getType() {
            return "socket";
        }
    }

    static class PipeInfo extends FDInfo {
        private PipeInfo() {
        }

        @Override
        public String getType() {
            return "pipe";
        }
    }

    static class DatabaseInfo extends FDInfo {
        private DatabaseInfo() {
        }

        @Override
        public String getType() {
            return "database";
        }
    }

    static class TraceInfo extends FDInfo {
        private TraceInfo() {
        }

        @Override
        public String getType() {
            return "trace";
        }
    }

    static class FileInfo extends FDInfo {
        private FileInfo() {
        }

        @Override
        public String getType() {
            return "file";

        }
    }

    static class AshmemInfo extends FDInfo {
        private AshmemInfo() {
        }

        @Override
        public String getType() {
            return "ashmem";
        }
    }

    static class EventPollInfo extends FDInfo {
        private EventPollInfo() {
        }

        @Override
        public String getType() {
            return "eventPoll";
        }
    }


    static class EventFDInfo extends FDInfo {
        private EventFDInfo() {
        }

        @Override
        public String getType() {
            return "eventFd";
        }
    }

    static class DmabufInfo extends FDInfo {
        private DmabufInfo() {
        }

        @Override
        public String getType() {
            return "dmabuf";
        }
    }

    static class SyncFenceInfo extends FDInfo {
        private SyncFenceInfo() {
        }

        @Override
        public String getType() {
            return "syncFence";
        }
    }


    static class DeviceInfo extends FDInfo {
        private DeviceInfo() {
        }

        @Override
        public String getType() {
            return "device";
        }
    }


    static class TimerFdInfo extends FDInfo {
        private TimerFdInfo() {
        }

        @Override
        public String getType() {
            return "timerFd";
        }
    }


    static class INotifyInfo extends FDInfo {
        private INotifyInfo() {
        }

        @Override
        public String getType() {
            return "inotify";
        }
    }


    /**
     * The fallback for descriptor text that matches none of createInfo's patterns, including links
     * whose target could not be read.
     */
    static class OtherInfo extends FDInfo {
        private OtherInfo() {
        }

        @Override
        public String getType() {
            return "other";
        }
    }


}
