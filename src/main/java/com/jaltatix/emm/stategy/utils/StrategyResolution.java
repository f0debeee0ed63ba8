/*
 * Holds the parsed device policy in static fields that live for the whole process. saveAllStrategy
 * first clears the policy fields through initStrategyItems, then parses the JSON text with
 * fastjson into StrategyContent and stores the Android branches of the permission, root, watermark
 * and leak-prevention rules. Most getters return a stored field directly. getEffectPage,
 * getLeakCustomAndroid, getLeakGlobalAndroid and getProhibitScreenshots instead rebuild their
 * value from the stored rules on each call. User name, phone number and job number are set through
 * separate methods and are not touched by a policy reload.
 */
package com.jaltatix.emm.stategy.utils;

import com.alibaba.fastjson.JSONObject;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.stategy.entity.StrategyContent;
import com.jaltatix.emm.stategy.entity.dataPreventLeakCustom.DataPreventLeakCustom;
import com.jaltatix.emm.stategy.entity.dataPreventLeakCustom.LeakCustomAndroid;
import com.jaltatix.emm.stategy.entity.dataPreventLeakCustom.LeakCustomEffectiveApplication;
import com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal.DataPreventLeakGlobal;
import com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal.LeakGlobalAndroid;
import com.jaltatix.emm.stategy.entity.deviceRoot.DeviceRootAndroid;
import com.jaltatix.emm.stategy.entity.permission.PermissionAndroid;
import com.jaltatix.emm.stategy.entity.permission.PermissionCustom;
import com.jaltatix.emm.stategy.entity.watermark.WaterRuleAndroid;
import com.jaltatix.emm.stategy.entity.watermark.WatermarkCustom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyResolution {

    public static final String TAG = "StrategyResolution";

    // 原始数据
    public static String mContent = null;
    /**
     * Copied from StrategyContent on each saveAllStrategy; it is null before the first load and
     * after a reload whose JSON lacks the key.
     */
    public static Integer mEraseAppDataAndDestroyKeyStatus = null;
    public static Integer mEraseAppDataStatus = null;

    /**
     * These three are written only by saveUserInfo, saveUsernameAndPhone and the two setters
     * below. initStrategyItems leaves them alone, so they keep their values across policy reloads.
     */
    public static String userName = null;
    public static String lastPhoneNumber = null;
    public static String jobNumber = null;

    //防录屏
    public static Integer prohibitScreenshots = null;

    /**
     * Set only when the custom leak rule's effectiveApplication serializes to something other than
     * an empty string or {}; otherwise it stays null after a reload.
     */
    public static LeakCustomEffectiveApplication customEffectiveApplication = null;

    // 敏感词列表
    public static List<String> sensitiveWords = null;

    // 权限策略 Android 实体类
    public static PermissionAndroid mPermissionAndroid = null;

    // 设备Root策略 Android 实体类
    public static DeviceRootAndroid mDeviceRootAndroid = null;

    // 水印策略 Android 实体类
    public static WaterRuleAndroid mWaterRuleAndroid = null;

    // 防泄漏策略（自定义）Android 实体类
    public static DataPreventLeakCustom mDataPreventLeakCustom = null;

    // 防泄漏策略（全局）Android 实体类
    public static DataPreventLeakGlobal mDataPreventLeakGlobal = null;

    // 防泄露策略（自定义） 内容 ruleContent  Android 实体类
    public static LeakCustomAndroid mLeakCustomAndroid = null;

    // 防泄露策略（全局） 内容 ruleContent  Android 实体类
    public static LeakGlobalAndroid mLeakGlobalAndroid = null;

    public static LeakCustomEffectiveApplication getCustomEffectiveApplication() {
        return customEffectiveApplication;
    }

    public static DeviceRootAndroid getDeviceRootAndroid() {
        return mDeviceRootAndroid;
    }

    // 水印生效页面
    public static Map<String, Integer> effectPage = null;

    /**
     * Each call allocates a new map and replaces the static field, so a map returned earlier does
     * not see later policy changes.
     */
    public static Map<String, Integer> getEffectPage() {
        // 水印在哪些页面生效
        effectPage = new HashMap<>();
        // With no stored watermark rule, the result is an empty map, not null.
        if (mWaterRuleAndroid != null) {
            // If the rule has no effectPage, the first put throws; the catch logs it and the empty
            // map is returned. Entries added before a failure stay in the map.
            try {
                effectPage.put("contactList", mWaterRuleAndroid.getEffectPage().getContactList());
                effectPage.put("contactDetail", mWaterRuleAndroid.getEffectPage().getContactDetail());
                effectPage.put("selectionComponent", mWaterRuleAndroid.getEffectPage().getSelectionComponent());
                effectPage.put("chat", mWaterRuleAndroid.getEffectPage().getChat());
                effectPage.put("docPreview", mWaterRuleAndroid.getEffectPage().getDocPreview());
                effectPage.put("meetingDetail", mWaterRuleAndroid.getEffectPage().getMeetingDetail());
                effectPage.put("secretChat", mWaterRuleAndroid.getEffectPage().getSecretChat());
                effectPage.put("h5PageBasic", mWaterRuleAndroid.getEffectPage().getH5PageBasic());
                effectPage.put("h5PageOther", mWaterRuleAndroid.getEffectPage().getH5PageOther());
            } catch (Exception e) {
                EmmLogUtils.e("EmmSDK", "StrategyResolution Exception getEffectPage " + e.getMessage());
                e.printStackTrace();
            }
        }
        return effectPage;
    }

    public static Integer getEraseAppDataAndDestroyKeyStatus() {
        return mEraseAppDataAndDestroyKeyStatus;
    }

    public static Integer getEraseAppDataStatus() {
        return mEraseAppDataStatus;
    }

    public static String getJobNumber() {
        return jobNumber;
    }

    public static String getLastPhoneNumber() {
        return lastPhoneNumber;
    }

    /**
     * Re-reads the Android branch from the stored custom rule on every call. If ruleContent is
     * null, the exception is logged and the field keeps its prior value, which after a reload is
     * null.
     */
    public static LeakCustomAndroid getLeakCustomAndroid() {

        if (mDataPreventLeakCustom != null) {
            try {
                mLeakCustomAndroid = mDataPreventLeakCustom.getRuleContent().getAndroid();
            } catch (Exception e) {
                EmmLogUtils.e("EmmSDK", "StrategyResolutionException LeakCustomAndroid : " + e.getMessage());
                e.printStackTrace();
            }
        }

        return mLeakCustomAndroid;
    }

    /**
     * Same pattern as getLeakCustomAndroid, applied to the global rule.
     */
    public static LeakGlobalAndroid getLeakGlobalAndroid() {

        if (mDataPreventLeakGlobal != null) {
            try {
                mLeakGlobalAndroid = mDataPreventLeakGlobal.getRuleContent().getAndroid();
            } catch (Exception e) {
                EmmLogUtils.e("EmmSDK", "StrategyResolutionException LeakGlobalAndroid : " + e.getMessage());
                e.printStackTrace();
            }
        }

        return mLeakGlobalAndroid;
    }

    public static PermissionAndroid getPermissionAndroid() {
        return mPermissionAndroid;
    }

    // 该参数 是否启用/禁用 屏幕录制和截屏
    public static Integer getProhibitScreenshots() {

        // The custom rule wins whenever one is stored, even if it has no value for this flag. The
        // global rule is read only when no custom rule exists. Example: custom present with
        // prohibitScreenshots null and global set to 1 returns null.
        if (mDataPreventLeakCustom != null) {
            try {
                prohibitScreenshots = mDataPreventLeakCustom.getRuleContent().getAndroid().getProhibitScreenshots();
            } catch (Exception e) {
                EmmLogUtils.e("EmmSDK", "StrategyResolutionException PreventLeakCustom " + e.getMessage());
                e.printStackTrace();
            }
        } else if (mDataPreventLeakGlobal != null) {
            try {
                prohibitScreenshots = mDataPreventLeakGlobal.getRuleContent().getAndroid().getProhibitScreenshots();
            } catch (Exception e) {
                EmmLogUtils.e("EmmSDK", "StrategyResolutionException PreventLeakGlobal " + e.getMessage());
                e.printStackTrace();
            }
        }

        // With neither rule stored, this returns the field as initStrategyItems left it, which is
        // null.
        return prohibitScreenshots;
    }

    public static List<String> getSensitiveWords() {
        return sensitiveWords;
    }

    public static String getUserName() {
        return userName;
    }

    public static WaterRuleAndroid getWaterRuleAndroid() {
        return mWaterRuleAndroid;
    }

    /**
     * 初始化策略
     */
    public static void initStrategyItems() {
        // Resets all parsed-policy fields to null, but not mContent or the user name, phone number
        // and job number.
        sensitiveWords = null;
        mEraseAppDataAndDestroyKeyStatus = null;
        mEraseAppDataStatus = null;
        mPermissionAndroid = null;
        mDeviceRootAndroid = null;
        mWaterRuleAndroid = null;
        mDataPreventLeakCustom = null;
        mDataPreventLeakGlobal = null;
        mLeakCustomAndroid = null;
        mLeakGlobalAndroid = null;
        effectPage = null;
        customEffectiveApplication = null;
        prohibitScreenshots = null;
    }


    public static void saveAllStrategy(String content) {

        // A null content returns before anything is cleared, so the previous policy stays in
        // place. Any non-null text, even unparsable text, clears it first.
        if (content == null) {
            return;
        }
        // Because clearing happens before parsing, a failure below leaves only the sections stored
        // before that failure.
        StrategyResolution.initStrategyItems();

        try {
            // mContent is assigned only after parseObject succeeds. On a parse error it still
            // holds the previous policy text while the parsed fields are already cleared.
            StrategyContent strategyContent = JSONObject.parseObject(content, StrategyContent.class);
            // 原文策略内容
            StrategyResolution.mContent = content;
            // 擦除数据
            StrategyResolution.mEraseAppDataAndDestroyKeyStatus = strategyContent.getEraseAppDataAndDestroyKeyStatus();
            StrategyResolution.mEraseAppDataStatus = strategyContent.getEraseAppDataStatus();
            // 敏感词列表
            StrategyResolution.sensitiveWords = strategyContent.getSensitiveWords();

            // 权限策略
            PermissionCustom permissionCustom = strategyContent.getPermissionCustom();
            // Only the android branch is kept. A permission rule whose ruleContent is null throws
            // here, and the catch then skips all later sections.
            if (permissionCustom != null) {
                StrategyResolution.mPermissionAndroid = permissionCustom.getRuleContent().getAndroid();
            }

            // 设备Root
            if (strategyContent.getDeviceRootCustom() != null) {
                StrategyResolution.mDeviceRootAndroid = strategyContent.getDeviceRootCustom().getRuleContent().getAndroid();
            }

            // 水印策略

            WatermarkCustom watermarkCustom = strategyContent.getWatermarkCustom();
            if (watermarkCustom != null) {

                // enable is unboxed for this comparison, so a missing enable (null) throws. The
                // outer catch logs it, and the leak-prevention sections below are not stored. Any
                // value other than 1 takes the else branch, whose log text says 0.
                if (watermarkCustom.getEnable() == 1) {
                    // The branch is rejected when it is null, serializes to an empty string, or
                    // serializes to {}. Fastjson omits null fields by default, so {"android":{}}
                    // or an android object with every key absent gives {} and only the whole
                    // strategy is logged.
                    if ("{}".equals(JSONObject.toJSONString(watermarkCustom.getRuleContent().getAndroid())) || watermarkCustom.getRuleContent().getAndroid() == null || JSONObject
                        .toJSONString(watermarkCustom.getRuleContent().getAndroid()).isEmpty()) {
                        EmmLogUtils.e("EmmSDK", "StrategyResolutionsaveAllStrategy getWatermarkCustom strategyContent : " + strategyContent.toString());
                    } else {
                        // getWaterRuleAndroid and getEffectPage read this field; while it is null,
                        // getEffectPage returns an empty map.
                        StrategyResolution.mWaterRuleAndroid = watermarkCustom.getRuleContent().getAndroid();
                    }
                } else {
                    EmmLogUtils.e("EmmSDK", "StrategyResolutionsaveAllStrategy getWatermarkCustom enable is 0");
                }

            } else {
                EmmLogUtils.e("EmmSDK", "StrategyResolutionsaveAllStrategy getWatermarkCustom is null");
            }

            // 防泄露策略(自定义)
            DataPreventLeakCustom dataPreventLeakCustom = strategyContent.getDataPreventLeakCustom();
            if (dataPreventLeakCustom != null) {
                // The whole custom rule is stored, not just its Android branch.
                // getLeakCustomAndroid and getProhibitScreenshots extract from it on demand.
                StrategyResolution.mDataPreventLeakCustom = dataPreventLeakCustom;
                // effectiveApplication is kept only if it is non-null and its JSON form is neither
                // empty nor {}. An object with all fields absent therefore leaves
                // customEffectiveApplication null.
                if (mDataPreventLeakCustom.getEffectiveApplication() != null && !JSONObject.toJSONString(mDataPreventLeakCustom.getEffectiveApplication()).isEmpty()
                    && !"{}".equals(JSONObject.toJSONString(mDataPreventLeakCustom.getEffectiveApplication()))) {
                    StrategyResolution.customEffectiveApplication = mDataPreventLeakCustom.getEffectiveApplication();
                }
            }

            // 防泄露策略(全局)
            DataPreventLeakGlobal dataPreventLeakGlobal = strategyContent.getDataPreventLeakGlobal();
            if (dataPreventLeakGlobal != null) {
                // The global rule is stored even when a custom rule exists; getProhibitScreenshots
                // consults it only when no custom rule was stored.
                StrategyResolution.mDataPreventLeakGlobal = dataPreventLeakGlobal;
            }
        } catch (Exception e) {
            // Parse and section errors are logged and swallowed. The caller gets no signal, and
            // fields assigned before the failure keep their new values.
            EmmLogUtils.e("EmmSDK", "StrategyResolution : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 存储用户名 手机号码 以及工号
     *
     * @param username    用户名
     * @param phoneNumber 手机号码
     * @param jobNumber   工号
     */
    public static void saveUserInfo(String username, String phoneNumber, String jobNumber) {

        // A null argument leaves the stored value unchanged, so this method cannot clear a field;
        // setUserName and setLastPhoneNumber can store null.
        if (username != null) {
            StrategyResolution.userName = username;
        }

        if (phoneNumber != null) {
            StrategyResolution.lastPhoneNumber = phoneNumber;
        }

        if (jobNumber != null) {
            StrategyResolution.jobNumber = jobNumber;
        }

    }

    /**
     * 存储用户名 手机号码
     *
     * @param username    用户名
     * @param phoneNumber 手机号码
     */
    public static void saveUsernameAndPhone(String username, String phoneNumber) {

        // Same null-skipping rule as saveUserInfo, and jobNumber is left as it is.
        if (username != null) {
            StrategyResolution.userName = username;
        }

        if (phoneNumber != null) {
            StrategyResolution.lastPhoneNumber = phoneNumber;
        }

    }


    /**
     * Unlike the save methods, this setter stores null as well.
     */
    public static void setLastPhoneNumber(String lastPhoneNumber) {
        StrategyResolution.lastPhoneNumber = lastPhoneNumber;
    }

    public static void setUserName(String userName) {
        StrategyResolution.userName = userName;
    }
}
