/*
 * Decides whether a message gets a preview in the forward dialog and which holder class renders
 * it. Messages are first screened by activity validity, missing content, system creator, recall,
 * shield, encryption and unknown kind. The rest are routed by content type to a concrete holder,
 * several of them gated by gray-release switches. A null result means no preview, and every path
 * that reaches the switch logs the type and whether a holder was made.
 */
package com.alibaba.android.dingtalkim.forward.preview;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.adapters.SessionTextItemHolder;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.AbsMsgPreviewHolder;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.AbsPreviewHolder;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.CombineMsgCardPreviewHolder;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.MsgEncryptImagePreviewHolder;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.MsgImagePreviewHolder;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.MsgLinkPreviewHolder;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.MsgSpaceVideoPreviewHolder;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.MsgVideoPreviewHolder;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ForwardMsgPreviewFactory {
    public static final String TAG = "ForwardMsgPreviewObjectFactory";

    public static AbsPreviewHolder createPreviewHolder(Activity activity, Message message) {
        // An activity that fails AndTools.isValidActivity gets no holder, since each holder
        // inflates its view from the activity in its constructor.
        if (!AndTools.isValidActivity(activity)) {
            IMTraceUtils.trace(TAG, "getForwardPreviewObject activity is null or not activity");
            return null;
        }
        if (message == null || message.messageContent() == null) {
            return null;
        }
        // do check
        if (message.creatorType() == Message.CreatorType.SYSTEM) {
            return null;
        }
        // A recall or shield status of 1 excludes the message, as do the encrypted and unknown
        // messages detected by SessionTextItemHolder.
        if (message.recallStatus() == 1) {
            return null;
        }
        if (message.shieldStatus() == 1) {
            return null;
        }
        if (SessionTextItemHolder.isEncryptedMessage(message)) {
            return null;
        }
        if (SessionTextItemHolder.isUnknownMessage(message)) {
            return null;
        }
        // bind object
        AbsMsgPreviewHolder forwardPreviewObject = null;
        MessageContent content = message.messageContent();
        // Only the space-video branch uses the display type, to pick out space videos among
        // messages of content types 500 and 501.
        MsgDisplayType msgDisplayType = DingtalkMessageUtils.getMsgDisplayType(message);
        int contentType = content.type();
        // Several content types share a branch, and any type not listed falls to default with the
        // holder left null.
        switch (contentType) {
            case 2:
            case 251:
                // Image content flagged by MessageUtils.shouldHideContent gets no preview.
                boolean hideQuoteContent = MessageUtils.shouldHideContent(content);
                if (!hideQuoteContent) {
                    forwardPreviewObject = new MsgImagePreviewHolder(activity, message);
                }
                break;
            case 102:
                if (IMGrayUtil.isForwardDialogLinkPreviewEnabled()) {
                    forwardPreviewObject = new MsgLinkPreviewHolder(activity, message);
                }
                break;
            case 103:
            case 202:
            case 253:
            case 254:
                if (IMGrayUtil.isForwardDialogVideoPreviewEnabled()) {
                    forwardPreviewObject = new MsgVideoPreviewHolder(activity, message);
                }
                break;
            // The combined-message card and space-video branches are gated by the video preview
            // switch rather than a switch of their own, so turning that switch off removes all
            // three kinds of preview.
            case 1500:
                if (IMGrayUtil.isForwardDialogVideoPreviewEnabled()) {
                    forwardPreviewObject = new CombineMsgCardPreviewHolder(activity, message);
                }
                break;
            case 500:
            case 501:
                if (IMGrayUtil.isForwardDialogVideoPreviewEnabled()
                        && (MsgDisplayType.ToSpaceVideo.equals(msgDisplayType) || MsgDisplayType.FromSpaceVideo.equals(msgDisplayType))) {
                    forwardPreviewObject = new MsgSpaceVideoPreviewHolder(activity, message);
                }
                break;
            // Type 203 is the only routed type with no switch or extra condition, so once a
            // message passes the screening above it gets a holder.
            case 203:
                forwardPreviewObject = new MsgEncryptImagePreviewHolder(activity, message);
                break;
            default:
        }


        IMTraceUtils.trace(TAG, "getForwardPreviewObject content.type()=", contentType, ", forwardPreviewObject is null = ", forwardPreviewObject == null);
        return forwardPreviewObject;
    }
}
