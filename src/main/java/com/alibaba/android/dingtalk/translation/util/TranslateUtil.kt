/*
 * Stores and reads the user's last selected translation language under one key in a light storage
 * named taurus_translate. The storage is opened again on each call with the application context
 * and the current login access token. Both methods catch every exception and only log it, so
 * callers never see a failure.
 */
package com.alibaba.android.dingtalk.translation.util

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.storage.light.TaurusLightStorageManager

class TranslateUtil{
    companion object {
        private const val TAG = "TranslateUtil"
        private const val STORAGE_NAME = "taurus_translate"
        private const val LAST_SELECT_LANGUAGE_KEY = "user_last_select_language"

        /**
         * Returns an empty string when the key is absent, when the stored value is null, or when
         * opening or reading the storage throws.
         */
        fun getLastSelectLanguage(): String {
            var selectlanguage = ""
            try {
                selectlanguage = TaurusLightStorageManager.createStorage(DinggovAppContext.getApplication(),
                LoginManager.getInstance().getAccessToken(), STORAGE_NAME, false).getString(LAST_SELECT_LANGUAGE_KEY, "") ?: ""
            }catch (e:Exception){
                GDLogUtil.e(TAG, TAG, "getSelectLanguage onException: ${e.message}");
            }
            
            return selectlanguage
        }

        fun setLastSelectLanguage(data: String) {
            try {
                TaurusLightStorageManager.createStorage(DinggovAppContext.getApplication(),
                LoginManager.getInstance().getAccessToken(), STORAGE_NAME, false).edit().putString(LAST_SELECT_LANGUAGE_KEY, data).commit()
            }catch (e:Exception){
                GDLogUtil.e(TAG, TAG, "getSelectLanguage onException: ${e.message}");
            }

        }
    }
}
