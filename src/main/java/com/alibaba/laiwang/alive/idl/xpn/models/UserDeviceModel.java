/*
 * A wire model describing one user device for the xpn service. The IDL marshaller fills its public
 * fields by numeric field id through decode. equals, hashCode and toString all work over the same
 * five fields and leave supportProfileId out.
 */
package com.alibaba.laiwang.alive.idl.xpn.models;

import android.text.TextUtils;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class UserDeviceModel implements Marshal {

    @FieldId(4)
    public String deviceId;

    @FieldId(1)
    public String deviceToken;

    @FieldId(6)
    public String umidToken;

    @FieldId(3)
    public String packageName;

    @FieldId(8)
    public Integer supportProfileId;

    @FieldId(2)
    public Integer system;

    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                this.deviceToken = (String) obj;
                return;
            case 2:
                this.system = (Integer) obj;
                return;
            case 3:
                this.packageName = (String) obj;
                return;
            case 4:
                this.deviceId = (String) obj;
                return;
            case 6:
                this.umidToken = (String) obj;
                return;
            case 8:
                this.supportProfileId = (Integer) obj;
                return;
            default:
                return;
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof UserDeviceModel)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        UserDeviceModel model = (UserDeviceModel) o;
        // Strings are compared with TextUtils.equals, which treats two nulls as equal; system is
        // compared with Integer.equals after a null check on this side.
        return TextUtils.equals(this.deviceToken, model.deviceToken) && this.system != null && this.system.equals(model.system) && TextUtils.equals(this.packageName, model.packageName) && ((this.deviceId == null && model.deviceId == null) || TextUtils.equals(this.deviceId, model.deviceId)) && ((this.umidToken == null && model.umidToken == null) || TextUtils.equals(this.umidToken, model.umidToken));
    }

    public int hashCode() {
        // Combines the five compared fields with the usual multiplier of 31 and counts a null
        // field as 0, so models that are equal under equals get the same hash.
        int result = this.deviceToken != null ? this.deviceToken.hashCode() : 0;
        result = 31 * result + (this.system != null ? this.system.hashCode() : 0);
        result = 31 * result + (this.packageName != null ? this.packageName.hashCode() : 0);
        result = 31 * result + (this.deviceId != null ? this.deviceId.hashCode() : 0);
        result = 31 * result + (this.umidToken != null ? this.umidToken.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "UserDeviceModel{deviceToken='" + this.deviceToken + '\'' + ", system=" + this.system + ", packageName='" + this.packageName + '\'' + ", deviceId='" + this.deviceId + '\'' + ", umidToken='" + this.umidToken + '\'' + '}';
    }
}
