package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * How a message cell is drawn. isTo is true for messages the current user sent (drawn on the
 * right). The shared instances name the kinds that the code picks out by identity.
 */
public class MsgDisplayType {
    public static final MsgDisplayType System = new MsgDisplayType(false);
    public static final MsgDisplayType GroupActivityCardStyle = new MsgDisplayType(false);
    public static final MsgDisplayType RobotMarkdownNoAvatarExText = new MsgDisplayType(false);
    public static final MsgDisplayType CombinedPraiseRealTime = new MsgDisplayType(false);
    public static final MsgDisplayType CombinedKeyword = new MsgDisplayType(false);
    public static final MsgDisplayType CombinedDupTextMsg = new MsgDisplayType(false);
    public static final MsgDisplayType CombinedDupTextMsgRealTime = new MsgDisplayType(false);
    public static final MsgDisplayType ToConfResult = new MsgDisplayType(true);
    public static final MsgDisplayType FromConfResult = new MsgDisplayType(false);
    public static final MsgDisplayType ToUnknownEncrypt = new MsgDisplayType(true);
    public static final MsgDisplayType FromUnknownEncrypt = new MsgDisplayType(false);
    public static final MsgDisplayType ToEncryptedFile = new MsgDisplayType(true);
    public static final MsgDisplayType ToSpace = new MsgDisplayType(true);
    public static final MsgDisplayType ToSpacePicture = new MsgDisplayType(true);
    public static final MsgDisplayType FromSpacePicture = new MsgDisplayType(false);
    public static final MsgDisplayType ToSpaceVideo = new MsgDisplayType(true);
    public static final MsgDisplayType FromSpaceVideo = new MsgDisplayType(false);

    public final boolean isTo;

    public MsgDisplayType(boolean isTo) {
        this.isTo = isTo;
    }

    /** Robot markdown contents: 1200 plain, 1202 with icon, 1204 with icon and extras, 1400 card. */
    public static boolean isSupportedMarkdown(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        if (content == null) {
            return false;
        }
        int type = content.type();
        return type == 1200 || type == 1202 || type == 1204 || type == 1400;
    }
}
