/*
 * Static helpers for local file work: deriving a parent path, copying a file, writing a stream to
 * a file, checking external storage, and listing a directory with an optional regex filter.
 * writeToFile first creates missing parent directories through createParentDirs, which relies on
 * getParentPath. Both copy and write close their streams through closeQuietly in finally blocks,
 * so close errors never surface. checkSdcardSpace combines isSdcardMounted and
 * getAvailableSdcardSpace and posts a toast when space is short. The listing methods return null
 * for an empty path or a non-directory, and countFiles turns that null into -1.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.BaseCoreAndTools;
import com.alibaba.android.dingtalkbasecore.R;
import com.alibaba.doraemon.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class BaseCoreFileUtil {
    private static final int MIN_AVAILABLE_SPACE = 10240;

    public BaseCoreFileUtil() {
    }

    /**
     * Returns everything before the last separator: "/a/b/c.txt" gives "/a/b", while "c.txt" and
     * "/x" both give "" because the separator is missing or at index 0; null or empty input comes
     * back unchanged.
     */
    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        } else {
            int index = path.lastIndexOf(File.separator);
            return index == -1 ? "" : path.substring(0, index);
        }
    }

    /**
     * Null is ignored and only IOException from close is swallowed; any other exception still
     * propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Creates or truncates target and copies source into it, returning false on any Exception,
     * including a missing source; unlike writeToFile it does not create the target's parent
     * directories.
     */
    public static boolean copyFile(File source, File target) {
        FileInputStream fileIn = null;
        BufferedInputStream bufferedIn = null;
        FileOutputStream fileOut = null;
        BufferedOutputStream bufferedOut = null;

        boolean result;
        try {
            fileIn = new FileInputStream(source);
            bufferedIn = new BufferedInputStream(fileIn);
            fileOut = new FileOutputStream(target);
            bufferedOut = new BufferedOutputStream(fileOut);
            byte[] buffer = new byte[5120];
            int chunkCount = 0;

            int read;
            while(-1 != (read = bufferedIn.read(buffer))) {
                bufferedOut.write(buffer, 0, read);
                ++chunkCount;
                // flush every five chunks
                if (chunkCount % 5 == 0) {
                    bufferedOut.flush();
                }
            }

            // Flushing inside the try means a failed final write yields false; left to close, the
            // same failure would be swallowed by closeQuietly and the method would report true.
            bufferedOut.flush();
            result = true;
        } catch (Exception e) {
            result = false;
            // The finally block still runs and closes everything before this return takes effect.
            return result;
        } finally {
            // Closing a buffered wrapper also closes its file stream, so the later calls on fileIn
            // and fileOut only matter when a wrapper was never built.
            closeQuietly(bufferedIn);
            closeQuietly(bufferedOut);
            closeQuietly(fileIn);
            closeQuietly(fileOut);
        }

        return result;
    }

    /**
     * Null or empty paths give false without touching the file system.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.exists() ? true : false;
        }
    }

    /**
     * True when the parent already is a directory or mkdirs succeeds; false when getParentPath
     * yields "" (e.g. "name.txt" or "/x") or when mkdirs fails, such as when a plain file already
     * sits at the parent path.
     */
    public static boolean createParentDirs(String path) {
        String parentPath = getParentPath(path);
        if (TextUtils.isEmpty(parentPath)) {
            return false;
        } else {
            File dir = new File(parentPath);
            return dir.exists() && dir.isDirectory() ? true : dir.mkdirs();
        }
    }

    /**
     * Overwrites rather than appends.
     */
    public static boolean writeToFile(File file, InputStream input) {
        return writeToFile(file, input, false);
    }

    /**
     * Never returns false: I/O failures are rethrown as RuntimeException, so callers must catch
     * them. The result of createParentDirs is ignored; if it fails, FileOutputStream throws
     * FileNotFoundException. The caller's input stream is always closed here and cannot be reused.
     */
    public static boolean writeToFile(File file, InputStream input, boolean append) {
        FileOutputStream output = null;

        boolean result;
        try {
            createParentDirs(file.getAbsolutePath());
            output = new FileOutputStream(file, append);
            byte[] buffer = new byte[1024];

            int read;
            while(-1 != (read = input.read(buffer))) {
                output.write(buffer, 0, read);
            }

            output.flush();
            result = true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }

        return result;
    }

    /**
     * True only when storage is mounted and at least 10240 bytes are free. An unmounted card
     * returns false silently; only the low-space case posts the toast through MainLooperHandler
     * instead of showing it directly.
     */
    public static boolean checkSdcardSpace() {
        boolean available = isSdcardMounted();
        if (available) {
            long space = getAvailableSdcardSpace();
            // E.g. 8,192 free bytes fails this test; an exception inside getAvailableSdcardSpace
            // yields 0, which also fails it and shows the toast.
            if (space < 10240L) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        BaseCoreAndTools.showToast(DingtalkBase.getInstance().getApplication().getResources().getString(R.string.sdcard_full));
                    }
                });
                available = false;
            }
        }

        return available;
    }

    /**
     * Free bytes are available blocks times block size; e.g. 1,000 blocks of 4,096 bytes give
     * 4,096,000. The result is 0 when storage is unmounted or StatFs throws, and each outcome is
     * logged.
     */
    public static long getAvailableSdcardSpace() {
        long availableSpace = 0L;
        if (isSdcardMounted()) {
            File sdcardDir = Environment.getExternalStorageDirectory();

            try {
                StatFs statFs = new StatFs(sdcardDir.getPath());
                long blockSize = 0L;
                long availableBlocks = 0L;
                // The long-returning StatFs getters exist only from API 18; older devices use the
                // int versions, widened to long before the multiplication.
                if (Build.VERSION.SDK_INT >= 18) {
                    blockSize = statFs.getBlockSizeLong();
                    availableBlocks = statFs.getAvailableBlocksLong();
                } else {
                    blockSize = (long)statFs.getBlockSize();
                    availableBlocks = (long)statFs.getAvailableBlocks();
                }

                availableSpace = availableBlocks * blockSize;
                TraceUtils.logTraceError("dingtalkbase", "", "sdcard available " + availableSpace);
            } catch (Exception e) {
                TraceUtils.logTraceError("dingtalkbase", "", "sdcard state exp");
                availableSpace = 0L;
            }
        } else {
            TraceUtils.logTraceError("dingtalkbase", "", "sdcard unavailable");
        }

        return availableSpace;
    }

    /**
     * A failed state lookup returns "", which never equals "mounted", so this yields false.
     */
    public static boolean isSdcardMounted() {
        return "mounted".equalsIgnoreCase(getSdcardState());
    }

    /**
     * Any exception from the platform call is logged and mapped to "", keeping callers free of
     * exception handling.
     */
    private static String getSdcardState() {
        String state = "";

        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            TraceUtils.logTraceError("dingtalkbase", "", "getExternalStorageState exception:" + CommonUtils.getStackMsg(e));
        }

        return state;
    }

    /**
     * An empty regex disables filtering, so every entry is returned.
     */
    public static File[] listDirFiles(String dirPath) {
        return listFilesMatching(dirPath, "");
    }

    /**
     * -1 separates "no valid directory, or the listing failed" (listFiles can return null on I/O
     * errors) from an empty directory, which gives 0.
     */
    public static long countFiles(String dirPath) {
        File[] files = listDirFiles(dirPath);
        return files == null ? -1L : (long)files.length;
    }

    /**
     * The regex must match the whole name, so ".*\\.log" accepts "a.log" but not "a.log.bak"; an
     * invalid regex leaves the filter without a pattern, and it accepts every name.
     */
    public static File[] listFilesMatching(String dirPath, String regex) {
        if (BaseCoreStringUtils.isNullOrEmpty(dirPath)) {
            return null;
        } else {
            File dir = new File(dirPath);
            if (!dir.isDirectory()) {
                return null;
            } else if (BaseCoreStringUtils.isNullOrEmpty(regex)) {
                return dir.listFiles();
            } else {
                return dir.listFiles(new BaseCoreFileUtil.DirFilter(regex));
            }
        }
    }

    /**
     * Same as listFilesMatching but takes a compiled Pattern; a null pattern lists everything.
     */
    public static File[] listFilesMatchingPattern(String dirPath, Pattern pattern) {
        if (BaseCoreStringUtils.isNullOrEmpty(dirPath)) {
            return null;
        } else {
            File dir = new File(dirPath);
            if (!dir.isDirectory()) {
                return null;
            } else if (pattern == null) {
                return dir.listFiles();
            } else {
                return dir.listFiles(new BaseCoreFileUtil.DirFilter(pattern));
            }
        }
    }

    /**
     * Accepts a name only when the pattern matches all of it; with no pattern it accepts every
     * name.
     */
    static class DirFilter implements FilenameFilter {
        private Pattern pattern;

        /**
         * A bad regex is caught and leaves pattern null, so the listing is unfiltered instead of
         * throwing.
         */
        DirFilter(String regex) {
            try {
                this.pattern = Pattern.compile(regex);
            } catch (Exception e) {
                e.printStackTrace();
                TraceUtils.logTraceError("dingtalkbase", "", e.getStackTrace().toString());
            }

        }

        DirFilter(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        public boolean accept(File dir, String name) {
            return this.pattern != null ? this.pattern.matcher(name).matches() : true;
        }
    }
}
