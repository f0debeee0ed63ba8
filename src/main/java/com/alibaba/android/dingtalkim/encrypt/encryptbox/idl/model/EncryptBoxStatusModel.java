package com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** The encryption box status of an organization's app, synced from the server, with its history. */
public final class EncryptBoxStatusModel implements Marshal {

    @FieldId(1)
    public Long orgId;

    @FieldId(2)
    public Long appId;

    @FieldId(3)
    public Integer status;

    @FieldId(4)
    public Integer version;

    @FieldId(5)
    public Long timestampMills;

    @FieldId(6)
    public List<EncryptBoxHistoryStatusModel> encryptBoxHistoryStatusModelList;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                orgId = (Long) value;
                break;
            case 2:
                appId = (Long) value;
                break;
            case 3:
                status = (Integer) value;
                break;
            case 4:
                version = (Integer) value;
                break;
            case 5:
                timestampMills = (Long) value;
                break;
            case 6:
                encryptBoxHistoryStatusModelList = (List) value;
                break;
        }
    }
}
