package com.alibaba.alimei.cspace.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A file or folder (dentry) of a cloud space: where it lies on the server and in the space, and
 * the state of its upload from the local file. It travels between screens and tasks as a
 * Parcelable.
 */
public class DentryModel implements Parcelable {

    private long id;
    private String spaceId;
    private String path;
    private String parentPath;
    private String name;
    private String serverId;
    private String type;
    private String extension;
    private String extend;
    private String localUrl;
    private String tempUrl;
    private String uploadId;
    private long size;
    private long uploadedSize;
    private int uploadStatus;
    private long modifiedTime;
    private boolean dirty;
    private boolean overWrite;
    private boolean crypt;
    private boolean autoRename;
    private List<String> menuActions;

    public DentryModel() {
    }

    protected DentryModel(Parcel in) {
        id = in.readLong();
        spaceId = in.readString();
        path = in.readString();
        parentPath = in.readString();
        name = in.readString();
        serverId = in.readString();
        type = in.readString();
        extension = in.readString();
        extend = in.readString();
        localUrl = in.readString();
        tempUrl = in.readString();
        uploadId = in.readString();
        size = in.readLong();
        uploadedSize = in.readLong();
        uploadStatus = in.readInt();
        modifiedTime = in.readLong();
        dirty = in.readByte() != 0;
        overWrite = in.readByte() != 0;
        crypt = in.readByte() != 0;
        autoRename = in.readByte() != 0;
        menuActions = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(spaceId);
        dest.writeString(path);
        dest.writeString(parentPath);
        dest.writeString(name);
        dest.writeString(serverId);
        dest.writeString(type);
        dest.writeString(extension);
        dest.writeString(extend);
        dest.writeString(localUrl);
        dest.writeString(tempUrl);
        dest.writeString(uploadId);
        dest.writeLong(size);
        dest.writeLong(uploadedSize);
        dest.writeInt(uploadStatus);
        dest.writeLong(modifiedTime);
        dest.writeByte((byte) (dirty ? 1 : 0));
        dest.writeByte((byte) (overWrite ? 1 : 0));
        dest.writeByte((byte) (crypt ? 1 : 0));
        dest.writeByte((byte) (autoRename ? 1 : 0));
        dest.writeStringList(menuActions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DentryModel> CREATOR = new Creator<DentryModel>() {
        @Override
        public DentryModel createFromParcel(Parcel in) {
            return new DentryModel(in);
        }

        @Override
        public DentryModel[] newArray(int size) {
            return new DentryModel[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getName() {
        return name;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getType() {
        return type;
    }

    public String getExtension() {
        return extension;
    }

    public String getExtend() {
        return extend;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public long getSize() {
        return size;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isOverWrite() {
        return overWrite;
    }

    public boolean isCrypt() {
        return crypt;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    /** The actions that the server allows on the dentry, such as "delete"; null when it gave none. */
    public List<String> getMenuActions() {
        return menuActions;
    }
}
