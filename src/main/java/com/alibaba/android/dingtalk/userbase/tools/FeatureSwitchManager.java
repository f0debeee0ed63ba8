/*
 * Answers whether a feature switch is on by reading its value from the in-memory cloud settings
 * under the dt_feature_switch group. The form of the value decides the result. An empty value
 * falls back to the caller's default, "1" means off and "0" means on. A value containing "-" is a
 * range and one containing ";" is a list; both are matched against the last decimal digit of the
 * current uid. Anything else falls back to the default. initSwitches pairs every known key with
 * that group through the cache's migrateKeys.
 */
package com.alibaba.android.dingtalk.userbase.tools;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

/**
 * 设置开关
 */
@Deprecated
public class FeatureSwitchManager {

    private static final String TRACE_TAG = "feature";

    private static final String SWITCH_SETTING_NAME = "dt_feature_switch";
    /**
     * The mapping runs against the usual boolean reading: "1" means closed, and "0" below means
     * open.
     */
    private static final String VALUE_CLOSED = "1";

    private static final String VALUE_OPEN = "0";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FeatureSwitchManager instance;
    private static final String RANGE_SEPARATOR = "-";
    private static final String LIST_SEPARATOR = ";";
    /**
     * Returned by getUidSuffix for a non-positive uid. isFeatureOpen tests the literal -1, so the
     * two must stay equal.
     */
    private static final int INVALID_VALUE = -1;

    public static FeatureSwitchManager getInstance() {
        if (null == instance) {
            synchronized (FeatureSwitchManager.class) {
                if (null == instance) {
                    instance = new FeatureSwitchManager();
                }
            }
        }
        return instance;
    }

    private FeatureSwitchManager() {
    }

    /**
     * 初始化所有开关
     */
    public void initSwitches() {
        // Feeds each of the 38 key groups from FeatureSwitchConst through syncSwitches in turn; a
        // null or empty group is skipped there.
        syncSwitches(FeatureSwitchConst.getFirstSwitchKeys());
        syncSwitches(FeatureSwitchConst.getSecondSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirdSwitchKeys());
        syncSwitches(FeatureSwitchConst.getFourthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getFifthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getSixthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getSeventhSwitchKeys());
        syncSwitches(FeatureSwitchConst.getEighthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getNinthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTenthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getEleventhSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwelfthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirteenthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getFourteenthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getFifteenthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getSixteenthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getSeventeenthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getEighteenthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getNineteenthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentiethSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentyFirstSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentySecondSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentyThirdSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentyFourthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentyFifthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentySixthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentySeventhSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentyEighthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getTwentyNinthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtiethSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtyFirstSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtySecondSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtyThirdSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtyFourthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtyFifthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtySixthSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtySeventhSwitchKeys());
        syncSwitches(FeatureSwitchConst.getThirtyEighthSwitchKeys());
    }

    /**
     * 当前开关是否打开
     *
     * @param featureName 特性开关名
     * @return 当前开关是否打开
     */
    public boolean isFeatureOpen(String featureName) {
        // With this default, an unset or unrecognised value counts as open.
        return isFeatureOpen(featureName, true);
    }

    /**
     * 当前开关是否打开
     *
     * @param featureName 特性开关名
     * @param defaultVal 默认开关
     * @return 当前开关是否打开
     */
    public boolean isFeatureOpen(String featureName, boolean defaultVal) {
        String realValue = CloudSettingMemCache.getInstance().getValue(SWITCH_SETTING_NAME, featureName);
        boolean ret = false;
        // TextUtils.isEmpty covers both a null and an empty string from the cache.
        if (TextUtils.isEmpty(realValue)) {
            // 开关配置为空，直接使用默认值
            return defaultVal;
        } else if (VALUE_CLOSED.equals(realValue)) {
            // 开关后台配置值为 1 说明关闭
            TraceUtils.trace(TRACE_TAG, null, StringUtils.concat(new String[]{"isFeatureOpen close, key:", featureName, " value:", realValue, " default:", String.valueOf(defaultVal)}));
            return false;
        } else if (VALUE_OPEN.equals(realValue)) {
            // 开关后台配置值为 0 说明打开
            ret = true;
        }else if (realValue.contains(RANGE_SEPARATOR)) {
            // 范围控制逻辑，格式：1-4，表示uid取模后的范围
            String[] range = realValue.split(RANGE_SEPARATOR);
            // Example: the value "3-7" with uid 12345 gives suffix 5, which lies in 3..7, so the
            // switch is open. If min is above max, no suffix can match. A non-integer bound leaves
            // the switch closed. A value containing both "-" and ";" takes this range path,
            // because this branch is tested first.
            if (null != range && range.length == 2 && ConvertVoUtil.isInteger(range[0]) && ConvertVoUtil.isInteger(range[1])) {
                int min = ConvertVoUtil.toInt(range[0]);
                int max = ConvertVoUtil.toInt(range[1]);
                int suffixNum = getUidSuffix();
                // The -1 from an invalid uid never matches, even when min is negative.
                if (-1 != suffixNum && min <= suffixNum && max >= suffixNum) {
                    ret = true;
                }
            }
        } else if (realValue.contains(LIST_SEPARATOR)) {
            // 列表控制逻辑，格式：1;4;5，表示uid取模后值在列表中才生效
            String[] list = realValue.split(LIST_SEPARATOR);
            // Items are compared as strings with the one-digit suffix. So "1;5;9" opens for uid
            // 12345, but an item written as "05" never matches.
            if (null != list && list.length > 0) {
                int suffixNum = getUidSuffix();
                if (-1 == suffixNum) {
                    ret = false;
                } else {
                    String targetStr = String.valueOf(suffixNum);
                    for (String item : list) {
                        if (ConvertVoUtil.isInteger(item) && targetStr.equals(item)) {
                            ret = true;
                            break;
                        }
                    }
                }
            }
        } else {
            // 如果后台可能配置错误，还是使用默认值
            return defaultVal;
        }

        // Only a false result from the range or list paths is traced here. The "1" path traces its
        // own message, and the default paths do not trace.
        if (!ret) {
            TraceUtils.trace(TRACE_TAG, null, StringUtils.concat(new String[]{"isFeatureOpen: key:", featureName, " value:", realValue, " default:", String.valueOf(defaultVal)}));
        }
        return ret;
    }

    /**
     * 获取uid最后一位数字
     */
    private int getUidSuffix() {
        int ret = INVALID_VALUE;
        long uid = DingtalkBase.getInstance().getDDContext().getUid();
        if (uid > 0) {
            // Last decimal digit, from 0 to 9; for example, uid 1023 gives 3.
            ret = (int) (uid % 10);
        } else {
            TraceUtils.trace(TRACE_TAG, null, "uid is invalid:" + uid);
        }

        return ret;
    }

    /**
     * 将开关 key 注册到 dt_feature_switch 云设置下
     *
     * @param injiaSettings 开关 key 列表
     */
    private void syncSwitches(String[] injiaSettings) {
        // 迁移数据
        if (null != injiaSettings && injiaSettings.length > 0) {
            // A parallel array of the same length with every entry set to the group name, so
            // migrateKeys can pair group and key by index.
            String[] userCloudSettings = new String[injiaSettings.length];
            for (int i = 0; i < injiaSettings.length; i++) {
                userCloudSettings[i] = SWITCH_SETTING_NAME;
            }

            CloudSettingMemCache.getInstance().migrateKeys(userCloudSettings, injiaSettings);
        }
    }
}
