/*
 * Describes an upload target: one of four TYPE_ constants says whether the file goes to an org
 * space or the user's own space, and whether into a folder, alongside a size, a parent folder id
 * and an optional SpaceDo.
 */
package com.alibaba.dingtalk.cspacebase.space;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

public class UploadFileModel {
    public static final int TYPE_ORG_SPACE = 1; // 上传文件到特定企业空间
    public static final int TYPE_ORG_SPACE_FOLDER = 2; // 上传文件到特定空间的文件夹中
    public static final int TYPE_SELF_SPACE = 3; // 上传文件到自己的空间
    public static final int TYPE_SELF_SPACE_FOLDER = 4; // 上传文件到自己的空间的文件夹中
    private SpaceDo space;
    private int type;
    private long size;
    private long parentId;

    public UploadFileModel(int type, long size, long parentId, SpaceDo space) {
        this.type = type;
        this.size = size;
        this.parentId = parentId;
        this.space = space;
    }

    /**
     * Delegates to the full constructor with space set to null.
     */
    public UploadFileModel(int type, long size, long parentId) {
        this(type, size, parentId, null);
    }

    /**
     * Leaves type at 0, which matches none of the TYPE_ constants, size and parentId at 0, and
     * space null until the setters run.
     */
    public UploadFileModel() {

    }

    public SpaceDo getSpace() {
        return space;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public long getParentId() {
        return parentId;
    }

    public void setSpace(SpaceDo space) {
        this.space = space;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
