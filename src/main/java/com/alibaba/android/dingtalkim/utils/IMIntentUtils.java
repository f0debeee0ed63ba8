package com.alibaba.android.dingtalkim.utils;

import android.content.Intent;

import com.alibaba.android.dingtalk.navigator.utils.SafeUtils;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;

import java.io.Serializable;

/** Safe reads of the chat screens' intents: broken extras give defaults instead of throwing. */
public class IMIntentUtils {

    /** Drops extras that cannot be read, so later reads do not throw. */
    public static void checkIntent(Intent intent) {
        SafeUtils.checkIntent(intent);
    }

    /** The peer's uid in "user_id", 0 when missing. */
    public static long getUid(Intent intent) {
        return IntentUtils.getLongExtra(intent, "user_id", 0L);
    }

    public static Serializable getExtra(Intent intent, String key) {
        return getSerializableExtra(intent, key);
    }

    /** The serializable extra, or null when it is missing or cannot be read. */
    public static Serializable getSerializableExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getSerializableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
