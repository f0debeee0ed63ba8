package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recipient picked on the forward page: a contact (its UserIdentityObject) or a group
 * conversation (its DingtalkConversation). It travels between pages in intents.
 */
public class MessageRecipientDataObject implements Parcelable {

    public enum MessageDataType {
        CONTACT,
        GROUP_CONVERSATION
    }

    private final MessageDataType type;
    private final Object data;

    private MessageRecipientDataObject(MessageDataType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static MessageRecipientDataObject fromConversation(DingtalkConversation conversation) {
        return new MessageRecipientDataObject(MessageDataType.GROUP_CONVERSATION, conversation);
    }

    public MessageDataType getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    protected MessageRecipientDataObject(Parcel in) {
        int ordinal = in.readInt();
        type = ordinal < 0 ? null : MessageDataType.values()[ordinal];
        // A contact is Parcelable and a conversation Serializable; readValue restores either.
        data = in.readValue(MessageRecipientDataObject.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeValue(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageRecipientDataObject> CREATOR = new Creator<MessageRecipientDataObject>() {
        @Override
        public MessageRecipientDataObject createFromParcel(Parcel in) {
            return new MessageRecipientDataObject(in);
        }

        @Override
        public MessageRecipientDataObject[] newArray(int size) {
            return new MessageRecipientDataObject[size];
        }
    };
}
