/*
 * Keeps one account's favorite sync state: which business type and space it covers, the sync key,
 * the load-more marker and when it was last changed. It can be built three ways: fresh from
 * account, type and space; copied from a stored FavoriteSyncEntry; or rebuilt from an Android
 * Parcel. The Parcel constructor and writeToParcel must handle the seven fields in the same order,
 * because a Parcel is read back strictly in the order it was written.
 */
package com.alibaba.alimei.fav.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.fav.db.entry.FavoriteSyncEntry;
import com.alibaba.alimei.framework.model.AbsBaseModel;

import java.util.Date;

public class FavoriteSyncModel extends AbsBaseModel {

    private long id;
    private String accountName;
    private String bizType;
    private String spaceId;
    private String syncKey;
    private String loadMoreId;
    private long modifiedTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    public String getLoadMoreId() {
        return loadMoreId;
    }

    public void setLoadMoreId(String loadMoreId) {
        this.loadMoreId = loadMoreId;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    /**
     * Builds a new record that has no id, syncKey or loadMoreId yet. It stamps modifiedTime with
     * the current time in milliseconds since the epoch.
     */
    public FavoriteSyncModel(String accountName, String bizType, String spaceId) {
        this.accountName = accountName;
        this.bizType = bizType;
        this.spaceId = spaceId;

        //设置操作时间
        Date time = new Date();
        this.modifiedTime = time.getTime();
    }

    /**
     * Copies every column of the stored entry. A null entry is accepted and leaves the fields at
     * their defaults: 0 for id and modifiedTime, null for the strings.
     */
    public FavoriteSyncModel(FavoriteSyncEntry entry) {
        if (entry != null) {
            this.id = entry.id;
            this.accountName = entry.accountName;
            this.bizType = entry.bizType;
            this.spaceId = entry.spaceId;
            this.syncKey = entry.syncKey;
            this.loadMoreId = entry.loadMoreId;
            this.modifiedTime = entry.modifiedTime;
        }
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: a long, five strings, then a long.
     * Any change to one method must be mirrored in the other.
     */
    public FavoriteSyncModel(Parcel parcel) {
        this.id = parcel.readLong();
        this.accountName = parcel.readString();
        this.bizType = parcel.readString();
        this.spaceId = parcel.readString();
        this.syncKey = parcel.readString();
        this.loadMoreId = parcel.readString();
        this.modifiedTime = parcel.readLong();
    }

    /**
     * Android's Parcelable mechanism uses this creator to rebuild instances through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator<FavoriteSyncModel> CREATOR = new Parcelable.Creator<FavoriteSyncModel>() {
        @Override
        public FavoriteSyncModel createFromParcel(Parcel parcel) {
            return new FavoriteSyncModel(parcel);
        }

        @Override
        public FavoriteSyncModel[] newArray(int size) {
            return new FavoriteSyncModel[size];
        }
    };

    /**
     * The flag argument is not used. The write order here defines the layout that the Parcel
     * constructor expects.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeLong(this.id);
        parcel.writeString(this.accountName);
        parcel.writeString(this.bizType);
        parcel.writeString(this.spaceId);
        parcel.writeString(this.syncKey);
        parcel.writeString(this.loadMoreId);
        parcel.writeLong(this.modifiedTime);
    }
}
