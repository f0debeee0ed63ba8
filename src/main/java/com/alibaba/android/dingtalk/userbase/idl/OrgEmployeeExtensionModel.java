package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.Date;
import java.util.List;

/**
 * Wire form of OrgEmployeeExtensionObject, decoded field by field.
 */
public final class OrgEmployeeExtensionModel implements Marshal {

    @FieldId(1)
    public OrgEmployeeModel orgEmployeeModel;

    @FieldId(2)
    public String extNumber;

    @FieldId(3)
    public Date employDate;

    @FieldId(4)
    public String orgWorkAddress;

    @FieldId(5)
    public Boolean isOrgAuth;

    @FieldId(6)
    public List<OrgExtPropertyModel> orgExtPropertyList;

    @FieldId(7)
    public List<OrgNodeItemModel> orgNodeItemList;

    @FieldId(8)
    public OrgInfoModel orgDetail;

    @FieldId(9)
    public Long spaceId;

    @FieldId(10)
    public Boolean isAdmin;

    @FieldId(11)
    public Integer orgLevel;

    @FieldId(12)
    public OrgEmpSettingModel empSettingModel;

    @FieldId(13)
    public OrgEmployeeExtensionModel follower;

    @FieldId(14)
    public OrgEmpPermissionModel permission;

    @FieldId(15)
    public String bizCardMediaId;

    @FieldId(16)
    public FollowRecordsBriefModel followRecordsBrief;

    @FieldId(17)
    public String remark;

    @FieldId(18)
    public Boolean inviteChannel;

    @FieldId(19)
    public Boolean sendActiveMessage;

    @FieldId(20)
    public String alertMsg;

    @FieldId(21)
    public Boolean inviteHrm;

    @FieldId(22)
    public Boolean sendFriendRequest;

    @FieldId(23)
    public String friendRequestRemark;

    @FieldId(24)
    public List<String> superUserPermitStaffIds;

    @FieldId(25)
    public OrgUnionModel unionInfo;

    @FieldId(26)
    public Integer origin;

    @FieldId(27)
    public String originMeta;

    @FieldId(28)
    public SuperUserSettingModel superUserSettingModel;

    @FieldId(29)
    public List<OrgResourcePermission> orgResourcePermissions;

    @FieldId(30)
    public OrgDirectoryEntryModel deviceEntryModel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                orgEmployeeModel = (OrgEmployeeModel) value;
                break;
            case 2:
                extNumber = (String) value;
                break;
            case 3:
                employDate = (Date) value;
                break;
            case 4:
                orgWorkAddress = (String) value;
                break;
            case 5:
                isOrgAuth = (Boolean) value;
                break;
            case 6:
                orgExtPropertyList = (List) value;
                break;
            case 7:
                orgNodeItemList = (List) value;
                break;
            case 8:
                orgDetail = (OrgInfoModel) value;
                break;
            case 9:
                spaceId = (Long) value;
                break;
            case 10:
                isAdmin = (Boolean) value;
                break;
            case 11:
                orgLevel = (Integer) value;
                break;
            case 12:
                empSettingModel = (OrgEmpSettingModel) value;
                break;
            case 13:
                follower = (OrgEmployeeExtensionModel) value;
                break;
            case 14:
                permission = (OrgEmpPermissionModel) value;
                break;
            case 15:
                bizCardMediaId = (String) value;
                break;
            case 16:
                followRecordsBrief = (FollowRecordsBriefModel) value;
                break;
            case 17:
                remark = (String) value;
                break;
            case 18:
                inviteChannel = (Boolean) value;
                break;
            case 19:
                sendActiveMessage = (Boolean) value;
                break;
            case 20:
                alertMsg = (String) value;
                break;
            case 21:
                inviteHrm = (Boolean) value;
                break;
            case 22:
                sendFriendRequest = (Boolean) value;
                break;
            case 23:
                friendRequestRemark = (String) value;
                break;
            case 24:
                superUserPermitStaffIds = (List) value;
                break;
            case 25:
                unionInfo = (OrgUnionModel) value;
                break;
            case 26:
                origin = (Integer) value;
                break;
            case 27:
                originMeta = (String) value;
                break;
            case 28:
                superUserSettingModel = (SuperUserSettingModel) value;
                break;
            case 29:
                orgResourcePermissions = (List) value;
                break;
            case 30:
                deviceEntryModel = (OrgDirectoryEntryModel) value;
                break;
        }
    }
}
