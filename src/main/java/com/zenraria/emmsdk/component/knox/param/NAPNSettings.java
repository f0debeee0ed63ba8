package com.zenraria.emmsdk.component.knox.param;

import android.os.Parcel;
import android.os.Parcelable;

/** An access point as it crosses to the Samsung plug-in service. */
public class NAPNSettings implements Parcelable {
    public long id;
    public String name;
    public String apn;
    public String mcc;
    public String mnc;
    public String server;
    public String user;
    public String password;
    public String proxy;
    public int port;
    public String mmsc;
    public String mmsProxy;
    public String mmsPort;
    public String type;

    public NAPNSettings() {
    }

    protected NAPNSettings(Parcel in) {
        id = in.readLong();
        name = in.readString();
        apn = in.readString();
        mcc = in.readString();
        mnc = in.readString();
        server = in.readString();
        user = in.readString();
        password = in.readString();
        proxy = in.readString();
        port = in.readInt();
        mmsc = in.readString();
        mmsProxy = in.readString();
        mmsPort = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(apn);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(server);
        dest.writeString(user);
        dest.writeString(password);
        dest.writeString(proxy);
        dest.writeInt(port);
        dest.writeString(mmsc);
        dest.writeString(mmsProxy);
        dest.writeString(mmsPort);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NAPNSettings> CREATOR = new Creator<NAPNSettings>() {
        @Override
        public NAPNSettings createFromParcel(Parcel in) {
            return new NAPNSettings(in);
        }

        @Override
        public NAPNSettings[] newArray(int size) {
            return new NAPNSettings[size];
        }
    };
}
