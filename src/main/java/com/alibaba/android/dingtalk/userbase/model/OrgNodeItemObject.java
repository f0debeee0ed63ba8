package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgNodeItemModel;
import com.alibaba.android.dingtalk.userbase.idl.LabelModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeModel;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import java.util.ArrayList;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by OrgNodeItemObject$$Scheme.
 */
public class OrgNodeItemObject implements Serializable {

    /** Which of the objects below the node carries. */
    public enum NodeType {
        DEPT,
        EMPLOYEE,
        LABEL,
        USER
    }

    public int count;
    public OrgDeptObject deptObject;
    public OrgEmployeeObject employeeObject;
    public Serializable fromSearchExtra;
    public String hitField;
    public LabelObject labelObject;
    public List<OrgNodeItemObject> masterNodeList;
    public OrgNodeItemObject.NodeType nodeType;
    public OrgPermissionObject permission;
    public String searchCallbackMode;
    public double searchCredibility;
    public UserProfileObject userProfileObject;
    public OrgDeptObject vDeptObject;

    /** A null model gives null. */
    public static OrgNodeItemObject fromIdl(OrgNodeItemModel model) {
        if (model == null) {
            return null;
        }
        OrgNodeItemObject object = new OrgNodeItemObject();
        object.count = ConvertVoUtil.toInt(model.count);
        object.deptObject = model.deptModel == null ? null : new OrgDeptObject().fromIDLModel(model.deptModel);
        object.employeeObject = model.employeeModel == null ? null : new OrgEmployeeObject().fromIDLModel(model.employeeModel);
        object.fromSearchExtra = model.fromSearchExtra;
        object.hitField = model.hitField;
        object.labelObject = LabelObject.fromIDLModel(model.labelModel);
        if (model.masterNodeList != null) {
            object.masterNodeList = new ArrayList<>();
            for (OrgNodeItemModel item : model.masterNodeList) {
                object.masterNodeList.add(OrgNodeItemObject.fromIdl(item));
            }
        }
        object.nodeType = model.nodeType == null ? null : OrgNodeItemObject.NodeType.valueOf(model.nodeType);
        object.permission = OrgPermissionObject.fromIdl(model.permission);
        object.searchCallbackMode = model.searchCallbackMode;
        object.searchCredibility = ConvertVoUtil.toDouble(model.searchCredibility);
        object.userProfileObject = UserProfileObject.fromIDLModel(model.userProfileModel);
        object.vDeptObject = model.vDeptModel == null ? null : new OrgDeptObject().fromIDLModel(model.vDeptModel);
        return object;
    }

    /** A null object gives null. */
    public static OrgNodeItemModel toIdl(OrgNodeItemObject object) {
        if (object == null) {
            return null;
        }
        OrgNodeItemModel model = new OrgNodeItemModel();
        model.count = object.count;
        model.deptModel = object.deptObject == null ? null : object.deptObject.toIDLModel();
        model.employeeModel = object.employeeObject == null ? null : object.employeeObject.toIDLFromObject(object.employeeObject);
        model.fromSearchExtra = object.fromSearchExtra;
        model.hitField = object.hitField;
        model.labelModel = LabelObject.toIDLModel(object.labelObject);
        if (object.masterNodeList != null) {
            model.masterNodeList = new ArrayList<>();
            for (OrgNodeItemObject item : object.masterNodeList) {
                model.masterNodeList.add(OrgNodeItemObject.toIdl(item));
            }
        }
        model.nodeType = object.nodeType == null ? null : object.nodeType.name();
        model.permission = OrgPermissionObject.toIdl(object.permission);
        model.searchCallbackMode = object.searchCallbackMode;
        model.searchCredibility = object.searchCredibility;
        model.userProfileModel = object.userProfileObject == null ? null : object.userProfileObject.toIDLModel();
        model.vDeptModel = object.vDeptObject == null ? null : object.vDeptObject.toIDLModel();
        return model;
    }
}
