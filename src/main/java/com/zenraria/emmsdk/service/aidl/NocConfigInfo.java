/*
 * Carries seven string settings (sagIp, sagPort, requirements, otapUrl, nocUserName, pinCode and
 * userCredential) across a binder as a Parcelable. writeToParcel writes them in a fixed order and
 * CREATOR reads them back in that same order into a fresh instance, so adding or moving a field
 * means changing both places together.
 */
package com.zenraria.emmsdk.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NocConfigInfo implements Parcelable {
   /**
    * Reads positionally: a parcel written in any other order would put values into the wrong
    * fields without any error.
    */
   public static final Creator<NocConfigInfo> CREATOR = new Creator<NocConfigInfo>() {
      public NocConfigInfo createFromParcel(Parcel source) {
         String sagIp = source.readString();
         String sagPort = source.readString();
         String requirements = source.readString();
         String otapUrl = source.readString();
         String nocUserName = source.readString();
         String pinCode = source.readString();
         String userCredential = source.readString();
         NocConfigInfo info = new NocConfigInfo();
         info.sagIp = sagIp;
         info.sagPort = sagPort;
         info.requirements = requirements;
         info.otapUrl = otapUrl;
         info.nocUserName = nocUserName;
         info.pinCode = pinCode;
         info.userCredential = userCredential;
         return info;
      }

      public NocConfigInfo[] newArray(int size) {
         return new NocConfigInfo[size];
      }
   };
   public String nocUserName;
   public String otapUrl;
   public String pinCode;
   public String requirements;
   public String sagIp;
   public String sagPort;
   public String userCredential;

   /**
    * Every field except userCredential starts as null.
    */
   public NocConfigInfo() {
      this.sagIp = null;
      this.sagPort = null;
      this.requirements = null;
      this.otapUrl = null;
      this.nocUserName = null;
      this.pinCode = null;
      this.userCredential = "";
   }

   public int describeContents() {
      return 0;
   }

   /**
    * flags is ignored, and each field, null ones included, is written as a string.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.sagIp);
      dest.writeString(this.sagPort);
      dest.writeString(this.requirements);
      dest.writeString(this.otapUrl);
      dest.writeString(this.nocUserName);
      dest.writeString(this.pinCode);
      dest.writeString(this.userCredential);
   }
}
