package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.rimet.realm.RealmInterface;

/**
 * Errors of an exclusive (dedicated) organisation's own rules, such as its recall window
 * ("im_recall_expire_limit"): the server explains them, so its reason is shown as it is.
 */
public class ExclusiveUtils {

    /** Shows the server's reason and returns true when an exclusive rule is in force; else false. */
    public static boolean handleExclusiveError(String code, String reason) {
        if (TextUtils.isEmpty(reason)) {
            return false;
        }
        String limit = RealmInterface.getInterfaceImpl().getFunctionConfigString("im_recall_expire_limit", "0");
        if (ConvertVoUtil.toInt(limit, 0) <= 0) {
            return false;
        }
        AndTools.showToast(reason);
        return true;
    }
}
