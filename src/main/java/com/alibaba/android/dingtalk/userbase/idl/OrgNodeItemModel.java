package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.io.Serializable;
import java.util.List;

/**
 * Wire form of OrgNodeItemObject, decoded field by field.
 */
public final class OrgNodeItemModel implements Marshal {

    @FieldId(1)
    public Integer count;

    @FieldId(2)
    public OrgDeptModel deptModel;

    @FieldId(3)
    public OrgEmployeeModel employeeModel;

    @FieldId(4)
    public Serializable fromSearchExtra;

    @FieldId(5)
    public String hitField;

    @FieldId(6)
    public LabelModel labelModel;

    @FieldId(7)
    public List<OrgNodeItemModel> masterNodeList;

    @FieldId(8)
    public String nodeType;

    @FieldId(9)
    public OrgPermissionModel permission;

    @FieldId(10)
    public String searchCallbackMode;

    @FieldId(11)
    public Double searchCredibility;

    @FieldId(12)
    public UserProfileModel userProfileModel;

    @FieldId(13)
    public OrgDeptModel vDeptModel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                count = (Integer) value;
                break;
            case 2:
                deptModel = (OrgDeptModel) value;
                break;
            case 3:
                employeeModel = (OrgEmployeeModel) value;
                break;
            case 4:
                fromSearchExtra = (Serializable) value;
                break;
            case 5:
                hitField = (String) value;
                break;
            case 6:
                labelModel = (LabelModel) value;
                break;
            case 7:
                masterNodeList = (List) value;
                break;
            case 8:
                nodeType = (String) value;
                break;
            case 9:
                permission = (OrgPermissionModel) value;
                break;
            case 10:
                searchCallbackMode = (String) value;
                break;
            case 11:
                searchCredibility = (Double) value;
                break;
            case 12:
                userProfileModel = (UserProfileModel) value;
                break;
            case 13:
                vDeptModel = (OrgDeptModel) value;
                break;
        }
    }
}
