/*
 * Carries the keys of a user profile page request as nullable fields that decode fills by numeric
 * id, with ids 1 to 6 matching each field's @FieldId.
 */
package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public class UserProfilePageRequest implements Marshal {
    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String staffId;

    @FieldId(3)
    public String mobile;

    @FieldId(4)
    public String uidCipher;

    @FieldId(5)
    public Map<String, String> interconnect;

    @FieldId(6)
    public Long orgId;
    
    /**
     * An id outside 1 to 6 matches no case and changes nothing; a value of the wrong type for its
     * id throws ClassCastException, while null clears the field.
     */
    @Override
    public void decode(int fieldId, Object fieldValue) {
        switch (fieldId) {
            case 1:
                this.uid = (Long) fieldValue;
                break;
            case 2:
                this.staffId = (String) fieldValue;
                break;
            case 3:
                this.mobile = (String) fieldValue;
                break;
            case 4:
                this.uidCipher = (String) fieldValue;
                break;
            case 5:
                // Unchecked cast: neither the map's key type nor its value type is checked here.
                this.interconnect = (Map<String, String>) fieldValue;
                break;
            case 6:
                this.orgId = (Long) fieldValue;
                break;
        }
    }
}
