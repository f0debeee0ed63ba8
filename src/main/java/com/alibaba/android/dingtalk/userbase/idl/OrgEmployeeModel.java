package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * An employee of one organization as the server sends it: identity, titles, departments, labels and status.
 */
public final class OrgEmployeeModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public Long masterUid;

    @FieldId(3)
    public Boolean hasSubordinate;

    @FieldId(4)
    public Long orgId;

    @FieldId(5)
    public String orgName;

    @FieldId(6)
    public String orgUserMobile;

    @FieldId(7)
    public String stateCode;

    @FieldId(8)
    public String orgUserName;

    @FieldId(9)
    public String orgUserNamePinyin;

    @FieldId(10)
    public String orgNickName;

    @FieldId(11)
    public String orgNickNamePinyin;

    @FieldId(12)
    public String orgAvatarMediaId;

    @FieldId(13)
    public String orgTitle;

    @FieldId(14)
    public String orgEmail;

    @FieldId(15)
    public List<OrgDeptModel> depts;

    @FieldId(16)
    public String orgStaffId;

    @FieldId(17)
    public String orgMasterStaffId;

    @FieldId(18)
    public String orgMasterDisplayName;

    @FieldId(19)
    public Integer role;

    @FieldId(20)
    public WorkStatusModel workStatus;

    @FieldId(21)
    public String orgAuthEmail;

    @FieldId(22)
    public List<Integer> roles;

    @FieldId(23)
    public List<LabelModel> labels;

    @FieldId(24)
    public Boolean isMainOrg;

    @FieldId(25)
    public String followerEmpName;

    @FieldId(26)
    public String deptName;

    @FieldId(27)
    public Integer subChannelStatus;

    @FieldId(28)
    public String orgUserMobileDesensitize;

    @FieldId(29)
    public String companyName;

    @FieldId(30)
    public Boolean isDeptManager;

    @FieldId(31)
    public String jobNumber;

    @FieldId(32)
    public String extension;

    @FieldId(33)
    public List<OrgDeptModel> empLabelScopes;

    @FieldId(34)
    public Long ver;

    @FieldId(35)
    public String externalTitle;

    @FieldId(36)
    public String orgUserEmail;

    @FieldId(37)
    public String deptNamePath;

    @FieldId(38)
    public List<OrgPositionModel> positions;

    @FieldId(39)
    public List<LabelModel> clientShowLabels;

    @FieldId(40)
    public List<TagInfoModel> tags;

    @FieldId(41)
    public Boolean exclusiveAccount;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                masterUid = (Long) value;
                break;
            case 3:
                hasSubordinate = (Boolean) value;
                break;
            case 4:
                orgId = (Long) value;
                break;
            case 5:
                orgName = (String) value;
                break;
            case 6:
                orgUserMobile = (String) value;
                break;
            case 7:
                stateCode = (String) value;
                break;
            case 8:
                orgUserName = (String) value;
                break;
            case 9:
                orgUserNamePinyin = (String) value;
                break;
            case 10:
                orgNickName = (String) value;
                break;
            case 11:
                orgNickNamePinyin = (String) value;
                break;
            case 12:
                orgAvatarMediaId = (String) value;
                break;
            case 13:
                orgTitle = (String) value;
                break;
            case 14:
                orgEmail = (String) value;
                break;
            case 15:
                depts = (List) value;
                break;
            case 16:
                orgStaffId = (String) value;
                break;
            case 17:
                orgMasterStaffId = (String) value;
                break;
            case 18:
                orgMasterDisplayName = (String) value;
                break;
            case 19:
                role = (Integer) value;
                break;
            case 20:
                workStatus = (WorkStatusModel) value;
                break;
            case 21:
                orgAuthEmail = (String) value;
                break;
            case 22:
                roles = (List) value;
                break;
            case 23:
                labels = (List) value;
                break;
            case 24:
                isMainOrg = (Boolean) value;
                break;
            case 25:
                followerEmpName = (String) value;
                break;
            case 26:
                deptName = (String) value;
                break;
            case 27:
                subChannelStatus = (Integer) value;
                break;
            case 28:
                orgUserMobileDesensitize = (String) value;
                break;
            case 29:
                companyName = (String) value;
                break;
            case 30:
                isDeptManager = (Boolean) value;
                break;
            case 31:
                jobNumber = (String) value;
                break;
            case 32:
                extension = (String) value;
                break;
            case 33:
                empLabelScopes = (List) value;
                break;
            case 34:
                ver = (Long) value;
                break;
            case 35:
                externalTitle = (String) value;
                break;
            case 36:
                orgUserEmail = (String) value;
                break;
            case 37:
                deptNamePath = (String) value;
                break;
            case 38:
                positions = (List) value;
                break;
            case 39:
                clientShowLabels = (List) value;
                break;
            case 40:
                tags = (List) value;
                break;
            case 41:
                exclusiveAccount = (Boolean) value;
                break;
        }
    }
}
