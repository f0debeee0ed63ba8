package com.alibaba.dingtalk.cspacebase.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Asks the space service for a download link of one dentry that stays valid for expireSeconds.
 */
public final class CSpaceDownloadUrlRequestParam implements Marshal {

    @FieldId(1)
    public Long spaceId;

    @FieldId(2)
    public String dentryId;

    @FieldId(3)
    public Integer expireSeconds;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                spaceId = (Long) value;
                break;
            case 2:
                dentryId = (String) value;
                break;
            case 3:
                expireSeconds = (Integer) value;
                break;
        }
    }
}
