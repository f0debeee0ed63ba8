/*
 * Holds the decoded payload of an event that changes a group identity's name, description,
 * extension or version within a group. The IDL layer populates it through decode, keyed by the
 * FieldId tags, with cid first and then the identity fields in tag order 2 to 7.
 */
package com.alibaba.taurus.im.sync.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public class GroupIdentityUpdateEventModel implements Marshal {

    //群名片id
    @FieldId(2)
    public long groupIdentityId;

    //群名片名称
    @FieldId(3)
    public String groupIdentityName;

    //群名片描述
    @FieldId(4)
    public String groupIdentityDescription;

    //群名片扩展字段
    @FieldId(5)
    public String groupIdentityExtension;

    //版本号
    @FieldId(6)
    public long version;

    //事件创建时间
    @FieldId(7)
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
                groupIdentityName = (String) obj;
                break;
            case 4:
                groupIdentityDescription = (String) obj;
                break;
            case 5:
                groupIdentityExtension = (String) obj;
                break;
            case 6:
                version = (long) obj;
                break;
            case 7:
                eventTime = (long) obj;
                break;
            default:
                break;
        }
    }
}
