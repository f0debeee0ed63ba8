/*
 * Decoded settings switch model holding a single string switch value under field 1.
 */
package com.alibaba.taurus.im.notification.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class SettingsSwitchModel implements Marshal {

    @FieldId(1)
    public String xpnOffConvVipMsgSwitch;

    @Override
    public void decode(int i, Object o) {
        // The switch value is stored as a String; any other type throws ClassCastException.
        switch (i) {
            case 1:
                xpnOffConvVipMsgSwitch = (String) o;
                break;
        }
    }
}
