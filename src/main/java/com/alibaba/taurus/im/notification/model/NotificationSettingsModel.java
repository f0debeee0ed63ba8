/*
 * Decoded message that carries one nested notification-switch settings object under field 1.
 */
package com.alibaba.taurus.im.notification.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class NotificationSettingsModel implements Marshal {

    @FieldId(1)
    public SettingsSwitchModel switches;

    @Override
    public void decode(int i, Object o) {
        // Unknown field ids fall through and are ignored. A value of the wrong type throws
        // ClassCastException.
        switch (i) {
            case 1:
                switches = (SettingsSwitchModel) o;
                break;
        }
    }
}
