package com.alibaba.lightapp.runtime;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * The switches of collaborative picture marking (tangle): whether it is rolled out to this user,
 * and whether it also serves encrypted chats. Both are remote settings that default to off.
 */
public class TangleManager {

    private static final String MODULE = "im";

    public static boolean isGrayOpen() {
        return GaeaConfigInterface.getInstance().getBoolean(MODULE, "tangle_gray_open", false);
    }

    /** Marking of encrypted chats needs marking itself to be open. */
    public static boolean isEncryptOpen() {
        return isGrayOpen() && GaeaConfigInterface.getInstance().getBoolean(MODULE, "tangle_encrypt_open", false);
    }
}
