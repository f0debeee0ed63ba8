/*
 * Holds the decoded payload of an event that removes group identities from several users of one
 * group at once. The map goes from each user's uid to the identity id removed from that user. The
 * IDL layer fills it through decode.
 */
package com.alibaba.taurus.im.sync.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public class GroupIdentityRemoveForUserEventModel implements Marshal {

    //被绑定人 uid 和 对应被移除的 群名片id
    @FieldId(2)
    public Map<String,Long> uidGroupIdentityIdMap;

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
                // This is an unchecked cast: the map's key and value types are not verified here,
                // so a mismatched entry fails only when it is read.
                uidGroupIdentityIdMap = (Map<String, Long>) obj;
                break;
            case 3:
                eventTime = (long) obj;
                break;
            default:
                break;
        }
    }
}
