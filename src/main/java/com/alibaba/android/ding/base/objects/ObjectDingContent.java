package com.alibaba.android.ding.base.objects;

import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.idl.AudioContentModel;
import com.alibaba.android.ding.base.objects.idl.DingEntityModel;
import com.alibaba.android.dingtalkbase.models.ObservedData;

import java.util.List;
import java.util.Map;

/**
 * The content of a ding: a text or a voice clip, and, when the ding was made from a chat message,
 * that message's id and conversation (the "msgId" and "cid" keys that DingMsgSendModel puts in the
 * ding's extension).
 */
public abstract class ObjectDingContent {

    /** Content codes; they follow the chat message types (1 text, 3 voice) that a ding copies. */
    public enum TypeContent {
        Text(1),
        Audio(3),
        Unknown(127);

        private final int mValue;

        TypeContent(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public static TypeContent valueOf(int value) {
            for (TypeContent type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    /** Raw: typed in for the ding; Message: taken from a chat message. */
    public enum TypeMessage {
        Raw,
        Message
    }

    private static final String EXTENSION_MSG_ID = "msgId";
    private static final String EXTENSION_CID = "cid";

    protected TypeContent contentType = TypeContent.Unknown;
    protected TypeMessage messageType = TypeMessage.Raw;
    protected String mediaId;
    protected String authMediaId;
    protected String authCode;
    protected String referenceId;
    protected String referenceCid;
    protected long msgCreatedAt;

    /**
     * Returns null for a null model and for any type other than text or voice. The extension
     * gives the source message; without a "msgId" the content is Raw.
     */
    public static ObjectDingContent fromDingEntityModel(DingEntityModel model, Map<String, String> extension) {
        if (model == null || model.contentType == null) {
            return null;
        }
        ObjectDingContent content;
        TypeContent type = TypeContent.valueOf(model.contentType);
        if (type == TypeContent.Text) {
            ContentText text = new ContentText();
            text.setTextContent(model.content);
            content = text;
        } else if (type == TypeContent.Audio) {
            ContentAudio audio = new ContentAudio();
            AudioContentModel audioModel = model.audio;
            if (audioModel != null) {
                audio.setMediaId(audioModel.mediaId);
                audio.setAuthMediaId(audioModel.authMediaId);
                audio.setAuthCode(audioModel.authCode);
                audio.setDuration(audioModel.duration);
                audio.setVolumns(audioModel.volumns);
            }
            content = audio;
        } else {
            return null;
        }
        content.setContentType(type);
        if (extension != null && !TextUtils.isEmpty(extension.get(EXTENSION_MSG_ID))) {
            content.setMessageType(TypeMessage.Message);
            content.setReferenceId(extension.get(EXTENSION_MSG_ID));
            content.setReferenceCid(extension.get(EXTENSION_CID));
        }
        return content;
    }

    /**
     * Takes the other content's fields; the subclasses add their own when the other is of the same
     * kind. Returns whether anything changed. A null other changes nothing.
     */
    public boolean merge(ObjectDingContent other) {
        if (other == null || other == this) {
            return false;
        }
        boolean changed = contentType != other.contentType || messageType != other.messageType
                || !TextUtils.equals(mediaId, other.mediaId) || !TextUtils.equals(authMediaId, other.authMediaId)
                || !TextUtils.equals(authCode, other.authCode) || !TextUtils.equals(referenceId, other.referenceId)
                || !TextUtils.equals(referenceCid, other.referenceCid) || msgCreatedAt != other.msgCreatedAt;
        contentType = other.contentType;
        messageType = other.messageType;
        mediaId = other.mediaId;
        authMediaId = other.authMediaId;
        authCode = other.authCode;
        referenceId = other.referenceId;
        referenceCid = other.referenceCid;
        msgCreatedAt = other.msgCreatedAt;
        return changed;
    }

    public TypeContent getContentType() {
        return contentType;
    }

    public void setContentType(TypeContent contentType) {
        this.contentType = contentType;
    }

    public TypeMessage getMessageType() {
        return messageType;
    }

    public void setMessageType(TypeMessage messageType) {
        this.messageType = messageType;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setAuthMediaId(String authMediaId) {
        this.authMediaId = authMediaId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setReferenceCid(String referenceCid) {
        this.referenceCid = referenceCid;
    }

    public void setMsgCreatedAt(long msgCreatedAt) {
        this.msgCreatedAt = msgCreatedAt;
    }

    /** Text content; its observers hear each change of the text that a merge brings. */
    public static class ContentText extends ObjectDingContent {
        private final ObservedData<String> textContent = new ObservedData<>("", "");

        public ContentText() {
            contentType = TypeContent.Text;
        }

        public String getTextContent() {
            return textContent.getValue();
        }

        public void setTextContent(String text) {
            textContent.setValueQuietly(text);
        }

        public void addContentObserver(ObservedData.OnDataChanged<String> observer) {
            textContent.addObserver(observer);
        }

        public void removeContentObserver(ObservedData.OnDataChanged<String> observer) {
            textContent.removeObserver(observer);
        }

        @Override
        public boolean merge(ObjectDingContent other) {
            boolean changed = super.merge(other);
            if (other instanceof ContentText) {
                String text = ((ContentText) other).getTextContent();
                changed |= !TextUtils.equals(getTextContent(), text);
                textContent.setValue(text);
            }
            return changed;
        }
    }

    /** Voice content: length in milliseconds and the volume samples that draw its wave. */
    public static class ContentAudio extends ObjectDingContent {
        private Long duration;
        private List<Integer> volumns;

        public ContentAudio() {
            contentType = TypeContent.Audio;
        }

        public Long getDuration() {
            return duration;
        }

        public void setDuration(Long duration) {
            this.duration = duration;
        }

        public List<Integer> getVolumns() {
            return volumns;
        }

        public void setVolumns(List<Integer> volumns) {
            this.volumns = volumns;
        }

        /** The server form that a sent ding carries (DingMsgSendModel.audio). */
        public AudioContentModel toIDLModel() {
            AudioContentModel model = new AudioContentModel();
            model.mediaId = mediaId;
            model.authMediaId = authMediaId;
            model.authCode = authCode;
            model.duration = duration;
            model.volumns = volumns;
            return model;
        }

        @Override
        public boolean merge(ObjectDingContent other) {
            boolean changed = super.merge(other);
            if (other instanceof ContentAudio) {
                ContentAudio audio = (ContentAudio) other;
                changed |= (duration == null ? audio.duration != null : !duration.equals(audio.duration))
                        || (volumns == null ? audio.volumns != null : !volumns.equals(audio.volumns));
                duration = audio.duration;
                volumns = audio.volumns;
            }
            return changed;
        }
    }
}
