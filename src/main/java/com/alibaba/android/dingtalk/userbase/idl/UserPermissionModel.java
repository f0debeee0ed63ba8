package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of UserPermissionObject, decoded field by field.
 */
public final class UserPermissionModel implements Marshal {

    @FieldId(1)
    public Boolean canBeSendConference;

    @FieldId(2)
    public Boolean canBeSendDing;

    @FieldId(3)
    public Boolean canBeSentFriendRequest;

    @FieldId(4)
    public Boolean canBeSentMsg;

    @FieldId(5)
    public Boolean couldCreateOrg;

    @FieldId(6)
    public Boolean couldShowMobile;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                canBeSendConference = (Boolean) value;
                break;
            case 2:
                canBeSendDing = (Boolean) value;
                break;
            case 3:
                canBeSentFriendRequest = (Boolean) value;
                break;
            case 4:
                canBeSentMsg = (Boolean) value;
                break;
            case 5:
                couldCreateOrg = (Boolean) value;
                break;
            case 6:
                couldShowMobile = (Boolean) value;
                break;
        }
    }
}
