/*
 * Finds which kind of open file descriptor is most common in the process, from either a text dump
 * or the entries of an fd directory. Each descriptor line is sorted into one FDInfo subclass by
 * substring, and addInfo merges it into a list that keeps one counter per subclass. topReason then
 * reweights trace against ashmem, sorts by count and returns the top type name. Both entry points
 * return NONE when nothing was counted.
 */
package com.alibaba.taurus.android.crash.anrcanary;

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

class FdReasonScanner {

    private static final String TAG = "FdReasonScanner";
    /**
     * Returned when there is nothing to classify, and also the value of the base type().
     */
    public static final String NONE = "none";

    /**
     * Reads from the reader's current position up to the "opened files:" header, then classifies
     * each following line that contains "->" and stops at the first line that does not. A null or
     * not-ready reader, input without the header, or a header with no arrow lines all give NONE.
     * The reader is left open.
     */
    public static String readReason(BufferedReader br) throws IOException {
        if (br == null || !br.ready()) {
            return NONE;
        }

        // skip ahead to the "opened files:" section; a "---" line before it means there is none
        ArrayList<FDInfo> infoList = new ArrayList<>();
        String line = br.readLine();
        while (line != null && !line.contains("opened files:")) {
            if (line.contains("---")) {
                return NONE;
            }
            line = br.readLine();
        }
        // Skips the header line; if the loop above reached end of input, this read returns null
        // and the list stays empty.
        line = br.readLine();
        while (line != null && line.contains("->")) {
            addInfo(infoList, createInfo(line));
            line = br.readLine();
        }
        return topReason(infoList);
    }

    /**
     * Works only above API level 26 and returns NONE at or below it. Entries for which readFdLink
     * returns an empty string (null or no longer existing) are skipped.
     */
    public static String scanFiles(File [] files){
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O){
            return NONE;
        }
        if (files != null && files.length > 0) {
            ArrayList<FDInfo> infoList = new ArrayList<>();
            for (File file : files) {
                String fdLink = readFdLink(file);
                if (!TextUtils.isEmpty(fdLink)) {
                    addInfo(infoList, createInfo(fdLink));
                }
            }
            return topReason(infoList);
        }
        return NONE;
    }

    /**
     * Picks the category by the first substring that matches, so the order of the tests matters.
     * For example "12 -> /dev/ashmem" becomes AshmemInfo rather than DeviceInfo, and "7 ->
     * /data/x/files/logs/trace/a" becomes TraceInfo rather than FileInfo, which catches any other
     * absolute path.
     */
    private static FDInfo createInfo(String line) {
        if (line.contains("socket:[")) {
            return new SocketInfo();
        } else if (line.contains("pipe:[")) {
            return new PipeInfo();
        } else if (line.contains("/databases/")) {
            return new DatabaseInfo();
        } else if (line.contains("/dev/ashmem")) {
            return new AshmemInfo();
        } else if (line.contains("anon_inode:[eventpoll]")) {
            return new EventPollInfo();
        } else if (line.contains("anon_inode:[eventfd]")) {
            return new EventFDInfo();
        } else if (line.contains("anon_inode:sync_fence")) {
            return new SyncFenceInfo();
        } else if (line.contains("anon_inode:dmabuf")) {
            return new DmabufInfo();
        } else if (line.contains("anon_inode:[timerfd]")) {
            return new TimerFdInfo();
        } else if (line.contains("anon_inode:inotify")) {
            return new INotifyInfo();
        } else if (line.contains("/dev/")) {
            return new DeviceInfo();
        } else if (line.contains("files/logs/trace/")) {
            return new TraceInfo();
        } else if (line.contains("-> /")) {
            return new FileInfo();
        } else {
            return new OtherInfo();
        }
    }

    /**
     * FDInfo equality depends only on the class, so indexOf finds the existing entry of the same
     * category. The list therefore holds one entry per category, and a newly added entry starts at
     * count 1.
     */
    private static void addInfo(List<FDInfo> infoList, FDInfo info) {
        int idx = infoList.indexOf(info);
        if (idx >= 0) {
            infoList.get(idx).increment();
        } else {
            infoList.add(info);
        }
    }

    /**
     * Collections.sort is stable, so when two categories tie on count, the one first seen in input
     * order wins.
     */
    private static String topReason(List<FDInfo> infoList) {
        if (infoList.isEmpty()) {
            return NONE;
        }
        adjustCounts(infoList);
        Collections.sort(infoList, new Comparator<FDInfo>() {
            @Override
            public int compare(FDInfo o1, FDInfo o2) {
                return o2.count - o1.count;
            }
        });
        return infoList.get(0).type();
    }

    /**
     * Builds a "name -> target" line in the dump's shape so createInfo can classify it. If the
     * link cannot be read, the result is "name -> ", which matches no test and becomes OtherInfo.
     */
    private static String readFdLink(File file) {
        if (Build.VERSION.SDK_INT  <= Build.VERSION_CODES.O) {
            return "";
        }
        if (file != null && file.exists()) {
            String name = file.getName();
            String link = "";
            try {
                link = Files.readSymbolicLink(file.toPath()).toString();
            } catch (Throwable e) {
                Log.w(TAG, "read fd file failed: ", e);
            }
            return name + " -> " + link;
        }
        return "";
    }

    /**
     * Changes the entries in place. Example: ashmem 10 and trace 4 become ashmem 6 and trace 8, so
     * trace outranks ashmem. If trace is larger, ashmem goes negative: 2 and 5 give -3 and 10.
     */
    private static void adjustCounts(List<FDInfo> infoList) {
        FDInfo trace = null;
        FDInfo ashmem = null;
        for (FDInfo info : infoList) {
            if (info instanceof TraceInfo) {
                trace = info;
            }
            if (info instanceof AshmemInfo) {
                ashmem = info;
            }
        }
        if (trace != null && ashmem != null) {
            ashmem.count -= trace.count;
            trace.count *= 2;
        }
    }

    /**
     * Counts one category; each new instance stands for one descriptor. equals and hashCode ignore
     * count, so any two instances of the same subclass are equal.
     */
    static class FDInfo {
        protected int count = 1;

        private FDInfo() {}

        public void increment() {
            count++;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FDInfo fdInfo = (FDInfo) o;
            return hashCode() == fdInfo.hashCode();
        }

        @Override
        public int hashCode() {
            return getClass().getName().hashCode();
        }

        public String type() {
            return NONE;
        }
    }

    static class SocketInfo extends FDInfo {
        private SocketInfo() {}

        @Override
        public String type() {
            return "socket";
        }
    }

    static class PipeInfo extends FDInfo {
        private PipeInfo() {}

        @Override
        public String type() {
            return "pipe";
        }
    }

    static class DatabaseInfo extends FDInfo {
        private DatabaseInfo() {}

        @Override
        public String type() {
            return "database";
        }
    }

    static class AshmemInfo extends FDInfo {
        private AshmemInfo() {}

        @Override
        public String type() {
            return "ashmem";
        }
    }

    static class EventPollInfo extends FDInfo {
        private EventPollInfo() {}

        @Override
        public String type() {
            return "eventPoll";
        }
    }

    static class EventFDInfo extends FDInfo {
        private EventFDInfo() {}

        @Override
        public String type() {
            return "eventFd";
        }
    }

    static class SyncFenceInfo extends FDInfo {
        private SyncFenceInfo() {}

        @Override
        public String type() {
            return "syncFence";
        }
    }

    static class DmabufInfo extends FDInfo {
        private DmabufInfo() {}

        @Override
        public String type() {
            return "dmabuf";
        }
    }

    static class TimerFdInfo extends FDInfo {
        private TimerFdInfo() {}

        @Override
        public String type() {
            return "timerFd";
        }
    }

    static class INotifyInfo extends FDInfo {
        private INotifyInfo() {}

        @Override
        public String type() {
            return "inotify";
        }
    }

    static class DeviceInfo extends FDInfo {
        private DeviceInfo() {}

        @Override
        public String type() {
            return "device";
        }
    }

    /**
     * Its count is moved out of ashmem's and doubled in adjustCounts.
     */
    static class TraceInfo extends FDInfo {
        private TraceInfo() {}

        @Override
        public String type() {
            return "trace";
        }
    }

    static class FileInfo extends FDInfo {
        private FileInfo() {}

        @Override
        public String type() {
            return "file";
        }
    }

    /**
     * Fallback for lines that no earlier test in createInfo matches, including fd entries whose
     * link could not be read.
     */
    static class OtherInfo extends FDInfo {
        private OtherInfo() {}

        @Override
        public String type() {
            return "other";
        }
    }
}
