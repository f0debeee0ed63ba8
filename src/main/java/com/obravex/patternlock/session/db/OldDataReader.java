/*
 * Reads and deletes legacy values kept in two places: the security SDK's dynamic data store and an
 * app-private SharedPreferences file whose values pass through dynamicDecrypt. getValue prefers
 * the data store and falls back to the preferences, while removeValue clears the key from both.
 */
package com.obravex.patternlock.session.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obravex.patternlock.utils.LogUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

/**
 * 取加密存储的老数据
 */
class OldDataReader {
    private static final String TAG = LogUtils.getTag(OldDataReader.class);

    private static final String spName = "TMP_SP_NAME";
    private final IDynamicDataStoreComponent dataStore;
    private final IDynamicDataEncryptComponent dataEncrypt;
    private final SharedPreferences prefs;

    OldDataReader(Context context) {
        // The constructor fails with IllegalStateException if the manager or either component is
        // missing, so later reads never see a null component; DataUpdater receives that exception
        // when it is constructed.
        SecurityGuardManager sgMgr = SecurityGuardManager.getInstance(context);
        if (sgMgr == null) {
            throw new IllegalStateException("Failed to get SecurityGuardManager");
        }
        dataStore = sgMgr.getDynamicDataStoreComp();
        if (dataStore == null) {
            throw new IllegalStateException("Failed to get DynamicDataStoreComp");
        }
        dataEncrypt = sgMgr.getDynamicDataEncryptComp();
        if (dataEncrypt == null) {
            throw new IllegalStateException("Failed to get DynamicDataEncrypt");
        }
        prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    String getValue(String key) {
        String value = dataStore.getString(key);
        // An empty string from the data store is treated like a missing one, so both null and ""
        // fall through to the preferences.
        return TextUtils.isEmpty(value) ? getSecureValue(key) : value;
    }

    private String getSecureValue(String key) {
        try {
            String securityValue = prefs.getString(key, null);
            // A missing or empty preference is returned as is, with no decryption attempted.
            if (TextUtils.isEmpty(securityValue)) {
                return securityValue;
            }
            String value = dataEncrypt.dynamicDecrypt(securityValue);
            // If decryption yields nothing, the stored string is returned unchanged rather than
            // null.
            if (!TextUtils.isEmpty(value))
                return value;
            return prefs.getString(key, null);
        } catch (Throwable e) {
            LogUtils.error(TAG, "Failed to getSecurityValueBack", e);
            return prefs.getString(key, null);
        }
    }

    public void removeValue(String key) {
        dataStore.removeString(key);
        removeLocalValue(key);
    }

    private void removeLocalValue(String key) {
        // apply() writes asynchronously, so the removal is visible in memory at once but may reach
        // disk later.
        prefs.edit().remove(key).apply();
    }
}
