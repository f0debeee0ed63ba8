/*
 * Holds one page of group-identity results: the total, page number and page size (all as strings),
 * a string-to-string map of users to group identities, and a flag for whether more pages follow.
 * decode casts each incoming value into the field whose @FieldId equals the given id, and ignores
 * any other id.
 */
package com.alibaba.taurus.im.base.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public final class PageGroupIdentityModel implements Marshal{
    /**
    * 总数
    */
    @FieldId(1)
    public String totalSize;
    /**
    * 当前页码
    */
    @FieldId(2)
    public String pageNo;
    /**
    * 分页大小
    */
    @FieldId(3)
    public String pageSize;
    /**
    * 群身份用户映射
    */
    @FieldId(4)
    public Map< String , String> userGroupIdentityModelMap;
    /**
    * 是否有更多
    */
    @FieldId(5)
    public boolean hasMore;
    @Override
    public void decode(int index, Object object) {
        switch (index) {
        case 1: {
            totalSize = (String) object;
        }
        break;
        case 2: {
            pageNo = (String) object;
        }
        break;
        case 3: {
            pageSize = (String) object;
        }
        break;
        case 4: {
            // The cast is unchecked, so the map's keys and values are not checked to be String
            // until they are read.
            userGroupIdentityModelMap = (Map< String , String>) object;
        }
        break;
        case 5: {
            // Unboxing means the value for id 5 must be a non-null Boolean.
            hasMore = (Boolean) object;
        }
        break;
        default:
            break;
        }
    }
}
