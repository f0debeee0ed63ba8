package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A user's notification and privacy switches.
 */
public final class UserSettingsModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public Boolean soundOn;

    @FieldId(3)
    public Boolean shakeOn;

    @FieldId(4)
    public Boolean receiveMsg;

    @FieldId(5)
    public Boolean noticeDetail;

    @FieldId(6)
    public Boolean receiveDingMsg;

    @FieldId(7)
    public Boolean searchByMobileOff;

    @FieldId(8)
    public Boolean tagTitleOn;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                soundOn = (Boolean) value;
                break;
            case 3:
                shakeOn = (Boolean) value;
                break;
            case 4:
                receiveMsg = (Boolean) value;
                break;
            case 5:
                noticeDetail = (Boolean) value;
                break;
            case 6:
                receiveDingMsg = (Boolean) value;
                break;
            case 7:
                searchByMobileOff = (Boolean) value;
                break;
            case 8:
                tagTitleOn = (Boolean) value;
                break;
        }
    }
}
