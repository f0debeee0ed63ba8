package com.zenraria.emmsdk.component.knox.param;

import android.os.Parcel;
import android.os.Parcelable;

/** A VPN profile as it crosses to the Samsung plug-in service; id names it there. */
public class VpnProfile implements Parcelable {
    public String id;
    public boolean enabled;
    public int vpnType;
    public String name;
    public String server;
    public String userName;
    public String password;
    public int encryptionLevel;
    public int l2tpSecretEnable;
    public String ipsecPreSharedKey;

    public VpnProfile(String id) {
        this.id = id;
    }

    protected VpnProfile(Parcel in) {
        id = in.readString();
        enabled = in.readInt() != 0;
        vpnType = in.readInt();
        name = in.readString();
        server = in.readString();
        userName = in.readString();
        password = in.readString();
        encryptionLevel = in.readInt();
        l2tpSecretEnable = in.readInt();
        ipsecPreSharedKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(vpnType);
        dest.writeString(name);
        dest.writeString(server);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeInt(encryptionLevel);
        dest.writeInt(l2tpSecretEnable);
        dest.writeString(ipsecPreSharedKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VpnProfile> CREATOR = new Creator<VpnProfile>() {
        @Override
        public VpnProfile createFromParcel(Parcel in) {
            return new VpnProfile(in);
        }

        @Override
        public VpnProfile[] newArray(int size) {
            return new VpnProfile[size];
        }
    };
}
