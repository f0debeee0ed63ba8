package com.alibaba.android.dingtalkim.chat.member.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A custom role (identity) defined in a group: id and name, with the creation and modification
 * times and the version of its definition. It is parsed from JSON and handed between screens as a
 * Parcelable ("choose_role_list").
 */
public class CustomGroupRole implements Parcelable {
    public long id;
    public String name;
    public long creator;
    public long modifier;
    public long version;

    public CustomGroupRole() {
    }

    protected CustomGroupRole(Parcel in) {
        id = in.readLong();
        name = in.readString();
        creator = in.readLong();
        modifier = in.readLong();
        version = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(creator);
        dest.writeLong(modifier);
        dest.writeLong(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomGroupRole> CREATOR = new Creator<CustomGroupRole>() {
        @Override
        public CustomGroupRole createFromParcel(Parcel in) {
            return new CustomGroupRole(in);
        }

        @Override
        public CustomGroupRole[] newArray(int size) {
            return new CustomGroupRole[size];
        }
    };
}
