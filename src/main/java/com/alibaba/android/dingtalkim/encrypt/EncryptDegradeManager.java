/*
 * Decides whether file encryption should be degraded for an organisation. It uses two sources:
 * remote switches, which apply only in release mode with the global degrade feature open, and a
 * probe that writes a small file in the app cache and tries to encrypt it with EncryptManager.
 * Probe results are cached per orgId in testResults. A call on the main thread hands the probe to
 * a worker and answers from the cached result; other threads run it inline. The instance is a
 * lazily created singleton.
 */
package com.alibaba.android.dingtalkim.encrypt;

import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.base.model.CryptionDo;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.selrovel.photokit.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EncryptDegradeManager implements IEncryptDegrade {
    private static final String TAG                   = "EncryptDegradeManager";
    private static final String TEST_DIR_KEY          = "encrypt_try";
    private static final String TEST_DIR_KEY_ALT      = "encrypt_try";

    /**
     * Probe results keyed by orgId. Every read and write locks on this map because the worker
     * runnable and caller threads both update it. A missing entry reads as null, which
     * isTestFailed treats as not failed.
     */
    private final LongSparseArray<FileEncryptTestResult> testResults = new LongSparseArray();

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily without explicit locking.
     */
    static class InstanceHolder {
        private static final EncryptDegradeManager INSTANCE = new EncryptDegradeManager();

        private InstanceHolder() {
        }
    }
    
    private EncryptDegradeManager(){
    }
    
    public static EncryptDegradeManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    
    @Override
    public boolean isDegradedOrg(long orgId) {
        return shouldDegrade(orgId);
    }

    @Override
    public boolean isDegradedConversation(long orgId) {
        if (shouldDegrade(orgId)) {
            return true;
        }
        return this.autoDetectDegrade(orgId);
    }

    /**
     * Returns false outside release mode or when the global feature is closed. Past those checks,
     * orgId 0 always degrades, and any other org follows its own config switch.
     */
    private boolean shouldDegrade(long orgId) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            return false;
        }
        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_encrypt_all_degrade_enable")) {
            return false;
        }
        return orgId == 0L || ContactInterface.getInterfaceImpl().getConfigSwitch("third_party_encrypt_degraded", orgId);
    }

    /**
     * A cached SUCCESS skips probing. FAIL, UNDO or no entry runs the probe again. For example,
     * the first main-thread call with no entry starts a background probe and returns false. A
     * later call that finds FAIL returns true and starts another probe.
     */
    private boolean autoDetectDegrade(final long orgId) {
        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_crypto_encrypt_file_auto_degree_enable")) {
            return false;
        }
        FileEncryptTestResult fileEncryptTestResult;
        synchronized (this.testResults) {
            fileEncryptTestResult = this.testResults.get(orgId);
        }
        if (fileEncryptTestResult == FileEncryptTestResult.SUCCESS) {
            return false;
        }
        // Keeps file I/O and encryption off the main thread. The answer then reflects the previous
        // probe, not the one just started.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AndTools.getThread("EncryptDegradeManager", 1, Priority.NORMAL).start(new Runnable() {
                public void run() {
                    FileEncryptTestResult r = runEncryptTest(orgId);
                    synchronized (testResults) {
                        testResults.put(orgId, r);
                    }
                }
            });
            return this.isTestFailed(fileEncryptTestResult);
        }
        fileEncryptTestResult = this.runEncryptTest(orgId);
        synchronized (this.testResults) {
            this.testResults.put(orgId, fileEncryptTestResult);
        }
        return this.isTestFailed(fileEncryptTestResult);
    }

    private boolean isTestFailed(FileEncryptTestResult fileEncryptTestResult) {
        return fileEncryptTestResult == FileEncryptTestResult.FAIL;
    }

    /**
     * Returns UNDO when the files cannot be set up or the source stays empty, so the next call
     * probes again. Otherwise it returns SUCCESS or FAIL from encryptFile2.
     */
    private FileEncryptTestResult runEncryptTest(final long orgId) {
        final File src = this.getTestFile(orgId, true);
        File dest = this.getTestFile(orgId, false);
        if (src != null && dest != null) {
            // The source is rewritten when it is missing or longer than one byte. An existing
            // one-byte file is reused as is.
            if (!src.exists() || src.length() > 1L) {

                FileOutputStream fos = null;

                try {
                    fos = new FileOutputStream(src);
                    // A single byte is enough content for the encryption attempt.
                    byte[] buffer = new byte[1];
                    buffer[0] = 97;
                    fos.write(buffer);
                } catch (Exception writeException) {
                    this.logWarning(orgId, EncryptWarningCode.CreateFileFail, CommonUtils.getStackMsg(writeException));
                    IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"EncryptDegradeManager test isFileEncryptEnable exception : ", CommonUtils.getStackMsg(writeException)}));
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException closeException) {
                            this.logWarning(orgId, EncryptWarningCode.CreateFileFail, CommonUtils.getStackMsg(closeException));
                            IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"EncryptDegradeManager test file close exception : ", CommonUtils.getStackMsg(closeException)}));
                        }
                    }

                }
                // Checked after the write attempt, so a swallowed write failure that leaves the
                // file empty ends the probe here instead of encrypting nothing.
                if (src.length() <= 0L) {
                    this.logWarning(orgId, EncryptWarningCode.CreateFileFail, "createFile length <= 0");
                    IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"EncryptDegradeManager test file createFile length <= 0, return"}));
                    return FileEncryptTestResult.UNDO;
                }
            }

            CryptionDo testDo = new CryptionDo(orgId, src.getPath(), dest.getPath());
            boolean encryptEnable = EncryptManager.getInstance().encryptFile2(testDo);
            if (!encryptEnable) {
                this.logWarning(orgId, EncryptWarningCode.EncryptFileFail, "encrypt file fail");
                IMTraceUtils.trace(TAG, "EncryptDegradeManager test encrypt file fail");
            }

            return encryptEnable ? FileEncryptTestResult.SUCCESS : FileEncryptTestResult.FAIL;
        } else {
            IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"EncryptDegradeManager test createFile null"}));
            this.logWarning(orgId, EncryptWarningCode.CreateFileFail, "createFile null");
            return FileEncryptTestResult.UNDO;
        }
    }

    private static String testDirPath = null;

    /**
     * Creates the cache directory lazily. For orgId 42 the files are encrypt_try_42 (source) and
     * encrypt_try_42_dest (target).
     */
    private synchronized File getTestFile(long orgId, boolean origin) {
        if (testDirPath == null) {
            this.initTestDir();
        }

        if (testDirPath == null) {
            IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"EncryptDegradeManager init encrypt_try dir fail : ", testDirPath}));
            return null;
        } else {
            String fileName = origin ? StringUtils.concat(new String[]{"encrypt_try_", String.valueOf(orgId)}) : StringUtils.concat(new String[]{"encrypt_try_", String.valueOf(orgId), "_dest"});
            return new File(testDirPath, fileName);
        }
    }

    /**
     * Sets testDirPath only when the encrypt_try folder under the cache dir exists or is created.
     * On failure it stays null, so each later getTestFile call retries.
     */
    private synchronized void initTestDir() {
        File appFolder = FileUtil.getCacheDir(Doraemon.getContext());
        if (appFolder != null && appFolder.exists()) {
            String folderPath = StringUtils.concat(new String[]{appFolder.getPath(), File.separator, TEST_DIR_KEY});
            File testDir = new File(folderPath);
            if (testDir.exists() || testDir.mkdir()) {
                testDirPath = folderPath;
            } else {
                IMTraceUtils.trace(TAG, "create encrypt_try fold fail");
            }
        } else {
            IMTraceUtils.trace(TAG, "create encrypt_try cacheDir fold not exist");
        }
    }

    /**
     * CreateFileFail and null types are only traced by the callers, never reported. Other types
     * are reported with type.msg, followed by "," and msg when msg is not empty.
     */
    private void logWarning(long orgId, EncryptWarningCode type, String msg) {
        if (type != null && type != EncryptWarningCode.CreateFileFail) {
            String ridConv = ConversationUtils.getConversationIdString(orgId);
            String message = TextUtils.isEmpty(msg) ? type.msg : StringUtils.concat(new String[]{type.msg, ",", msg});
            EncryptUtil.reportEncryptLog(null, 3, ridConv, type.code, message, false);
        }
    }

    /**
     * UNDO means the probe could not run. Only FAIL makes autoDetectDegrade report degradation.
     */
    enum FileEncryptTestResult {
        UNDO,
        FAIL,
        SUCCESS;
    }
}
