package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * A department of an organization.
 */
public final class OrgDeptModel implements Marshal {

    @FieldId(1)
    public Long deptId;

    @FieldId(2)
    public Long orgId;

    @FieldId(3)
    public String deptName;

    @FieldId(4)
    public Integer memberCount;

    @FieldId(5)
    public Integer deptType;

    @FieldId(6)
    public OrgDeptSettingModel deptSetting;

    @FieldId(7)
    public String ext;

    @FieldId(8)
    public String deptPathName;

    @FieldId(9)
    public Boolean unionNode;

    @FieldId(10)
    public Boolean unionRootNode;

    @FieldId(11)
    public Boolean isDelete;

    @FieldId(12)
    public String vOrgNo;

    @FieldId(13)
    public String vOrgDeptManagerStaffId;

    @FieldId(14)
    public String titleInDept;

    @FieldId(15)
    public List<TagInfoModel> tags;

    @FieldId(16)
    public Integer unionNodeType;

    @FieldId(17)
    public String brief;

    @FieldId(18)
    public String stateCode;

    @FieldId(19)
    public String phone;

    @FieldId(20)
    public List<LabelModel> clientShowLabels;

    @FieldId(21)
    public Boolean hideMemberCount;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                deptId = (Long) value;
                break;
            case 2:
                orgId = (Long) value;
                break;
            case 3:
                deptName = (String) value;
                break;
            case 4:
                memberCount = (Integer) value;
                break;
            case 5:
                deptType = (Integer) value;
                break;
            case 6:
                deptSetting = (OrgDeptSettingModel) value;
                break;
            case 7:
                ext = (String) value;
                break;
            case 8:
                deptPathName = (String) value;
                break;
            case 9:
                unionNode = (Boolean) value;
                break;
            case 10:
                unionRootNode = (Boolean) value;
                break;
            case 11:
                isDelete = (Boolean) value;
                break;
            case 12:
                vOrgNo = (String) value;
                break;
            case 13:
                vOrgDeptManagerStaffId = (String) value;
                break;
            case 14:
                titleInDept = (String) value;
                break;
            case 15:
                tags = (List<TagInfoModel>) value;
                break;
            case 16:
                unionNodeType = (Integer) value;
                break;
            case 17:
                brief = (String) value;
                break;
            case 18:
                stateCode = (String) value;
                break;
            case 19:
                phone = (String) value;
                break;
            case 20:
                clientShowLabels = (List<LabelModel>) value;
                break;
            case 21:
                hideMemberCount = (Boolean) value;
                break;
        }
    }
}
