/*
 * Decides from a cached cloud JSON setting whether strict sync is on for a given group id, either
 * for that id alone or for all groups at once.
 */
package com.alibaba.android.dingtalkbase.settings;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门强同步优化相关的相关信息
 *
 */
public class StrictGroupSetting {
    //apply对全局部门生效，此处定义了标记全局部门
    private static String GROUP_ALL_FLAG = "-1";
    // 1:对部门有效
    private static int ENABLED = 1;

    /**
     * 检查是否对传入的部门有效
     */
    public static boolean isStrictSyncEnabled(long cid){
        String groups = CloudSettingMemCache.getInstance().getValue("dt_function", "dt_group_strict_sync");
        if (!TextUtils.isEmpty(groups)) {
            try {
                JSONObject groupCids = new JSONObject(groups);
                // Keys are group ids as strings, and a value of 1 under "-1" turns it on for all.
                // A missing key reads as 0, so {"123":1} enables only group 123.
                boolean isEnabledForAll = groupCids.optInt(GROUP_ALL_FLAG) == ENABLED;
                boolean isEnabledForCid = groupCids.optLong(cid + "", 0) == ENABLED;
                if (isEnabledForAll || isEnabledForCid) {
                    return true;
                } else {
                    return false;
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed and is treated as disabled.
                e.printStackTrace();
            }
        }
        return false;
    }
}
