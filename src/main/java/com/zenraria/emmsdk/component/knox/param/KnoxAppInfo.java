/*
 * Parcelable description of an app: package name, version name and code, display name, size and an
 * extra flags value. CREATOR rebuilds an instance by reading fields back in the same order that
 * writeToParcel writes them. The fields are private and have getters but no setters, so outside
 * this class they are filled only by reading a Parcel.
 */
package com.zenraria.emmsdk.component.knox.param;

import android.os.Parcel;
import android.os.Parcelable;

public class KnoxAppInfo implements Parcelable {

    private String pkgName;
    private String versionName;
    private int versionCode;
    private String name;
    private long size;
    /**
     * Carried through parceling but has no getter and is left out of toString.
     */
    private int extraFlags;

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getSize() {
        return size;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public String toString() {
        // Fields are joined with "***", including a trailing one, e.g.
        // "pkgName:a***versionName:1.0***versionCode:1***name:A***size:10***".
        final StringBuilder sb = new StringBuilder("");
        sb.append("pkgName:").append(pkgName);
        sb.append("***").append("versionName:").append(versionName);
        sb.append("***").append("versionCode:").append(versionCode);
        sb.append("***").append("name:").append(name);
        sb.append("***").append("size:").append(size);
        sb.append("***");
        return sb.toString();
    }

    public static final Parcelable.Creator<KnoxAppInfo> CREATOR
            = new Parcelable.Creator<KnoxAppInfo>() {
        @Override
        public KnoxAppInfo createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public KnoxAppInfo[] newArray(int size) {
            return new KnoxAppInfo[size];
        }
    };

    /**
     * The read order must match writeToParcel field for field (string, string, int, string, long,
     * int); reordering either side shifts every later value.
     */
    private static KnoxAppInfo readFromParcel(Parcel in) {

        String pkgName = in.readString();
        String versionName = in.readString();
        int versionCode = in.readInt();
        String name = in.readString();
        long size = in.readLong();
        int extraFlag = in.readInt();
        KnoxAppInfo knoxAppInfo = new KnoxAppInfo();
        knoxAppInfo.pkgName = pkgName;
        knoxAppInfo.versionName = versionName;
        knoxAppInfo.versionCode = versionCode;
        knoxAppInfo.name = name;
        knoxAppInfo.size = size;
        knoxAppInfo.extraFlags = extraFlag;
        return knoxAppInfo;
    }

    /**
     * flags is ignored and every field is written unconditionally; null strings are written as
     * null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeInt(extraFlags);
    }
}
