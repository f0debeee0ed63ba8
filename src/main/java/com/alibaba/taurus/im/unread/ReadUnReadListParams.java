package com.alibaba.taurus.im.unread;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the read/unread list screen, handed over as the "ImReadUnReadListParams" extra.
 */
public class ReadUnReadListParams implements Parcelable {

    public String dingId;
    public String conversationId;
    public String messageId;

    public ReadUnReadListParams() {
    }

    protected ReadUnReadListParams(Parcel in) {
        dingId = in.readString();
        conversationId = in.readString();
        messageId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dingId);
        dest.writeString(conversationId);
        dest.writeString(messageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReadUnReadListParams> CREATOR = new Creator<ReadUnReadListParams>() {
        @Override
        public ReadUnReadListParams createFromParcel(Parcel in) {
            return new ReadUnReadListParams(in);
        }

        @Override
        public ReadUnReadListParams[] newArray(int size) {
            return new ReadUnReadListParams[size];
        }
    };

    public static class Builder {
        private final ReadUnReadListParams params = new ReadUnReadListParams();

        /** The list of a ding: its id, with the conversation and message it came from, if any. */
        public Builder withDing(String dingId, String conversationId, String messageId) {
            params.dingId = dingId;
            params.conversationId = conversationId;
            params.messageId = messageId;
            return this;
        }

        public ReadUnReadListParams build() {
            return params;
        }
    }
}
