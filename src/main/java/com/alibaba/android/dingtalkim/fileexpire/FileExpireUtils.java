/*
 * Decides whether a message's media has expired and chooses the toast text for it. File, photo,
 * short-video, space-file and multi-file messages are compared with the conversation's expiry time
 * from FileExpireDataCenter; other messages use the expire state they carry themselves.
 */
package com.alibaba.android.dingtalkim.fileexpire;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class FileExpireUtils {

    /**
     * 消息是否过期
     */
    public static boolean isMediaExpired(Conversation conversation, Message message) {

        if (conversation == null || message == null) {
            return false;
        }

        boolean isMediaMessage = MessageUtils.isFileMessage(message)
                || MessageUtils.isPhotoMessage(message)
                || MessageUtils.isShortVideoMessage(message)
                || MessageUtils.isSpaceFileMessage(message)
                || MessageUtils.isMultiFileMessage(message);

        if (isMediaMessage) {
            long messageSendTime = message.createdAt();
            long expireTime = FileExpireDataCenter.getInstance().getExpireTime(conversation.conversationId());
            // Expired when the cutoff is later than the send time. Example: cutoff 5000 and
            // createdAt 4000 is expired; createdAt 5000 is not. A cutoff of 0 marks no message
            // with a positive createdAt as expired.
            boolean isExpired = expireTime > messageSendTime;
            return isExpired;
        }

        // Non-media messages are judged only by their own expire state, if they have one.
        if (MessageUtils.hasExpireState(message)) {
            return MessageUtils.isExpiredByState(message);
        }

        return false;
    }

    /**
     * 判断消息是否过期,过期且 toastTips 为 true 时弹出提示
     */
    public static boolean handleExpired(final Message message, boolean toastTips) {
        if (message == null) {
            return false;
        }

        // Uses the message's own conversation; if that is null, isMediaExpired returns false and
        // no toast appears.
        boolean isExpired = isMediaExpired(message.conversation(), message);
        if (isExpired && toastTips) {
            int resId = getExpireTipResId(message);
            AndTools.showToast(resId);
        }
        return isExpired;
    }

    /**
     * Image messages get the image tip, video messages the video tip, and every other message the
     * file tip.
     */
    public static int getExpireTipResId(final Message message) {

        int resId;
        if (MessageUtils.isImageMessage(message)) {
            resId =  R.string.dt_im_image_expire_tips;
        } else if (MessageUtils.isVideoMessage(message)) {
            resId =  R.string.dt_im_video_expire_tips;
        } else {
            resId = R.string.dt_im_file_expire_tips;
        }
        return resId;
    }

    /**
     * Returns expiredAt only for an in-gray object; null or not-in-gray gives 0, meaning no
     * cutoff.
     */
    public static long getExpiredAt(FileExpireObject object) {
        if (object == null) {
            return 0;
        }

        if (object.inGray) {
            return object.expiredAt;
        }

        return 0;
    }
}
