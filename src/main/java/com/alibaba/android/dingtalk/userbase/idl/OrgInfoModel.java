package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * Wire form of OrgInfoObject, decoded field by field.
 */
public final class OrgInfoModel implements Marshal {

    @FieldId(1)
    public String alertMsg;

    @FieldId(2)
    public Integer authLevel;

    @FieldId(3)
    public Long belongOrgId;

    @FieldId(4)
    public String belongOrgName;

    @FieldId(5)
    public String brief;

    @FieldId(6)
    public String corpId;

    @FieldId(7)
    public String ext;

    @FieldId(8)
    public Integer from;

    @FieldId(9)
    public Integer industryCode;

    @FieldId(10)
    public String industryDesc;

    @FieldId(11)
    public String inviteCode;

    @FieldId(12)
    public Boolean isTemp;

    @FieldId(13)
    public Boolean leavePermission;

    @FieldId(14)
    public String logoMediaId;

    @FieldId(15)
    public Boolean managePermission;

    @FieldId(16)
    public Long orgId;

    @FieldId(17)
    public String orgName;

    @FieldId(18)
    public OrgOAModel orgOAModel;

    @FieldId(19)
    public String region;

    @FieldId(20)
    public Integer rightsLevel;

    @FieldId(21)
    public OrganizationSettingsModel settingsModel;

    @FieldId(22)
    public Boolean showCrm;

    @FieldId(23)
    public Long spaceId;

    @FieldId(24)
    public List<com.alibaba.android.dingtalk.userbase.idl.TagInfoModel> tags;

    @FieldId(25)
    public Integer teamType;

    @FieldId(26)
    public Long uid;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                alertMsg = (String) value;
                break;
            case 2:
                authLevel = (Integer) value;
                break;
            case 3:
                belongOrgId = (Long) value;
                break;
            case 4:
                belongOrgName = (String) value;
                break;
            case 5:
                brief = (String) value;
                break;
            case 6:
                corpId = (String) value;
                break;
            case 7:
                ext = (String) value;
                break;
            case 8:
                from = (Integer) value;
                break;
            case 9:
                industryCode = (Integer) value;
                break;
            case 10:
                industryDesc = (String) value;
                break;
            case 11:
                inviteCode = (String) value;
                break;
            case 12:
                isTemp = (Boolean) value;
                break;
            case 13:
                leavePermission = (Boolean) value;
                break;
            case 14:
                logoMediaId = (String) value;
                break;
            case 15:
                managePermission = (Boolean) value;
                break;
            case 16:
                orgId = (Long) value;
                break;
            case 17:
                orgName = (String) value;
                break;
            case 18:
                orgOAModel = (OrgOAModel) value;
                break;
            case 19:
                region = (String) value;
                break;
            case 20:
                rightsLevel = (Integer) value;
                break;
            case 21:
                settingsModel = (OrganizationSettingsModel) value;
                break;
            case 22:
                showCrm = (Boolean) value;
                break;
            case 23:
                spaceId = (Long) value;
                break;
            case 24:
                tags = (List) value;
                break;
            case 25:
                teamType = (Integer) value;
                break;
            case 26:
                uid = (Long) value;
                break;
        }
    }
}
