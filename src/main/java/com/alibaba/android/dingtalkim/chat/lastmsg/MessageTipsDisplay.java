package com.alibaba.android.dingtalkim.chat.lastmsg;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * The short text that stands for a message where its content can't be shown: its own text for a
 * text or markdown message, else a tip naming its kind, such as the one for a picture.
 */
public final class MessageTipsDisplay {

    private MessageTipsDisplay() {
    }

    public static String getDisplayTips(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        if (content instanceof MessageContent.TextContent) {
            String text = ((MessageContent.TextContent) content).text();
            return text == null ? "" : text;
        }
        if (content instanceof MessageContent.RobotMarkdownContent) {
            String title = ((MessageContent.RobotMarkdownContent) content).title();
            return title == null ? "" : title;
        }
        int tip;
        if (content instanceof MessageContent.ImageContent) {
            tip = R.string.lst_msg_tip_pic;
        } else if (content instanceof MessageContent.AudioContent) {
            tip = R.string.lst_msg_tip_voice;
        } else if (content instanceof MessageContent.CommonVideoContent) {
            tip = R.string.dt_im_lst_msg_tip_common_video;
        } else if (content instanceof MessageContent.VideoContent) {
            tip = R.string.lst_msg_tip_video;
        } else if (content instanceof MessageContent.GeoContent) {
            tip = R.string.lst_msg_tip_gis;
        } else if (content instanceof MessageContent.FileContent) {
            tip = R.string.lst_msg_tip_file;
        } else if (content instanceof MessageContent.LinkedContent || content instanceof MessageContent.MultiMessageContent) {
            tip = R.string.lst_msg_tip_link;
        } else if (content instanceof MessageContent.InteractiveCardContent) {
            tip = R.string.dt_im_lst_msg_tip_interactive_card;
        } else {
            tip = R.string.lst_msg_tip_share;
        }
        return ContextUtils.getString(tip);
    }
}
