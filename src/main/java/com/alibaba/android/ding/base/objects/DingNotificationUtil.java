/*
 * Maps a DING_REMIND_TYPE_ENUM remind type to the matching ObjectDing.TypeNotification.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;

public class DingNotificationUtil {

    public static ObjectDing.TypeNotification toNotificationType(DingtalkBaseConsts.DING_REMIND_TYPE_ENUM
            remindType) {
        if (DingtalkBaseConsts.DING_REMIND_TYPE_ENUM.CALL == remindType) {
            return ObjectDing.TypeNotification.CALL;
        } else if (DingtalkBaseConsts.DING_REMIND_TYPE_ENUM.SMS == remindType) {
            return ObjectDing.TypeNotification.SMS;
        } else if (DingtalkBaseConsts.DING_REMIND_TYPE_ENUM.NO_REMIND == remindType) {
            return ObjectDing.TypeNotification.NO_REMIND;
        }
        // Any other value, including null, maps to APP because the comparisons use == and never
        // dereference the argument.
        return ObjectDing.TypeNotification.APP;
    }
}
