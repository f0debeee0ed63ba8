/*
 * Carries only a group cid as a query; decode stores the value for field id 1 in cid and ignores
 * every other id.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class UsedGroupIdentityQueryModel implements Marshal{
    /**
    * 群cid
    */
    @FieldId(1)
    public String cid;
    @Override
    public void decode(int index, Object object) {
        switch (index) {
        case 1: {
            cid = (String) object;
        }
        break;
        default:
            break;
        }
    }
}
