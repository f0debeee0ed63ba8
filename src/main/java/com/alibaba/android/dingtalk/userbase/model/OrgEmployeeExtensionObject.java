/*
 * Converts an employee record with organization extras between the client-side object and the IDL
 * model. fromIDLModel builds the object: it fills inherited base fields from
 * model.orgEmployeeModel and nested objects through each type's own converter, and it turns null
 * Boolean or number fields into primitive defaults. toIDLModel does the reverse and recurses
 * through follower. The two are not exact inverses: a null ext-property or node-item list returns
 * as an empty list after a round trip.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.OrgDirectoryEntryObject;
import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeExtensionModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgExtPropertyModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgNodeItemModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgResourcePermission;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adds organization-specific fields to OrgEmployeeObject. Most are exposed for Gson, and its obuf
 * layout is described by the companion $$Scheme class.
 */
public class OrgEmployeeExtensionObject extends OrgEmployeeObject implements Serializable {

    /**
     * Fixes the Java serialization identity, so serialized instances stay readable while this
     * value is unchanged.
     */
    private static final long serialVersionUID = -5466042436770406559L;
    @Expose
    public String extNumber;

    /**
     * 入职日期
     */
    @Expose
    public Date employDate;

    /**
     * 工作地点
     */
    @Expose
    public String orgWorkAddress;

    @Expose
    public boolean isOrgAuth;

    /**
     * fromIDLModel always sets this to a list, empty when the model has none.
     */
    @Expose
    public List<OrgExtPropertyObject> extPropertyObjectList;

    @Expose
    public List<OrgNodeItemObject> nodeItemObjectList;


    /**
     * 组织信息
     */
    @Expose
    public OrgInfoObject orgDetail;
    @Expose
    public long spaceId;
    /**
     * Maps to model.isAdmin in both directions; the scheme slot is named "mIsAdmin".
     */
    @Expose
    public boolean mIsAdmin;
    @Expose
    public int orgLevel;

    /**
     * 员工设置
     */
    @Expose
    public OrgEmpSettingObject empSetting;

    /**
     * 关注者
     */
    @Expose
    public OrgEmployeeExtensionObject follower;

    @Expose
    public OrgEmpPermissionObject permission;

    /**
     *  名片mediaId
     */
    @Expose
    public String bizCardMediaId;

    /**
     *  客跟摘要
     */
    @Expose
    public FollowRecordsBriefObject followRecordsBrief;

    /**
     *  备注
     */
    @Expose
    public String remark;

    /**
     * 邀请员工时是否需要邀请到channel号
     */
    @Expose
    public boolean inviteChannel;

    @Expose
    public boolean sendActiveMessage;

    /**
     * 提示语
     */
    @Expose
    public String alertMsg;

    @Expose
    public boolean inviteHrm;

    /**
     *  是否发送好友请求
     */
    @Expose
    public boolean sendFriendRequest;

    /**
     * 好友请求备注
     */
    @Expose
    public String friendRequestRemark;

    /**
     * 超级用户可以权限设置的用户员工Id
     */
    @Expose
    public List<String> superUserPermitStaffIds;

    @Expose
    public OrgUnionObject unionInfo;

    /**
     * 员工添加的来源
     */
    @Expose
    public int origin;

    @Expose
    public String originMeta;

    /**
     * 超级用户 授予权限设置
     */
    @Expose
    public SuperUserSettingObject superUserSettingModel;

    /**
     * Unlike the ext-property and node-item lists, this stays null after fromIDLModel when the
     * model has no permissions.
     */
    @Expose
    public List<OrgResourcePermissionObject> orgResourcePermissionObjects;

    /**
     * Fully qualified here, although it is imported. It maps to the model's deviceEntryModel
     * field, not to a field of the same name.
     */
    @Expose
    public com.alibaba.android.dingtalk.userbase.OrgDirectoryEntryObject orgDirectoryEntryObject;




    /**
     * Returns null only for a null model; any other model yields a new object. Nested fields are
     * converted by their own types' converters.
     */
    public static OrgEmployeeExtensionObject fromIDLModel(OrgEmployeeExtensionModel model) {
        if (model == null) return null;

        OrgEmployeeExtensionObject orgEmployeeExtensionObject = new OrgEmployeeExtensionObject();
        // Calls the inherited instance overload first, so base employee fields are set before the
        // extension fields below.
        if (model.orgEmployeeModel != null) {
            orgEmployeeExtensionObject.fromIDLModel(model.orgEmployeeModel);
        }

        orgEmployeeExtensionObject.extNumber = model.extNumber;
        orgEmployeeExtensionObject.employDate = model.employDate;
        orgEmployeeExtensionObject.orgWorkAddress = model.orgWorkAddress;
        orgEmployeeExtensionObject.isOrgAuth = ConvertVoUtil.booleanValue(model.isOrgAuth);
        // Created before the null check, so a missing source list gives an empty list, not null.
        orgEmployeeExtensionObject.extPropertyObjectList = new ArrayList<OrgExtPropertyObject>();
        if (model.orgExtPropertyList != null) {
            for (OrgExtPropertyModel itemModel : model.orgExtPropertyList) {
                OrgExtPropertyObject itemObject = OrgExtPropertyObject.fromIDLModel(itemModel);
                // Converted items that come back null are skipped, so the list can be shorter than
                // the source.
                if (itemObject != null) {
                    orgEmployeeExtensionObject.extPropertyObjectList.add(itemObject);
                }
            }
        }

        orgEmployeeExtensionObject.nodeItemObjectList = new ArrayList<OrgNodeItemObject>();
        if (model.orgNodeItemList != null) {
            for (OrgNodeItemModel itemModel : model.orgNodeItemList) {
                OrgNodeItemObject itemObject = OrgNodeItemObject.fromIdl(itemModel);
                if (itemObject != null) {
                    orgEmployeeExtensionObject.nodeItemObjectList.add(itemObject);
                }
            }
        }
        // Without a model detail, orgDetail keeps its default of null.
        if(model.orgDetail != null){
            orgEmployeeExtensionObject.orgDetail = OrgInfoObject.fromIDLModel(model.orgDetail);
        }
        orgEmployeeExtensionObject.spaceId = ConvertVoUtil.longValue(model.spaceId);
        orgEmployeeExtensionObject.mIsAdmin = ConvertVoUtil.booleanValue(model.isAdmin);
        orgEmployeeExtensionObject.orgLevel = ConvertVoUtil.intValue(model.orgLevel);
        orgEmployeeExtensionObject.empSetting = OrgEmpSettingObject.fromIDLModel(model.empSettingModel);
        // Recursive: a chain of followers is converted until a null follower, which returns null.
        orgEmployeeExtensionObject.follower = fromIDLModel(model.follower);
        orgEmployeeExtensionObject.permission = OrgEmpPermissionObject.fromIDLModel(model.permission);
        orgEmployeeExtensionObject.bizCardMediaId = model.bizCardMediaId;
        orgEmployeeExtensionObject.followRecordsBrief = FollowRecordsBriefObject.fromIDLModel(model.followRecordsBrief);
        orgEmployeeExtensionObject.remark = model.remark;
        // A null Boolean becomes false; otherwise the value is unboxed.
        orgEmployeeExtensionObject.inviteChannel = model.inviteChannel == null ? false : model.inviteChannel;
        orgEmployeeExtensionObject.sendActiveMessage = model.sendActiveMessage == null ? false : model.sendActiveMessage;
        orgEmployeeExtensionObject.alertMsg = model.alertMsg;
        orgEmployeeExtensionObject.inviteHrm = ConvertVoUtil.booleanValue(model.inviteHrm);
        orgEmployeeExtensionObject.sendFriendRequest = ConvertVoUtil.booleanValue(model.sendFriendRequest);
        orgEmployeeExtensionObject.friendRequestRemark = model.friendRequestRemark;
        // Shares the model's list reference instead of copying it; toIDLModel shares it back the
        // same way.
        orgEmployeeExtensionObject.superUserPermitStaffIds = model.superUserPermitStaffIds;
        orgEmployeeExtensionObject.unionInfo = OrgUnionObject.fromIdl(model.unionInfo);
        // Converts origin with 0 passed as the fallback value.
        orgEmployeeExtensionObject.origin = ConvertVoUtil.toInt(model.origin, 0);
        orgEmployeeExtensionObject.originMeta = model.originMeta;
        orgEmployeeExtensionObject.superUserSettingModel = SuperUserSettingObject.fromIDLModel(model.superUserSettingModel);
        // The list is created only when the model has permissions, and null items are dropped as
        // above.
        if (model.orgResourcePermissions != null) {
            orgEmployeeExtensionObject.orgResourcePermissionObjects = new ArrayList<OrgResourcePermissionObject>();
            for (
                    OrgResourcePermission p : model.orgResourcePermissions
                    ) {
                OrgResourcePermissionObject resourcePermissionObject = OrgResourcePermissionObject.fromIdl(p);
                if (resourcePermissionObject != null) {
                    orgEmployeeExtensionObject.orgResourcePermissionObjects.add(resourcePermissionObject);
                }
            }
        }
        if (model.deviceEntryModel != null) {
            orgEmployeeExtensionObject.orgDirectoryEntryObject = OrgDirectoryEntryObject.fromIdl(model.deviceEntryModel);
        }
        return orgEmployeeExtensionObject;
    }

    /**
     * Returns null for a null object; otherwise builds a fresh model. The base employee part comes
     * from toIDLFromObject.
     */
    public static OrgEmployeeExtensionModel toIDLModel(OrgEmployeeExtensionObject object) {

        if (object == null) return null;

        OrgEmployeeExtensionModel model = new OrgEmployeeExtensionModel();
        model.extNumber = object.extNumber;
        model.employDate = object.employDate;
        model.orgWorkAddress = object.orgWorkAddress;
        // Primitive fields are copied as is, so the model receives false or 0 where the object was
        // never set.
        model.isOrgAuth = object.isOrgAuth;
        model.spaceId = object.spaceId;
        model.isAdmin = object.mIsAdmin;
        model.orgLevel = object.orgLevel;
        model.empSettingModel = OrgEmpSettingObject.toIDLModel(object.empSetting);

        // Every element is converted and added with no null filter, unlike the node-item and
        // permission loops.
        if (object.extPropertyObjectList != null) {
            List<OrgExtPropertyModel> modelList = new ArrayList<OrgExtPropertyModel>();
            for (OrgExtPropertyObject itemObject : object.extPropertyObjectList) {
                modelList.add(OrgExtPropertyObject.toIDLModel(itemObject));
            }
            model.orgExtPropertyList = modelList;
        }

        if (object.orgDetail != null) {
            model.orgDetail = OrgInfoObject.toIDLModel(object.orgDetail);
        }

        if (object.nodeItemObjectList != null) {
            List<OrgNodeItemModel> modelList = new ArrayList<OrgNodeItemModel>();
            for (OrgNodeItemObject itemObject : object.nodeItemObjectList) {
                OrgNodeItemModel itemModel = OrgNodeItemObject.toIdl(itemObject);
                if (itemModel != null) {
                    modelList.add(itemModel);
                }
            }
            model.orgNodeItemList = modelList;
        }

        // Fills the embedded base model from this same object through the inherited converter.
        model.orgEmployeeModel = object.toIDLFromObject(object);
        // Recurses on follower; a null follower makes model.follower null.
        model.follower = toIDLModel(object.follower);
        if (object.permission != null) {
            model.permission = object.permission.toIDLModel();
        }
        model.bizCardMediaId = object.bizCardMediaId;
        if (object.followRecordsBrief != null) {
            model.followRecordsBrief = object.followRecordsBrief.toIDLModel();
        }
        model.remark = object.remark;
        model.inviteChannel = object.inviteChannel;
        model.sendActiveMessage = object.sendActiveMessage;
        model.alertMsg = object.alertMsg;
        model.inviteHrm = object.inviteHrm;
        model.sendFriendRequest = object.sendFriendRequest;
        model.friendRequestRemark = object.friendRequestRemark;
        model.superUserPermitStaffIds = object.superUserPermitStaffIds;
        // Only non-null union info is converted, through the object's own toIdl.
        model.unionInfo = object.unionInfo == null ? null :object.unionInfo.toIdl();
        model.origin = object.origin;
        model.originMeta = object.originMeta;
        model.superUserSettingModel = SuperUserSettingObject.toIDLModel(object.superUserSettingModel);
        if (object.orgResourcePermissionObjects != null) {
            List<OrgResourcePermission> orgResourcePermissions = new ArrayList<OrgResourcePermission>();
            for (
                    OrgResourcePermissionObject o : object.orgResourcePermissionObjects
                    ) {
                OrgResourcePermission orgResourcePermission = OrgResourcePermissionObject.toIdl(o);
                if (orgResourcePermission != null) {
                    orgResourcePermissions.add(orgResourcePermission);
                }
            }
            model.orgResourcePermissions = orgResourcePermissions;
        }
        // Maps back into deviceEntryModel only when present, mirroring fromIDLModel.
        if (object.orgDirectoryEntryObject != null) {
            model.deviceEntryModel = OrgDirectoryEntryObject.toIdl(object.orgDirectoryEntryObject);
        }
        return model;
    }


}
