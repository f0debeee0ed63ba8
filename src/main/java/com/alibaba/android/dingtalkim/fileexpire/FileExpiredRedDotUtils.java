/*
 * Answers whether the file and picture/video expiry entries show a red dot. Each dot needs an
 * in-gray expiry object already cached for the conversation plus its own preference flag, which
 * defaults to true. Clearing a flag is global and hides that dot in every conversation.
 */
package com.alibaba.android.dingtalkim.fileexpire;

import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.wukong.im.Conversation;

public class FileExpiredRedDotUtils {
    private static final String FILE_RED_DOT_KEY = "sp_k_file_expire_reddot";
    private static final String PIC_VIDEO_RED_DOT_KEY = "sp_k_pic_video_expire_reddot";

    public static boolean hasFileRedDot(Conversation conversation) {
        return hasRedDot(conversation, FILE_RED_DOT_KEY);
    }


    public static boolean hasPicVideoRedDot(Conversation conversation) {
        return hasRedDot(conversation, PIC_VIDEO_RED_DOT_KEY);
    }

    public static boolean hasAnyRedDot(Conversation conversation) {
        return hasFileRedDot(conversation) || hasPicVideoRedDot(conversation);
    }

    public static void clearFileRedDot(){
        PreferenceUtilsV2.setBoolean(FILE_RED_DOT_KEY, false);
    }

    public static void clearPicVideoRedDot() {
        PreferenceUtilsV2.setBoolean(PIC_VIDEO_RED_DOT_KEY, false);
    }

    /**
     * Reads only the scene manager's cached copy through queryExpireObject with the default
     * strategy, so nothing is fetched here and no dot shows while no object is cached.
     */
    private static boolean hasRedDot(Conversation conversation, String frontendKey) {
        if (conversation == null) {
            return false;
        }
        FileExpireObject object = FileExpireDataCenter.getInstance()
                .queryExpireObject(conversation.conversationId(), null);

        return object != null
                && object.inGray
                && PreferenceUtilsV2.getBooleanWithDefault(frontendKey,  true);
    }
}
