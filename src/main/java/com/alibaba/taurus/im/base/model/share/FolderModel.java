package com.alibaba.taurus.im.base.model.share;

/** A folder of the user's space to share. */
public class FolderModel extends ShareModel {
    public String dentryId;
    public String spaceId;
    public String folderName;
    public long size;
}
