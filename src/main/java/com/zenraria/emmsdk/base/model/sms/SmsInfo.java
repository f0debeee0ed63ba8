/*
 * Parcelable value object for one SMS message, carrying two int type codes, the two numbers,
 * happenTime and content. The Parcel constructor reads the six parceled fields in the same order
 * writeToParcel writes them. CREATOR lets Android rebuild an instance or an array from that
 * stream.
 */
package com.zenraria.emmsdk.base.model.sms;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsInfo implements Parcelable {
    public int msgType;
    public int smsType;
    public String originalNo;
    public String terminalNo;
    public String happenTime;
    public String content;
    // Not written to or read from the parcel
    public String attachment;

    @Override
    public int describeContents() {
        return 0;
    }

    public SmsInfo() {
    }

    /**
     * Leaves attachment null, so an instance that went through a Parcel loses any attachment it
     * had.
     */
    public SmsInfo(Parcel in) {
        msgType = in.readInt();
        smsType = in.readInt();
        originalNo = in.readString();
        terminalNo = in.readString();
        happenTime = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeInt(smsType);
        dest.writeString(originalNo);
        dest.writeString(terminalNo);
        dest.writeString(happenTime);
        dest.writeString(content);
    }

    public static final Creator<SmsInfo> CREATOR = new Creator<SmsInfo>() {
        @Override
        public SmsInfo createFromParcel(Parcel in) {
            return new SmsInfo(in);
        }

        @Override
        public SmsInfo[] newArray(int size) {
            return new SmsInfo[size];
        }
    };
}
