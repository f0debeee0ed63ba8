/*
 * Describes an attached file by name, size, media id, encryption flag, app id, priority and
 * resource, all kept as strings. Gson maps the short JSON keys in the SerializedName annotations
 * onto these fields. Parcelable support reads and writes the seven strings in one fixed order.
 * Serializable is implemented too, pinned by an explicit serialVersionUID.
 */
package com.alibaba.taurus.ding.model.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomFileDo implements Parcelable, Serializable {

    /**
     * Java serialization compares this value when reading, so it must stay unchanged for
     * previously serialized files to load.
     */
    private static final long serialVersionUID = -8265917700958737458L;
    @SerializedName("f_name")
    public String mFileName;
    @SerializedName("f_size")
    public String mFileSize;
    @SerializedName("f_mediaId")
    public String mMediaId;
    @SerializedName("f_encrypt")
    public String mIsEncrypt;
    @SerializedName("appId")
    public String mAppId;
    @SerializedName("priority")
    public String mPriority;
    @SerializedName("resource")
    public String mResource;

    /**
     * Only the text true in any letter case counts, so "TRUE" or "True" give true, while null,
     * empty, "1" or "yes" give false.
     */
    public boolean isEncrypt() {
        if (!TextUtils.isEmpty(mIsEncrypt) && mIsEncrypt.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public CustomFileDo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Reordering one side
     * without the other would shift values into the wrong fields.
     */
    protected CustomFileDo(Parcel in) {
        mFileName = in.readString();
        mFileSize = in.readString();
        mMediaId = in.readString();
        mIsEncrypt = in.readString();
        mAppId = in.readString();
        mPriority = in.readString();
        mResource = in.readString();
    }

    /**
     * createFromParcel goes through the Parcel constructor. newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<CustomFileDo> CREATOR = new Creator<CustomFileDo>() {
        @Override
        public CustomFileDo createFromParcel(Parcel in) {
            return readFileFromParcel(in);
        }

        @Override
        public CustomFileDo[] newArray(int size) {
            return newFileArray(size);
        }

        public CustomFileDo readFileFromParcel(Parcel in) {
            CustomFileDo fileDo = new CustomFileDo(in);
            return fileDo;
        }

        public CustomFileDo[] newFileArray(int size) {
            return new CustomFileDo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and the constructor's readString returns it as null, so
        // unset fields survive the round trip.
        dest.writeString(mFileName);
        dest.writeString(mFileSize);
        dest.writeString(mMediaId);
        dest.writeString(mIsEncrypt);
        dest.writeString(mAppId);
        dest.writeString(mPriority);
        dest.writeString(mResource);
    }
}
