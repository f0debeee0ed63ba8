/*
 * Serializable record of a cloud space file carried inside PreviewModel. Its ids, name, size and
 * type are kept as strings, and it has optional encryption metadata.
 */
package com.alibaba.taurus.cdocuments.api.model;

import android.text.TextUtils;

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;

import java.io.Serializable;

public class SpaceFileDo implements Serializable {
    public String extension;
    public String dentryId;
    public String cid;
    public String spaceId;
    public String fileName;
    public String f_encrypt;
    public String fileSize;
    public String fileType;
    public EncryptMeta encryptMeta;
    public String path;
    public String mediaId;
    public String thumbnailMediaId;
    public String messageId;
    public String senderUid;
    public String historyUuid;


    public boolean isEncrypt() {
        // True only when f_encrypt is "true" in any letter case, such as "TRUE"; null, empty or
        // any other text gives false.
        return !TextUtils.isEmpty(f_encrypt) && f_encrypt.equalsIgnoreCase("true");
    }
}
