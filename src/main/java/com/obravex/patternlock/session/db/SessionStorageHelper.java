/*
 * Stores the pattern-lock values (password, error count, fingerprint flag and line-display flag)
 * as strings in a secure Storage named "patternlock" at version 1. On first initialization it
 * copies any legacy password and error count from DataUpdater, then deletes the legacy copies.
 * Booleans and numbers are saved as their String forms and parsed back with defaults when read.
 */
package com.obravex.patternlock.session.db;

import android.content.Context;

import com.obravex.patternlock.storage.Storage;
import com.obravex.patternlock.storage.StorageHelper;

public class SessionStorageHelper extends StorageHelper {

    private static final String lockPasswordKey = "storage_key_lock_password";
    private static final String errorNumKey = "storage_key_error_num";
    private static final String useFingerprintKey = "storage_key_use_fingerprint";
    private static final String showLineKey = "storage_key_show_line";

    /**
     * Passed to the base class as the storage version; onUpgrade and onDowngrade are empty, so
     * changing this number runs no migration here.
     */
    private static final int version3 = 1;

    public SessionStorageHelper(Context context) {
        super(context, "patternlock", version3, TYPE_SECURITY);
    }

    @Override
    public void onUpgrade(Storage storage, int oldVersion, int newVersion) {

    }

    @Override
    public void onFirstInit(Storage storage) {
        // Migration runs only when a legacy password exists; otherwise the error count is not
        // copied and the legacy keys stay in place. DataUpdater's constructor can throw
        // IllegalStateException when the security components are unavailable.
        DataUpdater updater = new DataUpdater(context);
        if (updater.hasStoredPassword()) {
            setPassword(updater.getPassword());
            // saveVersion writes the error-count key, so this carries the legacy failure count
            // over.
            saveVersion(updater.getErrorNum());
            // The legacy data is removed only after both values have been written to the new
            // storage.
            updater.clearLegacyData();
        }
    }

    @Override
    public void onDowngrade(Storage storage, int oldVersion, int newVersion) {
    }

    public void ensureInitialized() {
        Storage storage = getStorage();
        // Removes all four keys, whereas createStorage removes only the password and error count
        // and keeps both flags.
        storage.remove(lockPasswordKey);
        storage.remove(errorNumKey);
        storage.remove(useFingerprintKey);
        storage.remove(showLineKey);
    }

    public void createStorage() {
        Storage storage = getStorage();
        storage.remove(lockPasswordKey);
        storage.remove(errorNumKey);
    }

    /**
     * 设置加密的密码
     *
     * @param value 加密后的密码
     */
    public void setPassword(String value) {
        getStorage().put(lockPasswordKey, value);
    }

    /**
     * 获取加密的密码
     *
     * @return 加密后的密码
     */
    public String readVersion() {
        // Reads the password key and returns "" when nothing is stored.
        return getStorage().get(lockPasswordKey, "");
    }

    public void saveVersion(int num) {
        getStorage().put(errorNumKey, String.valueOf(num));
    }

    public int getErrorNum() {
        // A missing value defaults to "0", and a non-numeric stored value also gives 0.
        String num = getStorage().get(errorNumKey, "0");
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUseFingerprint(boolean useFingerprint) {
        getStorage().put(useFingerprintKey, String.valueOf(useFingerprint));
    }

    public boolean isUseFingerprint() {
        // Boolean.valueOf is true only for "true", ignoring case, so any other stored text reads
        // as false; a missing value reads as false.
        return Boolean.valueOf(getStorage().get(useFingerprintKey, "false"));
    }

    public void setShowLine(boolean showLine) {
        getStorage().put(showLineKey, String.valueOf(showLine));
    }

    public boolean isShowLine() {
        // Unlike the fingerprint flag, a missing value defaults to true, but any stored text other
        // than "true" still reads as false.
        return Boolean.valueOf(getStorage().get(showLineKey, "true"));
    }


}
