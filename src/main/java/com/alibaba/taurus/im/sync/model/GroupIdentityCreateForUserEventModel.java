/*
 * Holds the decoded payload of a group-identity event that binds one identity to one user in a
 * group. The IDL layer fills it field by field through decode, using the numeric FieldId tags. The
 * members are declared out of tag order, with cid and uid as tags 1 and 2.
 */
package com.alibaba.taurus.im.sync.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class GroupIdentityCreateForUserEventModel implements Marshal {

    //群名片id
    @FieldId(3)
    public long groupIdentityId;

    //群名片名称
    @FieldId(4)
    public String groupIdentityName;

    //群名片描述
    @FieldId(5)
    public String groupIdentityDescription;

    //群名片扩展字段
    @FieldId(6)
    public String groupIdentityExtension;

    //版本号
    @FieldId(7)
    public long version;

    //事件创建时间
    @FieldId(8)
    public long eventTime;

    //群cid
    @FieldId(1)
    public String cid;

    //被绑定人 uid
    @FieldId(2)
    public String uid;

    @Override
    public void decode(int i, Object obj) {
        switch (i) {
            case 1:
                cid = (String) obj;
                break;
            case 2:
                uid = (String) obj;
                break;
            case 3:
                groupIdentityId = (long) obj;
                break;
            case 4:
                groupIdentityName = (String) obj;
                break;
            case 5:
                groupIdentityDescription = (String) obj;
                break;
            case 6:
                groupIdentityExtension = (String) obj;
                break;
            case 7:
                version = (long) obj;
                break;
            case 8:
                eventTime = (long) obj;
                break;
            default:
                break;
        }
    }
}
