package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Rules on the cloud-space files that chat messages carry: the virus status that the space gives
 * a file (SpaceDo.virusStatus), the message's own facts copied onto the file, and the user's file
 * preview switch (the chat menu turns it on and off).
 */
public final class CSpaceUtil {

    public static final int VIRUS_STATUS_VIRUS = 1;
    public static final int VIRUS_STATUS_MALICIOUS = 2;

    private static final String KEY_FILE_PREVIEW_ENABLED = "im_space_file_preview_enabled";
    private static final String KEY_PREVIEW_LIMIT_EXEMPT = "im_file_preview_limit_exempt_android";

    private CSpaceUtil() {
    }

    public static boolean isVirusFile(SpaceDo spaceDo) {
        return spaceDo != null && spaceDo.virusStatus == VIRUS_STATUS_VIRUS;
    }

    public static boolean isMaliciousFile(SpaceDo spaceDo) {
        return spaceDo != null && spaceDo.virusStatus == VIRUS_STATUS_MALICIOUS;
    }

    /** A virus or malicious file, while the unsafe-file check is switched on; it can't be used. */
    public static boolean isUnsafeFile(SpaceDo spaceDo) {
        return (isVirusFile(spaceDo) || isMaliciousFile(spaceDo)) && IMGrayUtil.isUnsafeSpaceFileCheckEnabled();
    }

    /**
     * Copies onto the file what only its message knows: the conversation id when the file has
     * none, and the message's "f_encrypt" flag. Returns the same object (null stays null).
     */
    public static SpaceDo attachMessageInfo(SpaceDo spaceDo, Message message) {
        if (spaceDo == null || message == null) {
            return spaceDo;
        }
        Conversation conversation = message.conversation();
        if (TextUtils.isEmpty(spaceDo.cid) && conversation != null) {
            spaceDo.cid = conversation.conversationId();
        }
        String encrypt = message.extension("f_encrypt");
        if (!TextUtils.isEmpty(encrypt)) {
            spaceDo.f_encrypt = encrypt;
        }
        return spaceDo;
    }

    /** An uploaded file belongs to the conversation that it is sent to. */
    public static void recordSpaceFile(Conversation conversation, SpaceDo spaceDo) {
        if (conversation != null && spaceDo != null) {
            spaceDo.cid = conversation.conversationId();
        }
    }

    public static void setFilePreviewEnabled(boolean enabled) {
        PreferenceUtils.putAppBoolean(KEY_FILE_PREVIEW_ENABLED, enabled);
    }

    /** Previews of space files are limited once the user switched them off in the chat menu. */
    public static boolean isPreviewLimited() {
        return !PreferenceUtils.getAppBoolean(KEY_FILE_PREVIEW_ENABLED, true);
    }

    /** A config switch that lifts the user's preview limit. */
    public static boolean isPreviewLimitExempt() {
        return IMGrayUtil.readGrayFlag(KEY_PREVIEW_LIMIT_EXEMPT);
    }
}
