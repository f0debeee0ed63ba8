package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A user in a confirm flow: who, and when they confirmed or finished.
 */
public final class BasicUserModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String nick;

    @FieldId(3)
    public String avatarMediaId;

    @FieldId(4)
    public Integer confirmStatus;

    @FieldId(5)
    public Long confirmTime;

    @FieldId(6)
    public Long statusChangeTime;

    @FieldId(7)
    public Long finishTime;

    @FieldId(8)
    public Boolean isFinish;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                nick = (String) value;
                break;
            case 3:
                avatarMediaId = (String) value;
                break;
            case 4:
                confirmStatus = (Integer) value;
                break;
            case 5:
                confirmTime = (Long) value;
                break;
            case 6:
                statusChangeTime = (Long) value;
                break;
            case 7:
                finishTime = (Long) value;
                break;
            case 8:
                isFinish = (Boolean) value;
                break;
        }
    }
}
