package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A user's profile switches as the server sends them; UserProfileSettingsObject converts them.
 */
public final class UserProfileSettingsModel implements Marshal {

    @FieldId(1)
    public Boolean hideOrgToAll;

    @FieldId(2)
    public Boolean realAuthed;

    @FieldId(3)
    public Boolean searchByMobileOff;

    @FieldId(4)
    public Boolean showOrgToAll;

    @FieldId(5)
    public Boolean tagTitleOn;

    @FieldId(6)
    public Boolean xuexiRegister;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                hideOrgToAll = (Boolean) value;
                break;
            case 2:
                realAuthed = (Boolean) value;
                break;
            case 3:
                searchByMobileOff = (Boolean) value;
                break;
            case 4:
                showOrgToAll = (Boolean) value;
                break;
            case 5:
                tagTitleOn = (Boolean) value;
                break;
            case 6:
                xuexiRegister = (Boolean) value;
                break;
        }
    }
}
