/*
 * Holds a package name, a version name and a version code, and moves them across a binder as a
 * Parcelable. writeToParcel writes pkgName, then versionName, then the int versionCode, and
 * CREATOR reads them in that order and fills a new instance through the setters.
 */
package com.zenraria.emmsdk.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class PAppInfo implements Parcelable {
   public static final Creator<PAppInfo> CREATOR = new Creator<PAppInfo>() {
      public PAppInfo createFromParcel(Parcel source) {
         String pkgName = source.readString();
         String versionName = source.readString();
         // The int comes third, after both strings, matching writeToParcel.
         int versionCode = source.readInt();
         PAppInfo info = new PAppInfo();
         info.setPkgName(pkgName);
         info.setVersionName(versionName);
         info.setVersionCode(versionCode);
         return info;
      }

      public PAppInfo[] newArray(int size) {
         return new PAppInfo[size];
      }
   };
   /**
    * Until set or read from a parcel, the fields keep Java defaults: null strings and version code
    * 0.
    */
   private String pkgName;
   private int versionCode;
   private String versionName;

   public int describeContents() {
      return 0;
   }

   public String getPkgName() {
      return this.pkgName;
   }

   public int getVersionCode() {
      return this.versionCode;
   }

   public String getVersionName() {
      return this.versionName;
   }

   public void setPkgName(String pkgName) {
      this.pkgName = pkgName;
   }

   public void setVersionCode(int versionCode) {
      this.versionCode = versionCode;
   }

   public void setVersionName(String versionName) {
      this.versionName = versionName;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.pkgName);
      dest.writeString(this.versionName);
      dest.writeInt(this.versionCode);
   }
}
