/*
 * Builds the payload for sending a Ding from a DingCreateInfo, with each field serialized by
 * fastjson under the name in its annotation. fromCreateInfo is the only entry point. It fills
 * receivers, remind type, attachments, uuid, content and extension in turn. When the create info
 * carries an IM message, the three private helpers supply the text, and the message's own
 * attachment is added after the attachments already in the info. No state is shared between calls.
 */
package com.alibaba.android.ding.base.objects;

import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.idl.AudioContentModel;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingMsgSendModel {
    @JSONField(name = "receiverUids")
    public List<Long> receiverUids;
    @JSONField(name = "receiverScopeModel")
    public ReceiverScopeModel receiverScope;
    @JSONField(name = "remindOption")
    public DingRemindModel remindOption;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "contentType")
    public int contentType;
    @JSONField(name = "whispersRemind")
    public boolean whispersRemind;
    @JSONField(name = "audio")
    public AudioContentModel audio;
    @JSONField(name = "attachmentsJson")
    public JSONArray attachmentsJson;
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "extension")
    public Map<String, String> extension;

    private static final String msgIdKey = "msgId";
    private static final String cidKey = "cid";
    private static final String canSendToAllKey = "canSendToAll";

    /**
     * Returns null for null input; otherwise it always returns a model whose remindOption and
     * attachmentsJson are non-null, even when both are empty.
     */
    public static DingMsgSendModel fromCreateInfo(DingCreateInfo info) {
        if (info == null) {
            return null;
        }
        DingMsgSendModel model = new DingMsgSendModel();
        model.receiverScope = new ReceiverScopeModel();
        model.receiverScope.scope = 0;
        model.receiverUids = info.getSelectedUsers();
        Message message = info.getMessage();
        // single chat without selected users: send to the peer
        if (Lists.isEmpty(model.receiverUids) && message != null && message.conversation() != null
                && message.conversation().type() == 1) {
            long receiverUid = message.conversation().getPeerId();
            model.receiverUids = new ArrayList<>();
            model.receiverUids.add(receiverUid);
        }
        model.remindOption = new DingRemindModel();
        // A null alert type means APP. A non-null one goes through DingNotificationUtil, which
        // also falls back to APP for values it does not map.
        if (info.getAlertType() != null) {
            model.remindOption.remindType = DingNotificationUtil.toNotificationType(info.getAlertType()).getValue();
        } else {
            model.remindOption.remindType = ObjectDing.TypeNotification.APP.getValue();
        }

        model.attachmentsJson = new JSONArray();
        List<DingAttachmentObject> attachmentObjects = info.getAttachmentObjects();
        // Null entries in the info's attachment list are skipped, so the JSON array holds only
        // converted objects.
        if (!Lists.isEmpty(attachmentObjects)) {
            for (DingAttachmentObject attachmentObject : attachmentObjects) {
                if (attachmentObject == null) {
                    continue;
                }
                model.attachmentsJson.add(FastJsonProxy.toJsonObject(attachmentObject.toIDLModel()));
            }
        }

        Map<String, String> ext = new HashMap<>();
        // The uuid is "<currentTimeMillis>_<hashCode>". The class has no superclass and does not
        // override hashCode, so the suffix is Object's identity hash of this model.
        model.uuid = StringUtils.concat(new String[]{String.valueOf(System.currentTimeMillis()), "_",
                String.valueOf(model.hashCode())});
        if (message == null || message.messageContent() == null) {
            model.content = info.getContent();
            model.contentType = ObjectDingContent.TypeContent.Text.getValue();
        } else {
            MessageContent messageContent = message.messageContent();
            // A type not listed falls through to default and leaves content null, but contentType
            // is still set from the type below.
            switch (messageContent.type()) {
                case 1:
                    model.content = getMessageText(message);
                    break;
                case 4:
                case 500:
                case 501:
                    model.content = getAnnounceText(message);
                    // For types 4, 500 and 501, canSendToAll is forced to "false" only in
                    // enterprise conversations; for 400 it is forced every time.
                    if (IMInterface.getInterfaceImpl().isEnterpriseConversation(message.conversation())) {
                        ext.put(canSendToAllKey, "false");
                    }
                    break;
                case 400:
                    model.content = getAnnounceText(message);
                    ext.put(canSendToAllKey, "false");
                    break;
                case 700:
                    model.content = getAnnounceMessageText(message);
                    break;
                case 1200:
                case 1205:
                    model.content = getMessageText(message);
                    break;
                case 2:
                case 102:
                case 251:
                case 300:
                case 301:
                    model.content = getAnnounceText(message);
                    break;
                default:
                    break;
            }
            model.contentType = messageContent.type();

            // This attachment is appended after the ones from the info, so the message's
            // attachment always comes last in the array.
            DingAttachmentModule attachmentModule = DingAttachmentModule.fromMessage(Doraemon.getContext(), message);
            if (attachmentModule != null) {
                DingAttachmentObject attachmentObject = attachmentModule.getAttachmentObject();
                if (attachmentObject != null) {
                    model.attachmentsJson.add(FastJsonProxy.toJsonObject(attachmentObject.toIDLModel()));
                }
            }
        }
        if (!TextUtils.isEmpty(info.getCid())) {
            ext.put(cidKey, info.getCid());
        }

        // A message id of zero or below is treated as absent and is not written.
        if (info.getMessageId() > 0) {
            ext.put(msgIdKey, String.valueOf(info.getMessageId()));
        }

        // An empty map is not assigned, which keeps extension null rather than empty.
        if (!ext.isEmpty()) {
            model.extension = ext;
        }

        model.whispersRemind = info.isDingInWhisperMode();
        if (info.getDingContentAudio() != null) {
            model.audio = info.getDingContentAudio().toIDLModel();
        }
        return model;
    }

    /**
     * Unlike getAnnounceText, this returns the AnnounceMessageDo text even when it is empty, and
     * null when mThirdPartyDo is some other type.
     */
    private static String getAnnounceMessageText(Message message) {
        if (message == null) {
            return null;
        }
        Object thirdPartyDo = ((DingtalkMessage) message).mThirdPartyDo;
        if (thirdPartyDo instanceof AnnounceMessageDo) {
            return ((AnnounceMessageDo) thirdPartyDo).text;
        }
        return null;
    }

    /**
     * Only types 1, 1200 and 1205 yield text, and types 1 and 1205 also need the matching content
     * class. An empty result becomes null before StringUtils.replaceAtOpenIds is applied with the
     * message's atOpenIds.
     */
    private static String getMessageText(Message message) {
        if (message == null || message.messageContent() == null) {
            return null;
        }
        String content = null;
        MessageContent messageContent = message.messageContent();
        int type = messageContent.type();

        if (type == 1 && messageContent instanceof MessageContent.TextContent) {
            content = ((MessageContent.TextContent) messageContent).text();
        } else if (type == 1200) {
            // Type 1200 is not checked against a content class; its text comes from the IM
            // interface instead of from the content object.
            content = IMInterface.getInterfaceImpl().getDisplayMarkdownReplyText(message);
        } else if (type == 1205 && messageContent instanceof MessageContent.ReplyMessageContent) {
            content = ((MessageContent.ReplyMessageContent) messageContent).getReplyText();
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return StringUtils.replaceAtOpenIds(content, message.atOpenIds());
    }

    /**
     * Returns the announce text only for a DingtalkMessage whose mThirdPartyDo is an
     * AnnounceMessageDo with non-empty text; any other case gives null.
     */
    private static String getAnnounceText(Message message) {
        if (message instanceof DingtalkMessage) {
            DingtalkMessage dtMsg = (DingtalkMessage) message;
            if (dtMsg.mThirdPartyDo instanceof AnnounceMessageDo &&
                    !TextUtils.isEmpty(((AnnounceMessageDo) dtMsg.mThirdPartyDo).text)) {
                return ((AnnounceMessageDo) dtMsg.mThirdPartyDo).text;
            }
        }
        return null;
    }
}
