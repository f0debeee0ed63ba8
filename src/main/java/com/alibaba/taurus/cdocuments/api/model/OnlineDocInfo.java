/*
 * Carries an online document's uuid and url through a parcel or through serialization. The parcel
 * constructor reads the two strings in the order writeToParcel writes them, uuid then url, so the
 * two methods must change together.
 */
package com.alibaba.taurus.cdocuments.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OnlineDocInfo implements Parcelable, Serializable {

    public String docUuid;
    public String docUrl;

    protected OnlineDocInfo(Parcel in) {
        docUuid = in.readString();
        docUrl = in.readString();
    }

    public static final Creator<OnlineDocInfo> CREATOR = new Creator<OnlineDocInfo>() {
        @Override
        public OnlineDocInfo createFromParcel(Parcel in) {
            return new OnlineDocInfo(in);
        }

        @Override
        public OnlineDocInfo[] newArray(int size) {
            return new OnlineDocInfo[size];
        }
    };

    /**
     * Used by callers that fill the public fields directly.
     */
    public OnlineDocInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docUuid);
        dest.writeString(this.docUrl);
    }
}
