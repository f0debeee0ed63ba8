/*
 * Holds the decoded payload of an event that removes one group identity from a group, identified
 * by cid and groupIdentityId. The IDL layer fills it through decode, keyed by the FieldId tags.
 */
package com.alibaba.taurus.im.sync.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class GroupIdentityRemoveEventModel implements Marshal {

    //群名片id
    @FieldId(2)
    public long groupIdentityId;

    //事件创建时间
    @FieldId(3)
    public long eventTime;

    //群cid
    @FieldId(1)
    public String cid;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                cid = (String) obj;
                break;
            case 2:
                groupIdentityId = (long) obj;
                break;
            case 3:
                eventTime = (long) obj;
                break;
            default:
                break;
        }
    }
}
