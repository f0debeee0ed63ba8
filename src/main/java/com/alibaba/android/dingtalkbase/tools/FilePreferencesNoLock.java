/*
 * Stores small byte values as encrypted files, one file per key, in
 * file_pref2/<childDirName>/<fileName> under the app's files directory. putBytes encrypts with the
 * Security Guard static data encryption component and writes through a memory-mapped channel;
 * getBytes reads the raw file back and decrypts it with the same arguments, so the two must stay
 * in step. Each read and write holds an exclusive FileLock on the value file while it runs. An
 * empty name, a missing component or an I/O failure gives null or a silent no-op, never an
 * exception.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Encrypted file preferences stored under the app's files directory.
 */
public class FilePreferencesNoLock {

    /**
     * Root folder inside getFilesDir(); renaming it leaves every value already stored out of
     * reach.
     */
    private static final String PREF_DIR_NAME = "file_pref2";

    /**
     * Key tag passed to both staticBinarySafeEncrypt and staticBinarySafeDecrypt, so the two calls
     * must keep the same value.
     */
    private static final String ENCRYPT_KEY_TAG = "20160219";

    /**
     * Returns the decrypted bytes for fileName, or null when the name is empty, the file does not
     * exist or the security component is unavailable.
     */
    public static byte[] getBytes(String childDirName, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        // An empty folder name falls back to "0", the same default putBytes uses, so reads and
        // writes without a folder meet in one place.
        if (TextUtils.isEmpty(childDirName)) {
            childDirName = "0";
        }
        Context ctx = DingtalkBase.getInstance().getApplication();
        File rootDir = ctx.getFilesDir();
        File prefRoot = new File(rootDir, PREF_DIR_NAME);
        // The folders are created even on a read, so a first lookup leaves an empty tree behind
        // and then returns null below.
        if (!prefRoot.exists()) {
            prefRoot.mkdirs();
        }
        File childDir = new File(prefRoot, childDirName);
        if (!childDir.exists()) {
            childDir.mkdirs();
        }
        File valueFile = new File(childDir, fileName);
        if (!valueFile.exists()) {
            return null;
        }

        byte[] content = readFile(valueFile);
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if (securityGuardManager == null) {
            return null;
        }
        IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();

        if (staticDataEncryptComp == null) {
            return null;
        }

        // The arguments 16 and ENCRYPT_KEY_TAG match the encrypt call in putBytes.
        byte[] result = staticDataEncryptComp.staticBinarySafeDecrypt(
                16, ENCRYPT_KEY_TAG, content);
        return result;
    }

    private static byte[] readFile(File valueFile) {
        FileLock fileLock = null;
        FileChannel channel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // Opened in "rw" because FileChannel.lock() takes an exclusive lock, which needs a
            // writable channel; the content is not changed here.
            randomAccessFile = new RandomAccessFile(valueFile, "rw");
            // 得到对应的文件通道
            channel = randomAccessFile.getChannel();
            // 拿到文件锁
            fileLock = channel.lock();
            // 得到文件的大小
            byte[] fileContent = new byte[(int) channel.size()];
            // The array is sized while the lock is held, so a writer in another process using the
            // same locking cannot resize the file between sizing and reading.
            ByteBuffer byteBuffer = ByteBuffer.wrap(fileContent);
            channel.read(byteBuffer);
            return fileContent;
        } catch (Throwable e) {
            e.printStackTrace();
            
        }finally {
            // The lock is released before the channel and file are closed; close errors are
            // swallowed so cleanup never throws.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return null;
    }

    /**
     * Encrypts value and writes it to the file for fileName; a null or empty value deletes the
     * file instead, and an empty fileName or missing component makes the call do nothing.
     */
    public static void putBytes(String childDirName, String fileName, byte[] value) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        if (TextUtils.isEmpty(childDirName)) {
            childDirName = "0";
        }
        Context ctx = DingtalkBase.getInstance().getApplication();
        File rootDir = ctx.getFilesDir();
        File prefRoot = new File(rootDir, PREF_DIR_NAME);
        if (!prefRoot.exists()) {
            prefRoot.mkdirs();
        }
        File childDir = new File(prefRoot, childDirName);
        if (!childDir.exists()) {
            childDir.mkdirs();
        }
        File valueFile = new File(childDir, fileName);

        if (value == null || value.length == 0) {
            // 空值删除文件
            if (valueFile.exists()) {
                valueFile.delete();
            }

            return;
        }
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(DingtalkBase.getInstance().getApplication().getApplicationContext());
        if (securityGuardManager == null) {
            return;
        }
        IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();

        if (staticDataEncryptComp == null) {
            return;
        }

        byte[] dataWrite = null;
        dataWrite = staticDataEncryptComp.staticBinarySafeEncrypt(
                16, ENCRYPT_KEY_TAG, value);

        if (!valueFile.exists()) {
            // 创建新文件
            try {
                valueFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                
            }
        }
        FileLock fileLock = null;
        FileChannel fc = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(valueFile, "rw");
            // 得到对应的文件通道
            fc = raf.getChannel();
            // 拿到文件锁
            fileLock = fc.lock();
            // Setting the length first cuts off a longer old ciphertext and sizes the file so the
            // mapping below covers exactly dataWrite.length bytes.
            raf.setLength(dataWrite.length);
            MappedByteBuffer mappedByteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, 0,
                    dataWrite.length);
            mappedByteBuffer.put(dataWrite);
            // force() pushes the mapped bytes to storage before the lock is released in finally.
            mappedByteBuffer.force();
        } catch (Throwable e) {
            e.printStackTrace();
            
        }finally {
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

    }
}
