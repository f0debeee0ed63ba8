package com.zenraria.emmsdk.component.knox.param;

import android.os.Parcel;
import android.os.Parcelable;

/** Bytes one app has sent and received over Wi-Fi and mobile data, as the Samsung plug-in counts them. */
public class NNetworkStat implements Parcelable {
    public String packageName;
    public long wifiRx;
    public long wifiTx;
    public long mobileRx;
    public long mobileTx;

    public NNetworkStat() {
    }

    protected NNetworkStat(Parcel in) {
        packageName = in.readString();
        wifiRx = in.readLong();
        wifiTx = in.readLong();
        mobileRx = in.readLong();
        mobileTx = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(wifiRx);
        dest.writeLong(wifiTx);
        dest.writeLong(mobileRx);
        dest.writeLong(mobileTx);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NNetworkStat> CREATOR = new Creator<NNetworkStat>() {
        @Override
        public NNetworkStat createFromParcel(Parcel in) {
            return new NNetworkStat(in);
        }

        @Override
        public NNetworkStat[] newArray(int size) {
            return new NNetworkStat[size];
        }
    };
}
