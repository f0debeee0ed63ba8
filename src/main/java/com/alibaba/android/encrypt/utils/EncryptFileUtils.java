/*
 * Gives out file paths under an "open_encrypt" folder in app storage, split into "encrypt" and
 * "decrypt" subfolders that are created on first use. New names join the current time and a random
 * number with "_", and encrypt names also get the open encrypt file suffix. If a name is already
 * taken, the file moves into a folder named after the current time. A delayed cleanup first waits
 * on the main looper, then deletes entries older than one day from both subfolders on the crypto
 * thread.
 */
package com.alibaba.android.encrypt.utils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.selrovel.photokit.utils.StringUtils;

import java.io.File;
import java.util.Random;

public class EncryptFileUtils {

    private static final String OPEN_ENCRYPT_DIR_NAME = "open_encrypt";
    private static final String ENCRYPT_DIR_NAME = "encrypt";
    private static final String DECRYPT_DIR_NAME = "decrypt";
    private static final String SEPARATOR = "_";

    /**
     * 60*60*1000*24 = 86,400,000 ms; the product is computed as int and fits before widening to
     * long.
     */
    private static final long ONE_DAY_MILLIS =60 * 60 * 1000 * 24 ;
    /**
     * Wait of 10,000 ms before the cleanup task is handed to the crypto thread.
     */
    private static final long DELAY_MILLIS = 10000;

    private static final Random random = new Random();

    /**
     * Each call checks for and creates the folder, so callers need no setup step before asking for
     * a path.
     */
    private static File getOpenEncryptDir() {
        File baseDir = FileUtil.getStorageDir(DingtalkBase.getInstance().getApplication());
        File encryptDir = new File(baseDir, OPEN_ENCRYPT_DIR_NAME);
        if (!encryptDir.exists()) {
            encryptDir.mkdirs();
        }
        return encryptDir;
    }

    private static File getOrCreateSubDir(String path) {
        File encryptDir = getOpenEncryptDir();
        File subDir = new File(encryptDir, path);
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        return subDir;
    }

    private static File getEncryptDir() {
        return getOrCreateSubDir(ENCRYPT_DIR_NAME);
    }

    private static File getDecryptDir() {
        return getOrCreateSubDir(DECRYPT_DIR_NAME);
    }

    public static File newEncryptFile() {
        return getEncryptFile(newEncryptFileName());
    }

    private static String newEncryptFileName() {
        // Example: time 1000 and random value 42 give "1000_42.file"; the random part keeps names
        // made in the same millisecond apart.
        return AndTools.currentTimeMillis() + SEPARATOR + randomNumberString() + OpenEncryptConstant.FILE_SUFFIX;
    }

    private static String randomNumberString() {
        return String.valueOf(Math.abs(random.nextLong()));
    }

    private static String newDecryptFileName() {
        return AndTools.currentTimeMillis() + SEPARATOR + randomNumberString();
    }

    public static File newDecryptFile() {
        return getDecryptFile(newDecryptFileName());
    }

    /**
     * A null name gets a fresh one; only a path is returned and no file is created on disk.
     */
    public static File getEncryptFile(String fileName) {
        if (fileName == null) {
            fileName = newEncryptFileName();
        }
        File parent = getEncryptDir();
        return resolveUniqueFile(parent, fileName);
    }

    public static File getDecryptFile(String fileName) {
        if (fileName == null) {
            fileName = newDecryptFileName();
        }
        File parent = getDecryptDir();
        return resolveUniqueFile(parent, fileName);
    }

    /**
     * Handles one collision level: if the name also exists inside the time-named folder, that
     * existing path is returned as is.
     */
    private static File resolveUniqueFile(File parent, String fileName) {
        File file = new File(parent, fileName);
        if (file.exists()) {
            // 文件已存在时, 放到以当前时间命名的子目录中.
            File dir = new File(parent, String.valueOf(AndTools.currentTimeMillis()));
            // The folder is created so the returned file's parent exists when the caller writes to
            // it.
            dir.mkdirs();
            file = new File(dir, fileName);
        }
        return file;
    }

    /**
     * Example: time 1000 and "a.jpg" give "1000_a.jpg".
     */
    private static String buildTempFileName(String fileName) {
        return StringUtils.concat(String.valueOf(AndTools.currentTimeMillis()), SEPARATOR, fileName);
    }

    /**
     * The main-looper post gives the delay, and the actual disk work is moved to the crypto thread
     * so listing and deleting files does not run on the main thread.
     */
    public static void scheduleTempFilesCleanup() {
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EncryptTraceUtils.log("EncryptFileUtils", "delayDeleteEncryptTempFiles");
                OpenEncryptUtils.getCryptoThreadPool().start(new Runnable() {
                    @Override
                    public void run() {
                        // These getters create the folders if absent, so cleanup always has a
                        // folder to scan.
                        deleteExpiredFiles(getDecryptDir().getPath());
                        deleteExpiredFiles(getEncryptDir().getPath());
                    }
                });
            }
        }, DELAY_MILLIS);
    }

    /**
     * Scans only direct children; a time-named collision folder is a child too, but deleting a
     * directory that still holds files fails, so it stays until it is empty.
     */
    private static void deleteExpiredFiles(String path) {
        File file = new File(path);
        EncryptTraceUtils.log("EncryptFileUtils", "deleteTempDirFiles path = ", path);
        if (file.exists() && file.isDirectory()) {
            final long NOW = AndTools.currentTimeMillis();
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, in which case nothing is deleted.
            if (files == null) return;
            for (File f : files) {
                // The age must be strictly more than one day; a file whose last-modified time
                // reads as 0 looks very old and is deleted.
                if (f != null && NOW - f.lastModified() > ONE_DAY_MILLIS) {
                    f.delete();
                }
            }
        }
    }
}
