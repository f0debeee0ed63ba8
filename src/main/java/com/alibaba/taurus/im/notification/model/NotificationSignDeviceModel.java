/*
 * Decoded device-registration record for notification signing, holding tokens and device
 * identifiers. The decoder hands decode() one field at a time by its @FieldId number. Each number
 * is cast to its field's type and stored.
 */
package com.alibaba.taurus.im.notification.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class NotificationSignDeviceModel implements Marshal {
    @FieldId(1)
    public String deviceToken;
    @FieldId(2)
    public Integer system;
    @FieldId(3)
    public String packageName;
    @FieldId(4)
    public String deviceId;         //设备ID
    @FieldId(5)
    public String pushkitToken;
    @FieldId(6)
    public String umidToken;

    @Override
    public void decode(int i, Object o) {
        // Each case number must match its field's @FieldId. Ids 1 to 6 are handled and any other
        // id is ignored. A field never decoded stays null, including the boxed system value.
        switch (i) {
            case 1:
                deviceToken = (String) o;
                break;
            case 2:
                system = (Integer) o;
                break;
            case 3:
                packageName = (String) o;
                break;
            case 4:
                deviceId = (String) o;
                break;
            case 5:
                pushkitToken = (String) o;
                break;
            case 6:
                umidToken = (String) o;
                break;
        }
    }
}
