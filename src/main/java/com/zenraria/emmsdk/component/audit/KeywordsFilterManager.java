/*
 * Stores keyword-filter settings under storage keys that getEnableKey and getKeywordsKey derive
 * from the incoming key. setKeywordsSwitch persists an on/off flag through SharedPreferenceUtil
 * and records the raw value in keywordsValues. setKeywordsByPkgName sorts a keyword list in
 * descending order and stores it in keywordsByPkgName. Both maps live only in the singleton's
 * memory.
 */
package com.zenraria.emmsdk.component.audit;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.device.MessagingUtil;

public class KeywordsFilterManager {

    /**
     * Maps the derived key "keywords_sms" or "keywords_sensitive" to its sorted keyword list.
     */
    private HashMap<String,List<String>> keywordsByPkgName = new HashMap<>();

    /**
     * Maps the same derived keys to the last switch value string passed to setKeywordsSwitch.
     */
    private HashMap<String,String> keywordsValues = new HashMap<>();

    private static KeywordsFilterManager instance = null;

    private KeywordsFilterManager() {

    }

    private static AuditState auditState;

    public static KeywordsFilterManager getInstance() {
        if (instance == null) {
            synchronized (KeywordsFilterManager.class) {
                if (instance == null) {
                    instance = new KeywordsFilterManager();
                }
            }
        }
        return instance;
    }
    /**
     * Returns normally while auditState is null and throws NullPointerException once it holds any
     * value.
     */
    public static void checkAuditState(String pkgName,String style,Context context){
        AuditState currentState = auditState;
        // 审计状态不支持任何操作
        if(currentState != null){
            throw new NullPointerException();
        }
    }

    /**
     * Only the package returned by MessagingUtil.findSmsReceiverPackage has an enable key; any
     * other key maps to "", which callers treat as unsupported.
     */
    private String getEnableKey(String key) {
        if (MessagingUtil.findSmsReceiverPackage().equals(key)) {
            return "key_enable_block_key_words_sms";
        } else {
            return "";
        }
    }

    /**
     * Besides the SMS receiver package, the literal "keywords_package_name_sensitive_key" maps to
     * "keywords_sensitive"; anything else maps to "".
     */
    private String getKeywordsKey(String key) {
        if (MessagingUtil.findSmsReceiverPackage().equals(key)) {
            return "keywords_sms";
        } else if ("keywords_package_name_sensitive_key".equals(key)) {
            return "keywords_sensitive";
        } else {
            return "";
        }
    }

    public void setKeywordsSwitch(String key, String value) {
        if (TextUtils.isEmpty(key)){
            return;
        }
        // getEnableKey knows only the SMS receiver package, so the sensitive-key input returns
        // here and never reaches keywordsValues.
        String keys = getEnableKey(key);
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        // Stored as true only when value is exactly "1"; null or any other string stores false.
        SharedPreferenceUtil.getInstance().putBoolean(
                keys,
                Boolean.valueOf("1".equals(value))
        );
        String valueKey = getKeywordsKey(key);
        if (TextUtils.isEmpty(valueKey)) {
            return;
        }
        if (keywordsByPkgName != null) {
            keywordsValues.put(valueKey, value);
        }
    }

    public void setKeywordsByPkgName(List<String> keywords, String key) {
        if (TextUtils.isEmpty(key)){
            return;
        }
        // The parameter is replaced by the derived storage key, so the map key is "keywords_sms"
        // or "keywords_sensitive", not the caller's key.
        key = getKeywordsKey(key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try{
            // 按字典序由大到小排序
            Collections.sort(keywords, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o2.compareTo(o1);
                }
            });
        }catch (Exception ex){
            NsLog.d("KeywordsFilterManager","setKeyWordsByPkgName exception:"+ex);
        }

        if (null !=keywordsByPkgName){
            keywordsByPkgName.put(key, keywords);
        }
    }

}
