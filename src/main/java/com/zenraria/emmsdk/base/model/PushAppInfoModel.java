package com.zenraria.emmsdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenraria.emmsdk.component.net.response.info.AppInfo;

import java.io.Serializable;

/** An app whose install is proposed to the user (install tip), kept until it is installed. */
public class PushAppInfoModel implements Serializable, Parcelable {
    private int id;
    private String pakname;
    private String version;
    private String url;
    private int appClass;
    private int inKnox;

    public PushAppInfoModel() {
    }

    public PushAppInfoModel(AppInfo appInfo) {
        this.id = appInfo.appId;
        this.pakname = appInfo.packageName;
        this.version = appInfo.version;
        this.url = appInfo.url;
        this.appClass = appInfo.appClass;
        this.inKnox = appInfo.inKnox;
    }

    protected PushAppInfoModel(Parcel in) {
        id = in.readInt();
        pakname = in.readString();
        version = in.readString();
        url = in.readString();
        appClass = in.readInt();
        inKnox = in.readInt();
    }

    public static final Creator<PushAppInfoModel> CREATOR = new Creator<PushAppInfoModel>() {
        @Override
        public PushAppInfoModel createFromParcel(Parcel in) {
            return new PushAppInfoModel(in);
        }

        @Override
        public PushAppInfoModel[] newArray(int size) {
            return new PushAppInfoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(pakname);
        dest.writeString(version);
        dest.writeString(url);
        dest.writeInt(appClass);
        dest.writeInt(inKnox);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getPakname() {
        return pakname;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getAppClass() {
        return appClass;
    }

    public int getInKnox() {
        return inKnox;
    }

    /** The app to download for this tip. */
    public AppInfo toAppInfo() {
        AppInfo info = new AppInfo(id, pakname);
        info.version = version;
        info.url = url;
        info.appClass = appClass;
        info.inKnox = inKnox;
        return info;
    }

    @Override
    public String toString() {
        return "PushAppInfoModel{id=" + id + ", pakname=" + pakname + ", version=" + version + "}";
    }
}
