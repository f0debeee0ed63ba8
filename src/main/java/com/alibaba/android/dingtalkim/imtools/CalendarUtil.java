package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.wukong.im.Message;

/**
 * The reminder mark of a message cell: shown while the user's own DING or schedule reminder on
 * the message (a time in ms in the message's private extensions) is still to come.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    public static void bindRemindView(Activity activity, Message message, View remindView) {
        if (remindView == null) {
            return;
        }
        boolean pending = message != null
                && (isFuture(message.privateExtension(IMConstant.dingRemindTimeKey))
                || isFuture(message.privateExtension(IMConstant.scheduleRemindTimeKey)));
        remindView.setVisibility(pending ? View.VISIBLE : View.GONE);
    }

    private static boolean isFuture(String time) {
        try {
            return time != null && Long.parseLong(time.trim()) > AndTools.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
