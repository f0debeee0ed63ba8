/*
 * Device registration data exchanged through the Marshal interface, with six fields tagged by
 * FieldId 1 to 6. decode receives one field id and its raw value at a time and casts the value to
 * that field's type, so a value of the wrong type throws ClassCastException. Ids outside 1 to 6
 * leave all fields unchanged.
 */
package com.alibaba.taurus.avmeeting.impl.setting;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class UserDeviceModel implements Marshal {
    @FieldId(1)
    public String deviceToken; //设备token

    @FieldId(2)
    public Integer system; //系统标志

    @FieldId(3)
    public String packageName; //包名

    @FieldId(4)
    public String deviceId; //设备id

    @FieldId(5)
    public String pushkitToken; //pushkitToken

    @FieldId(6)
    public String umidToken;


    @Override
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                deviceToken = ((String)o);
                break;
            case 2:
                system = ((Integer)o);
                break;
            case 3:
                packageName = ((String)o);
                break;
            case 4:
                deviceId = ((String)o);
                break;
            case 5:
                pushkitToken = ((String)o);
                break;
            case 6:
                umidToken = ((String)o);
                break;
        }
    }
}
