package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Wire form of FriendRequestObject, decoded field by field.
 */
public final class FriendRequestModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public String remark;

    @FieldId(3)
    public Integer source;

    @FieldId(4)
    public Integer status;

    @FieldId(5)
    public UserProfileModel userProfileModel;

    @FieldId(6)
    public Boolean isRead;

    @FieldId(7)
    public Boolean isShowMobile;

    @FieldId(8)
    public String mobile;

    @FieldId(9)
    public String stateCode;

    @FieldId(10)
    public String uidEnc;

    @FieldId(11)
    public String keyword;

    @FieldId(12)
    public Integer mobileSource;

    @FieldId(13)
    public Long modifyAt;

    @FieldId(14)
    public Boolean isHide;

    @FieldId(15)
    public CardProfileModel card;

    @FieldId(16)
    public Boolean isSendCard;

    @FieldId(17)
    public FriendRequestSourceModel friendRequestSourceModel;

    @FieldId(18)
    public String uidCipher;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                remark = (String) value;
                break;
            case 3:
                source = (Integer) value;
                break;
            case 4:
                status = (Integer) value;
                break;
            case 5:
                userProfileModel = (UserProfileModel) value;
                break;
            case 6:
                isRead = (Boolean) value;
                break;
            case 7:
                isShowMobile = (Boolean) value;
                break;
            case 8:
                mobile = (String) value;
                break;
            case 9:
                stateCode = (String) value;
                break;
            case 10:
                uidEnc = (String) value;
                break;
            case 11:
                keyword = (String) value;
                break;
            case 12:
                mobileSource = (Integer) value;
                break;
            case 13:
                modifyAt = (Long) value;
                break;
            case 14:
                isHide = (Boolean) value;
                break;
            case 15:
                card = (CardProfileModel) value;
                break;
            case 16:
                isSendCard = (Boolean) value;
                break;
            case 17:
                friendRequestSourceModel = (FriendRequestSourceModel) value;
                break;
            case 18:
                uidCipher = (String) value;
                break;
        }
    }
}
