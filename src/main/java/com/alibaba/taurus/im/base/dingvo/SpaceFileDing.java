package com.alibaba.taurus.im.base.dingvo;

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;

import java.io.Serializable;

/** A DING whose content is a file in the user's space. */
public class SpaceFileDing implements DingVO, Serializable {
    public String type;
    public String cid;
    public String messageId;
    public String senderUid;
    public String dentryId;
    public String spaceId;
    public String fileName;
    public long fileSize;
    public String mediaId;
    public String path;
    public String picAuthUrl;
    public int picStatus;
    public String extension;
    public EncryptMeta encryptMeta;

    public SpaceFileDing() {
    }
}
