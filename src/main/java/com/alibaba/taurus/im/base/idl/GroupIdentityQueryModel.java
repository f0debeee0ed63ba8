/*
 * Carries the request for one page of a group's identities: the group cid, page number and page
 * size. decode receives a field id with its value and stores it in the field whose @FieldId
 * matches.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class GroupIdentityQueryModel implements Marshal{
    /**
    * 群cid
    */
    @FieldId(1)
    public String cid;
    /**
    * 分页查询的页码
    */
    @FieldId(2)
    public int pageNo;
    /**
    * 分页查询每页的大小
    */
    @FieldId(3)
    public int pageSize;
    @Override
    public void decode(int index, Object object) {
        switch (index) {
        case 1: {
            cid = (String) object;
        }
        break;
        case 2: {
            pageNo = (Integer) object;
        }
        break;
        case 3: {
            pageSize = (Integer) object;
        }
        break;
        // Ids with no matching field are skipped without error.
        default:
            break;
        }
    }
}
