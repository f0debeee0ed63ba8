/*
 * Stores TokenInfo and UserInfo as fastjson strings under two fixed keys in the encrypted "login"
 * storage opened by StorageHelper, and parses them back into the same classes on read.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.session;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class SessionStorageHelper extends StorageHelper {

    private static final String USER_INFO_KEY = "storage_key_user_info";
    private static final String TOKEN_INFO_KEY = "storage_key_token_info";

    public SessionStorageHelper() {
        super("login", MODE_PRIVATE);
    }

    public void saveTokenInfo(TokenInfo tokenInfo) {
        writeObject(TOKEN_INFO_KEY, tokenInfo);
    }

    public TokenInfo getTokenInfo() {
        return readObject(TOKEN_INFO_KEY, TokenInfo.class);
    }

    public void saveUserInfo(UserInfo userInfo) {
        writeObject(USER_INFO_KEY, userInfo);
    }

    public UserInfo getUserInfo() {
        return readObject(USER_INFO_KEY, UserInfo.class);
    }

    private <T> T readObject(String key, Class<T> tClass) {
        T value = null;
        // A missing key and text that fastjson rejects with JSONException both yield null, so
        // callers cannot tell a corrupt entry from an absent one.
        String str = getStorage().getString(key, null);

        if (str != null) {
            try {
                value = JSON.parseObject(str, tClass);
            } catch (JSONException ignore) { }

        }

        return value;
    }

    private <T> void writeObject(String key, T value) {
        // A null value writes nothing and leaves any earlier entry in place; only the clear
        // methods remove an entry.
        if (value != null) {
            getStorage().putString(key, JSON.toJSONString(value));
        }
    }

    public void clearTokenInfo() {
        getStorage().remove(TOKEN_INFO_KEY);
    }

    public void clearUserInfo() {
        getStorage().remove(USER_INFO_KEY);
    }

}
