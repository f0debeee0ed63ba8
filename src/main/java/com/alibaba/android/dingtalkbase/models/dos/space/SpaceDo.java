package com.alibaba.android.dingtalkbase.models.dos.space;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A file of the cloud space as a chat message carries it (its extension fields) and as screens
 * hand it on in intents, both as Parcelable and as Serializable.
 */
public class SpaceDo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public String spaceId;
    public String fileId;
    public String fileName;
    public String fileType;
    /** "file" or "folder". */
    public String type;
    public long fileSize;
    public String orgId;
    public String cid;
    public String appId;
    public int spaceType;
    /** 6 while the picture is being made, 7 once it can be shown. */
    public int picStatus;
    public String picAuthUrl;
    public String picAuthCode;
    public int picWidth;
    public int picHeight;
    public long duration;
    /** 1 for a mail attachment. */
    public int privateTag;
    /** 2 for a file that a third-party service encrypted. */
    public int isESafeNetEncrypt;
    /** The message's "f_encrypt" flag, "true" for an encrypted file. */
    public String f_encrypt;
    /** The space's virus scan of the file: 1 a virus, 2 otherwise malicious, else safe. */
    public int virusStatus;

    public SpaceDo() {
    }

    protected SpaceDo(Parcel in) {
        spaceId = in.readString();
        fileId = in.readString();
        fileName = in.readString();
        fileType = in.readString();
        type = in.readString();
        fileSize = in.readLong();
        orgId = in.readString();
        cid = in.readString();
        appId = in.readString();
        spaceType = in.readInt();
        picStatus = in.readInt();
        picAuthUrl = in.readString();
        picAuthCode = in.readString();
        picWidth = in.readInt();
        picHeight = in.readInt();
        duration = in.readLong();
        privateTag = in.readInt();
        isESafeNetEncrypt = in.readInt();
        f_encrypt = in.readString();
        virusStatus = in.readInt();
    }

    /** True only when f_encrypt is "true", ignoring case. */
    public boolean isEncrypt() {
        return !TextUtils.isEmpty(f_encrypt) && f_encrypt.equalsIgnoreCase("true");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceId);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(fileType);
        dest.writeString(type);
        dest.writeLong(fileSize);
        dest.writeString(orgId);
        dest.writeString(cid);
        dest.writeString(appId);
        dest.writeInt(spaceType);
        dest.writeInt(picStatus);
        dest.writeString(picAuthUrl);
        dest.writeString(picAuthCode);
        dest.writeInt(picWidth);
        dest.writeInt(picHeight);
        dest.writeLong(duration);
        dest.writeInt(privateTag);
        dest.writeInt(isESafeNetEncrypt);
        dest.writeString(f_encrypt);
        dest.writeInt(virusStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpaceDo> CREATOR = new Creator<SpaceDo>() {
        @Override
        public SpaceDo createFromParcel(Parcel in) {
            return new SpaceDo(in);
        }

        @Override
        public SpaceDo[] newArray(int size) {
            return new SpaceDo[size];
        }
    };
}
