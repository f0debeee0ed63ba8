package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Wire form of CardUserObject, decoded field by field.
 */
public final class CardUserModel implements Marshal {

    @FieldId(1)
    public String avatarMediaId;

    @FieldId(2)
    public Boolean canCardChat;

    @FieldId(3)
    public CardProfileModel cardProfileModel;

    @FieldId(4)
    public String encodeUid;

    @FieldId(5)
    public Integer friendStatus;

    @FieldId(6)
    public Boolean myFriend;

    @FieldId(7)
    public String name;

    @FieldId(8)
    public String picUrl;

    @FieldId(9)
    public String remark;

    @FieldId(10)
    public List<String> tags;

    @FieldId(11)
    public String tel;

    @FieldId(12)
    public Long uid;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                avatarMediaId = (String) value;
                break;
            case 2:
                canCardChat = (Boolean) value;
                break;
            case 3:
                cardProfileModel = (CardProfileModel) value;
                break;
            case 4:
                encodeUid = (String) value;
                break;
            case 5:
                friendStatus = (Integer) value;
                break;
            case 6:
                myFriend = (Boolean) value;
                break;
            case 7:
                name = (String) value;
                break;
            case 8:
                picUrl = (String) value;
                break;
            case 9:
                remark = (String) value;
                break;
            case 10:
                tags = (List) value;
                break;
            case 11:
                tel = (String) value;
                break;
            case 12:
                uid = (Long) value;
                break;
        }
    }
}
