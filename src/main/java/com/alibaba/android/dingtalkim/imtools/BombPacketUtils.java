package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.android.dingtalkim.utils.IMGrayUtil;

/** The global switch of the "bomb" style of lucky-time red packets. */
public final class BombPacketUtils {

    private static final String KEY_BOMB_ENABLED = "im_red_packet_bomb_android";

    private BombPacketUtils() {
    }

    /** Off unless the config turns it on; plans marked as bombs then show the bomb banner. */
    public static boolean isBombEnabled() {
        return IMGrayUtil.readGrayFlag(KEY_BOMB_ENABLED);
    }
}
