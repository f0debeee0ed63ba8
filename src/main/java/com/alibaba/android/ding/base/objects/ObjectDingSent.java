/*
 * Represents a ding from the sender's side, adding an observable send status and remaining time to
 * ObjectDing, plus a sent key that is created lazily. Instances come from IDL models through the
 * constructors, or are built for the current user by factories that take raw text, audio media ids
 * or an IM Message. fromMessage picks a factory by the message content type code. When the current
 * user wrote the message, it links the new content back to that message by message id,
 * conversation id and creation time. mergeFrom copies status and remaining time from another sent
 * ding with the same id, listeners watch both through ObservedData, and toReceived rebuilds the
 * ding as an ObjectDingReceived.
 */
package com.alibaba.android.ding.base.objects;

import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.idl.DingModel;
import com.alibaba.android.ding.base.objects.idl.DingSenderModel;
import com.alibaba.android.dingtalk.userbase.UserEngine;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.ObservedData;
import com.alibaba.android.dingtalkbase.models.dos.announce.AnnounceMessageDo;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObjectDingSent extends ObjectDing {
    /**
     * Each state carries an integer code that status values are exchanged as.
     */
    public enum StatusDing {
        Initialization(0),
        Notifying(1),
        Waiting(2),
        Completed(3),
        Unknown(127),
        ;

        private final int value;
        private StatusDing(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Overloads the generated valueOf(String) rather than replacing it; any code other than 0,
         * 1, 2, 3 and 127 falls to Unknown, so 5 gives Unknown instead of throwing.
         */
        public static StatusDing valueOf(int value) {
            switch (value) {
                case 0: return StatusDing.Initialization;
                case 1: return StatusDing.Notifying;
                case 2: return StatusDing.Waiting;
                case 3: return StatusDing.Completed;
                case 127: return StatusDing.Unknown;
                default: return StatusDing.Unknown;
            }
        }
    }

    /**
     * 内容数据
     */
    public ObservedData<Long> remainTime;           //剩余时间
    /**
     * Every constructor starts this at Unknown; setStatus writes through setData, while
     * updateStatus uses setValueForced with the flag true.
     */
    public ObservedData<StatusDing> status;         //发送状态

    /**
     * 临时数据
     */
    protected String sentKey;

    /**
     * 构造函数
     */
    public ObjectDingSent() {
        super();

        // Both observed fields get a non-null starting value (0 and Unknown) before any model data
        // is applied.
        this.remainTime = new ObservedData<Long>(0L, 0L);
        this.status = new ObservedData<StatusDing>(StatusDing.Unknown, StatusDing.Unknown);
        this.sentKey = null;
    }

    public ObjectDingSent(DingModel dingModel) {
        super(dingModel);

        this.remainTime = new ObservedData<Long>(0L, 0L);
        this.status = new ObservedData<StatusDing>(StatusDing.Unknown, StatusDing.Unknown);
        this.sentKey = null;

        // A null field in the model leaves the default in place, so a model without status keeps
        // Unknown and one without remaining time keeps 0.
        if (dingModel.dingRemainTime != null) {
            this.remainTime.setData(dingModel.dingRemainTime);
        }
        if (dingModel.status != null) {
            // Status arrives as a number, for example 2 becomes Waiting and 9 becomes Unknown.
            this.status.setData(StatusDing.valueOf(dingModel.status.intValue()));
        }
    }

    /**
     * The ding itself comes from the nested dingModel, but remaining time and status are read from
     * the sender model, not from that nested DingModel.
     */
    public ObjectDingSent(DingSenderModel sentModel) {
        super(sentModel.dingModel);

        this.remainTime = new ObservedData<Long>(0L, 0L);
        this.status = new ObservedData<StatusDing>(StatusDing.Unknown, StatusDing.Unknown);
        this.sentKey = null;

        if (sentModel.dingRemainTime != null) {
            this.remainTime.setData(sentModel.dingRemainTime);
        }
        if (sentModel.status != null) {
            this.status.setData(StatusDing.valueOf(sentModel.status.intValue()));
        }
    }

    /**
     * Returns null for null or empty text, so callers must check the result; otherwise it builds
     * an APP-notification ding from the current user, carrying Raw text stamped with the current
     * time.
     */
    public static ObjectDingSent createText(String textContent) {
        if (!TextUtils.isEmpty(textContent)) {
            ObjectDingSent result = new ObjectDingSent();
            result.setSenderUid(DingtalkBase.getInstance().getDDContext().getCurrentUid());
            result.setNotificationType(TypeNotification.APP);

            ObjectDingContent.ContentText text = new ObjectDingContent.ContentText();
            text.setMediaId(null);
            text.setAuthMediaId(null);
            text.setAuthCode(null);
            text.setContentType(ObjectDingContent.TypeContent.Text);
            text.setMessageType(ObjectDingContent.TypeMessage.Raw);
            text.setTextContent(textContent);
            text.setMsgCreatedAt(System.currentTimeMillis());

            result.setContent(text);
            return result;
        }
        return null;
    }

    /**
     * Same build as createText but with an empty body and no emptiness check, so it always returns
     * a ding; fromMessage uses it where there is no text to copy.
     */
    private static ObjectDingSent createEmptyText() {
        ObjectDingSent result = new ObjectDingSent();
        result.setSenderUid(DingtalkBase.getInstance().getDDContext().getCurrentUid());
        result.setNotificationType(TypeNotification.APP);

        ObjectDingContent.ContentText text = new ObjectDingContent.ContentText();
        text.setMediaId(null);
        text.setAuthMediaId(null);
        text.setAuthCode(null);
        text.setContentType(ObjectDingContent.TypeContent.Text);
        text.setMessageType(ObjectDingContent.TypeMessage.Raw);
        text.setTextContent("");
        text.setMsgCreatedAt(System.currentTimeMillis());

        result.setContent(text);
        return result;
    }

    /**
     * Carries the audio length and volume samples from a source message into createAudio; both
     * fields start null.
     */
    public static class DingAudioEntity{
        public Long duration = null;
        public List<Integer> volumes = null;
    }
    /**
     * Returns null when mediaId is null or empty; entity must be non-null because its fields are
     * read unconditionally, while authMediaId and authCode are stored as given.
     */
    public static ObjectDingSent createAudio(String mediaId, String authMediaId, String authCode, DingAudioEntity entity) {
        if (!TextUtils.isEmpty(mediaId)) {
            ObjectDingSent result = new ObjectDingSent();
            result.setSenderUid(DingtalkBase.getInstance().getDDContext().getCurrentUid());
            result.setNotificationType(TypeNotification.APP);

            ObjectDingContent.ContentAudio audio = new ObjectDingContent.ContentAudio();
            audio.setMediaId(mediaId);
            audio.setAuthMediaId(authMediaId);
            audio.setAuthCode(authCode);
            audio.setContentType(ObjectDingContent.TypeContent.Audio);
            audio.setMessageType(ObjectDingContent.TypeMessage.Raw);
            audio.setDuration(entity.duration);
            audio.setVolumns(entity.volumes);
            audio.setMsgCreatedAt(System.currentTimeMillis());

            result.setContent(audio);
            return result;
        }
        return null;
    }

    /**
     * Returns null for a null message, null content, or code 700 content without announcement
     * text; codes that match no branch get an empty text ding.
     */
    public static ObjectDingSent fromMessage(Message message) {
        if (message != null){
            MessageContent content = message.messageContent();
            if (content != null) {
                if (content.type() == 1) {
                    // Mentions in the text are rewritten from ids to names before the ding is
                    // built.
                    ObjectDingSent result = ObjectDingSent.createText(replaceAtMentions(((MessageContent.TextContent) content).text(), message.atOpenIds()));
                    // The ding is linked back to the message and marked as type Message only when
                    // the current user is the sender; otherwise the content stays Raw with its own
                    // creation time.
                    if (message.senderId() == UserEngine.getInstance().getCurrentUid()){
                        result.getContent().setReferenceId(String.valueOf(message.messageId()));
                        result.getContent().setReferenceCid(message.conversation().conversationId());
                        result.getContent().setMessageType(ObjectDingContent.TypeMessage.Message);
                        result.getContent().setMsgCreatedAt(message.createdAt());
                    }
                    return result;
                }else if (content.type() == 1200) {
                    // The text is the display text that the IM interface gives for this message,
                    // and the result is null-checked before linking.
                    ObjectDingSent result = ObjectDingSent.createText(IMInterface.getInterfaceImpl().getDisplayMarkdownReplyText(message));
                    if (result != null){
                        if (message.senderId() == UserEngine.getInstance().getCurrentUid()){
                            result.getContent().setReferenceId(String.valueOf(message.messageId()));
                            result.getContent().setReferenceCid(message.conversation().conversationId());
                            result.getContent().setMessageType(ObjectDingContent.TypeMessage.Message);
                            result.getContent().setMsgCreatedAt(message.createdAt());
                        }
                    }
                    return result;
                }else if (content.type() == 1500) {
                    ObjectDingSent result;
                    // Code 1500 content that is not a ForwardCombineContent still yields a ding
                    // with empty text; otherwise the text is made from title and summary, the
                    // summary placed in parentheses.
                    if (!(content instanceof MessageContent.ForwardCombineContent)) {
                        result = ObjectDingSent.createEmptyText();
                    }else {
                        MessageContent.ForwardCombineContent mContent = (MessageContent.ForwardCombineContent)content;
                        result = ObjectDingSent.createText(StringUtils.concat(new String[]{
                                mContent.title(), "(", mContent.summary(), ")"}));
                    }
                    if (message.senderId() == UserEngine.getInstance().getCurrentUid()){
                        result.getContent().setReferenceId(String.valueOf(message.messageId()));
                        // Only this branch checks for a missing conversation; in that case the
                        // reference cid is left unset.
                        if (message.conversation() != null) {
                            result.getContent().setReferenceCid(message.conversation().conversationId());
                        }
                        result.getContent().setMessageType(ObjectDingContent.TypeMessage.Message);
                        result.getContent().setMsgCreatedAt(message.createdAt());
                    }
                    return result;
                }else if (content.type() == 3 || content.type() == 252) {
                    // Codes 3 and 252 are both read as AudioContent; the url and auth url are
                    // converted to media ids, and an empty media id makes createAudio return null,
                    // which the check below handles.
                    ObjectDingSent.DingAudioEntity audioEntity = new ObjectDingSent.DingAudioEntity();
                    MessageContent.AudioContent audioInputContent = (MessageContent.AudioContent) content;
                    audioEntity.duration = audioInputContent.duration();
                    audioEntity.volumes = audioInputContent.volumns();
                    ObjectDingSent result = ObjectDingSent.createAudio(
                            MediaIdManager.transferToMediaIdFromUrl(audioInputContent.url()),
                            MediaIdManager.transferToMediaIdFromUrl(audioInputContent.getAuthUrl()),
                            audioInputContent.getAuthCode(),
                            audioEntity);
                    if (result != null && message.senderId() == UserEngine.getInstance().getCurrentUid()){
                        result.getContent().setReferenceId(String.valueOf(message.messageId()));
                        result.getContent().setReferenceCid(message.conversation().conversationId());
                        result.getContent().setMessageType(ObjectDingContent.TypeMessage.Message);
                        result.getContent().setMsgCreatedAt(message.createdAt());
                    }
                    return result;
                }else if (content.type() == 700) {
                    // The message is cast to DingtalkMessage here; only an AnnounceMessageDo with
                    // non-empty text gives a ding, and that ding is never linked back to the
                    // message.
                    Object object = ((DingtalkMessage)message).mThirdPartyDo;
                    if (object != null && object instanceof AnnounceMessageDo) {
                        AnnounceMessageDo announceMessageDo = (AnnounceMessageDo)object;
                        if(!TextUtils.isEmpty(announceMessageDo.text)){
                            return ObjectDingSent.createText(announceMessageDo.text);
                        }
                    }
                }else {
                    return ObjectDingSent.createEmptyText();
                }
            }
        }
        return null;
    }

    // Replaces "@<id> " mentions in the text with "@<name> " from the given map
    private static String replaceAtMentions(String source, Map<Long, String> atOpenIds) {
        // A null or empty map returns source unchanged.
        if (atOpenIds != null && atOpenIds.size() > 0){
            DDStringBuilder sbTemp = DDStringBuilderProxy.getDDStringBuilder();
            // Builds a regex alternation of every id mention, for example ids 7 and 42 give (@7
            // |@42 ); the trailing | is removed after the loop.
            sbTemp.append("(");
            Iterator<Map.Entry<Long, String>> it = atOpenIds.entrySet().iterator();
            while (it.hasNext()) {
                sbTemp.append(joinStrings("@",String.valueOf(it.next().getKey())," "));
                sbTemp.append("|");
            }
            sbTemp.delete(sbTemp.length() - 1, sbTemp.length());
            sbTemp.append(")");

            Pattern pattern = Pattern.compile(sbTemp.toString());
            Matcher matcher = pattern.matcher(source);
            // Each match is stripped of @ and spaces to recover the map key, then every occurrence
            // of that mention in source is replaced with @name followed by a space; the matcher
            // keeps scanning the original text.
            while (matcher.find()){
                String sourceAt = matcher.group();
                String replaceAt = joinStrings("@",atOpenIds.get(Long.valueOf(sourceAt.replace("@","").replace(" ",""))),
                        " ");
                source = source.replace(sourceAt, replaceAt);
            }
        }
        return source;
    }

    /**
     * Concatenates the arguments in order using a builder taken from DDStringBuilderProxy.
     */
    private static String joinStrings(String... strings){
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        for (String str : strings){
            builder.append(str);
        }
        return builder.toString();
    }

    public long getRemainTime() {
        return this.remainTime.getData();
    }

    public StatusDing getStatus() {
        return this.status.getData();
    }

    /**
     * When no key was set, one is made on first call from the current time in milliseconds plus
     * this object's hash code, for example 1000 + 25 gives "1025"; later calls return that same
     * string until setSentKey replaces it.
     */
    public String getSentKey() {
        if (TextUtils.isEmpty(this.sentKey)) {
            this.sentKey = String.valueOf(System.currentTimeMillis() + this.hashCode());
        }
        return this.sentKey;
    }

    public void setStatus(StatusDing status) {
        this.status.setData(status);
    }

    public void updateStatus(StatusDing status) {
        this.status.setValueForced(status, true);
    }

    public void setRemainTime(long time) {
        this.remainTime.setData(time);
    }

    public void setSentKey(String key) {
        this.sentKey = key;
    }

    /**
     * A null model yields an empty ObjectDingReceived. Plain fields and content are assigned
     * directly, attachments, confirmation, blocking and remind values are written into the
     * receiver's own ObservedData, and identity is always Receiver.
     */
    public static ObjectDingReceived toReceived(ObjectDingSent model) {
        ObjectDingReceived result = new ObjectDingReceived();

        if (model != null) {
            result.dingId = model.dingId;
            result.senderUid = model.senderUid;
            result.notificationType = model.notificationType;
            result.createAt = model.createAt;
            result.modifyAt = model.modifyAt;
            result.sendAt = model.sendAt;
            result.sendStatus = model.sendStatus;
            result.identity = Identity.Receiver;
            result.memberCount = model.memberCount;
            result.commentCount = model.commentCount;
            result.readCount = model.readCount;
            result.operationStatus = model.operationStatus;
            if (model.attachments != null) {
                result.attachments.setData(model.attachments.getData());
            }
            result.extension = model.extension;
            result.confirmStatus.setValueForced(model.confirmStatus.getData(), true);
            result.confirmTime.setValueForced(model.confirmTime.getData(), true);

            result.setContent(model.getContent());
            result.confirmTime.setValueForced(model.getConfirmTime(), true);
            result.confirmStatus.setValueForced(model.getConfirmStatus(), true);
            result.blockingTime.setData(model.blockingTime.getData());
            result.taskRemindTime.setData(model.taskRemindTime.getData());
            result.focusDing = model.focusDing;
            result.commentAuth = model.commentAuth;
        }

        return result;
    }

    /**
     * Unlike toReceived, this shares this object's ObservedData instances and keeps the current
     * identity, so the two objects observe the same values.
     */
    private ObjectDingReceived copyToReceived() {
        ObjectDingReceived model = new ObjectDingReceived();
        model.dingId = this.dingId;
        model.senderUid = this.senderUid;
        model.notificationType = this.notificationType;
        model.createAt = this.createAt;
        model.modifyAt = this.modifyAt;
        model.sendAt = this.sendAt;
        model.sendStatus = this.sendStatus;
        model.identity = this.identity;
        model.memberCount = this.memberCount;
        model.commentCount = this.commentCount;
        model.readCount = this.readCount;
        model.operationStatus = this.operationStatus;
        model.attachments = this.attachments;
        model.extension = this.extension;
        model.confirmTime = this.confirmTime;
        model.confirmStatus = this.confirmStatus;
        model.confirmTime = this.confirmTime;
        model.confirmStatus = this.confirmStatus;
        model.blockingTime = this.blockingTime;
        model.taskRemindTime = this.taskRemindTime;
        model.focusDing = this.focusDing;
        model.commentAuth = this.commentAuth;

        model.setContent(getContent());
        return model;
    }

    /**
     * The base class merges the common fields first. Status and remaining time are copied only
     * from another ObjectDingSent with the same ding id, and true is returned if either one
     * changed or the base merge reported a change.
     */
    @Override
    public boolean mergeFrom(ObjectDing object) {
        boolean result = super.mergeFrom(object);

        String dingId = super.getDingId();
        if (object != null && dingId.equals(object.getDingId())) {
            if (object instanceof ObjectDingSent) {
                ObjectDingSent other = (ObjectDingSent)object;

                // The old value is captured before copyFrom so a change can be detected; Waiting
                // to Completed sets result true, Waiting to Waiting leaves the base result.
                StatusDing oldStatus = this.status.getValue();
                this.status.copyFrom(other.status);
                if (oldStatus != this.status.getValue()) {
                    result = true;
                }
                Long oldRemainTime = this.remainTime.getValue();
                this.remainTime.copyFrom(other.remainTime);
                // Compared with equals because the values are boxed Longs.
                if (!oldRemainTime.equals(this.remainTime.getValue())) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Registers on the same ObservedData that setStatus, updateStatus and mergeFrom write to.
     */
    public void addStatusListener(ObservedData.OnDataChanged<StatusDing> listener) {
        this.status.addObserver(listener);
    }

    public void removeStatusListener(ObservedData.OnDataChanged<StatusDing> listener) {
        this.status.removeObserver(listener);
    }

    /**
     * Registers on the same ObservedData that setRemainTime and mergeFrom write to.
     */
    public void addRemainTimeListener(ObservedData.OnDataChanged<Long> listener) {
        this.remainTime.addObserver(listener);
    }

    public void removeRemainTimeListener(ObservedData.OnDataChanged<Long> listener) {
        this.remainTime.removeObserver(listener);
    }
}
