/*
 * Holds three strings that can be filled from either of two IDL responses or from explicit values,
 * checked for emptiness by isValid, and carried through Android Parcels. Both IDL factories copy
 * only code and upstreamPhoneNumber, so yourPhoneNumber stays null and isValid returns false until
 * that field is set.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.GetSmsUpTokenResponse;
import com.alibaba.android.dingtalk.userbase.idl.UpstreamTokenModel;

public class UpstreamTokenObject implements Parcelable {
    public String yourPhoneNumber;
    public String code;
    public String upstreamPhoneNumber;

    /**
     * Returns null for a null model. Otherwise yourPhoneNumber is left null, so the result fails
     * isValid until the caller fills it in.
     */
    public static UpstreamTokenObject fromIdl(UpstreamTokenModel model) {
        if (model == null) {
            return null;
        }
        UpstreamTokenObject object = new UpstreamTokenObject();
        object.code = model.code;
        object.upstreamPhoneNumber = model.upstreamPhoneNumber;
        return object;
    }

    /**
     * Same copy as fromIdl, taken from a GetSmsUpTokenResponse. It also returns null for null
     * input and leaves yourPhoneNumber unset.
     */
    public static UpstreamTokenObject fromSmsUpIdl(GetSmsUpTokenResponse tokenResponse) {
        if (tokenResponse == null) {
            return null;
        }
        UpstreamTokenObject object = new UpstreamTokenObject();
        object.code = tokenResponse.code;
        object.upstreamPhoneNumber = tokenResponse.upstreamPhoneNumber;
        return object;
    }

    /**
     * Copies all three values without checks, so any of them may be null or empty.
     */
    public static UpstreamTokenObject fromFields(String yourPhoneNumber, String code, String upstreamPhoneNumber) {
        UpstreamTokenObject object = new UpstreamTokenObject();
        object.yourPhoneNumber = yourPhoneNumber;
        object.code = code;
        object.upstreamPhoneNumber = upstreamPhoneNumber;
        return object;
    }

    /**
     * 判断是否有效。不为null且字段值全不为空，而不是对字段值作任何真实有效性的判断。
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(yourPhoneNumber)
                && !TextUtils.isEmpty(code)
                && !TextUtils.isEmpty(upstreamPhoneNumber);
    }

    /**
     * Leaves all fields null. The static factories build on this constructor.
     */
    public UpstreamTokenObject() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor below. writeString
        // accepts null, and readString gives it back as null.
        dest.writeString(this.yourPhoneNumber);
        dest.writeString(this.code);
        dest.writeString(this.upstreamPhoneNumber);
    }


    /**
     * Reads the fields in the same order writeToParcel wrote them. Reordering either side would
     * swap values.
     */
    public UpstreamTokenObject(Parcel in) {
        this.yourPhoneNumber = in.readString();
        this.code = in.readString();
        this.upstreamPhoneNumber = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays.
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UpstreamTokenObject> CREATOR = new Parcelable.Creator<UpstreamTokenObject>() {
        @Override
        public UpstreamTokenObject createFromParcel(Parcel source) {
            return new UpstreamTokenObject(source);
        }

        @Override
        public UpstreamTokenObject[] newArray(int size) {
            return new UpstreamTokenObject[size];
        }
    };
}
