package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Wire form of UserProfileExtensionObject, decoded field by field.
 */
public final class UserProfileExtensionModel implements Marshal {

    @FieldId(1)
    public UserProfileModel userProfileModel;

    @FieldId(2)
    public Boolean partial;

    @FieldId(3)
    public CardUserModel cardUserModel;

    @FieldId(4)
    public SpecialOrgUserModel specialOrgUserModel;

    @FieldId(5)
    public AccountModel accountModel;

    @FieldId(6)
    public List<OrgEmployeeExtensionModel> orgEmployees;

    @FieldId(7)
    public List<CrmContactModel> crmContactsV2;

    @FieldId(8)
    public OrgRelationModel relationModel;

    @FieldId(9)
    public UserPermissionModel userPermissionModel;

    @FieldId(10)
    public UserOverageModel userOverageModel;

    @FieldId(11)
    public Boolean allowChangeDingTalkId;

    @FieldId(12)
    public Boolean isEmailComplete;

    @FieldId(13)
    public FriendRequestModel friendRequestModel;

    @FieldId(14)
    public MixFollowModel mixFollowModel;

    @FieldId(15)
    public MixCrmCustomerModel mixCrmCustomerModel;

    @FieldId(16)
    public AlipayCertifyInfoModel alipayCertifyInfoModel;

    @FieldId(17)
    public MarkModel markModel;

    @FieldId(18)
    public String dynamicUI;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                userProfileModel = (UserProfileModel) value;
                break;
            case 2:
                partial = (Boolean) value;
                break;
            case 3:
                cardUserModel = (CardUserModel) value;
                break;
            case 4:
                specialOrgUserModel = (SpecialOrgUserModel) value;
                break;
            case 5:
                accountModel = (AccountModel) value;
                break;
            case 6:
                orgEmployees = (List) value;
                break;
            case 7:
                crmContactsV2 = (List) value;
                break;
            case 8:
                relationModel = (OrgRelationModel) value;
                break;
            case 9:
                userPermissionModel = (UserPermissionModel) value;
                break;
            case 10:
                userOverageModel = (UserOverageModel) value;
                break;
            case 11:
                allowChangeDingTalkId = (Boolean) value;
                break;
            case 12:
                isEmailComplete = (Boolean) value;
                break;
            case 13:
                friendRequestModel = (FriendRequestModel) value;
                break;
            case 14:
                mixFollowModel = (MixFollowModel) value;
                break;
            case 15:
                mixCrmCustomerModel = (MixCrmCustomerModel) value;
                break;
            case 16:
                alipayCertifyInfoModel = (AlipayCertifyInfoModel) value;
                break;
            case 17:
                markModel = (MarkModel) value;
                break;
            case 18:
                dynamicUI = (String) value;
                break;
        }
    }
}
