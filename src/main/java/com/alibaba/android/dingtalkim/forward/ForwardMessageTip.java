/*
 * Builds a one-line text tip for an IM message. Null, system, recalled, shielded, encrypted and
 * unknown messages get null. Otherwise a tip from the chat message processor manager wins if there
 * is one, and failing that the content type code picks a localized resource string or a title
 * taken from the content. Codes with no case, or with a missing title or name card, also give
 * null.
 */
package com.alibaba.android.dingtalkim.forward;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.SessionTextItemHolder;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class ForwardMessageTip {
    public static String buildForwardTip(Message message) {
        String strMsgTitle = null;
        if (message == null || message.messageContent() == null) {
            return strMsgTitle;
        }
        // Only status value 1 filters a message out for recall or shielding, so any other value
        // passes. A filtered message returns before the processor manager is asked.
        if (message.creatorType() == Message.CreatorType.SYSTEM
                || message.recallStatus() == 1
                || message.shieldStatus() == 1 || SessionTextItemHolder.isEncryptedMessage(message) || SessionTextItemHolder.isUnknownMessage(message)) {
            return null;
        }
        MessageContent msgBody = message.messageContent();
        int msgBodyType = msgBody.type();
        // The manager's tip comes before the switch. Only a null tip falls through, so an empty
        // string from the manager is returned as it is.
        if (ChatMessageProcessorManager.getInstance() != null) {
            String strLstMsgTip = ChatMessageProcessorManager.getInstance().getLastMessageTip(message);
            if (strLstMsgTip != null) {
                return strLstMsgTip;
            }
        }
        switch (msgBodyType) {
            case 1:
                Map<Long, String> atOpenIds = message.atOpenIds();
                // Type 1 content is cast to TextContent without a type check, so content of
                // another class under this code would throw ClassCastException. The at-mention map
                // lets formatAtText render mentions in the text.
                strMsgTitle = StringUtils.formatAtText(((MessageContent.TextContent) msgBody).text(), atOpenIds);
                break;
            case 2:
            case 251:
                // Emotion content is checked first, so codes 2 and 251 give the emotion tip and
                // otherwise the multiple-picture tip.
                if (MessageUtils.isEmotionContent(msgBody)) {
                    strMsgTitle = ContextUtils.getString(R.string.dt_lst_msg_tip_emotion);
                    break;
                }
                strMsgTitle = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_trans_to_multiple_pic_message_tip);
                break;
            case 102:
                MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) msgBody;
                // A linked content with an empty or null title leaves the result null instead of a
                // tip with a blank title.
                if (!TextUtils.isEmpty(linkedContent.title())) {
                    strMsgTitle = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_trans_to_multiple_link_message_tip, linkedContent.title());
                    break;
                }
                break;
            case 103:
            case 253:
                strMsgTitle = ContextUtils.getString(R.string.lst_msg_tip_video);
                break;
            case 104:
                strMsgTitle = ContextUtils.getString(R.string.lst_msg_tip_gis);
                break;
            case 300:
            case 301:
                // The OA string is passed in as the base text, and the message supplies the rest
                // through the extra-properties helper.
                strMsgTitle = MessageExtraPropertiesUtils.getOAMessageTextContent(ContextUtils.getString(R.string.lst_msg_tip_oa), message);
                break;
            case 202:
            case 254:
                strMsgTitle = ContextUtils.getString(R.string.dt_im_lst_msg_tip_common_video);
                break;
            case 600:
                Object obj = DingtalkMessageUtils.getContentObject(message);
                // A name card tip is built only when the content object is a NamecardDo, and its
                // name fills the format. Any other object, or null, gives null.
                if (obj instanceof NamecardDo) {
                    strMsgTitle = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_trans_to_multiple_namecard_tip, ((NamecardDo) obj).name);
                    break;
                }
                break;
            case 1205:
                strMsgTitle = MessageUtils.getMessageSummary(message);
                break;
            case 1500:
                // Unlike the unchecked casts above, an instanceof check guards this cast, so
                // mismatched content gives null instead of throwing.
                if (msgBody instanceof MessageContent.ForwardCombineContent) {
                    strMsgTitle = ((MessageContent.ForwardCombineContent) msgBody).title();
                    break;
                }
                break;
            case 2000:
                strMsgTitle = ContextUtils.getString(R.string.dt_im_linkcard_attachment_type_item);
                break;
            case 2001:
                strMsgTitle = ContextUtils.getString(R.string.dt_im_linkcard_attachment_type_coupon);
                break;
            case 2002:
                strMsgTitle = ContextUtils.getString(R.string.dt_im_linkcard_attachment_type_redenvelop);
                break;
            case 2003:
                strMsgTitle = ContextUtils.getString(R.string.dt_im_linkcard_attachment_type_content);
                break;
            case 2900:
            case 2950:
                strMsgTitle = MessageUtils.getInteractiveCardSummary(message);
                // An empty or null card summary falls back to the generic interactive card string,
                // so these two codes always give a non-empty tip.
                if (TextUtils.isEmpty(strMsgTitle)) {
                    strMsgTitle = ContextUtils.getString(R.string.dt_im_lst_msg_tip_interactive_card);
                    break;
                }
                break;
            // Type codes not listed here give null.
            default:
                break;
        }
        return strMsgTitle;
    }
}
