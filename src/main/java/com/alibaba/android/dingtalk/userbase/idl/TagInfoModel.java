package com.alibaba.android.dingtalk.userbase.idl;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.io.Serializable;

/**
 * A tag the contact service puts on a user, a department or an org, named by its code (for example
 * "edu_nick_new").
 */
public class TagInfoModel implements Marshal, Parcelable, Serializable {
    @FieldId(1)
    public String tagCode;

    public TagInfoModel() {
    }

    protected TagInfoModel(Parcel in) {
        tagCode = in.readString();
    }

    @Override
    public void decode(int fieldId, Object value) {
        if (fieldId == 1) {
            tagCode = (String) value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagCode);
    }

    public static final Creator<TagInfoModel> CREATOR = new Creator<TagInfoModel>() {
        @Override
        public TagInfoModel createFromParcel(Parcel in) {
            return new TagInfoModel(in);
        }

        @Override
        public TagInfoModel[] newArray(int size) {
            return new TagInfoModel[size];
        }
    };
}
