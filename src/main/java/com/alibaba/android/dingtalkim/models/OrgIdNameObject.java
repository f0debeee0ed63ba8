package com.alibaba.android.dingtalkim.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An organization's id and name, as the group-type and cooperation-group screens list them.
 */
public class OrgIdNameObject implements Parcelable {
    public long orgId;
    public String orgName;
    /** The org's certification level; 0 is not certified. */
    public int authLevel;

    public OrgIdNameObject() {
    }

    protected OrgIdNameObject(Parcel in) {
        orgId = in.readLong();
        orgName = in.readString();
        authLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orgId);
        dest.writeString(orgName);
        dest.writeInt(authLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrgIdNameObject> CREATOR = new Creator<OrgIdNameObject>() {
        @Override
        public OrgIdNameObject createFromParcel(Parcel in) {
            return new OrgIdNameObject(in);
        }

        @Override
        public OrgIdNameObject[] newArray(int size) {
            return new OrgIdNameObject[size];
        }
    };
}
