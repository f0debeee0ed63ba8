/*
 * Turns one organization-contact search hit into the user-base types the contact UI consumes.
 * fromModel copies an OrgContactModel into this flat object, converting boxed numbers and flags
 * with ConvertVoUtil.unbox and the department list with SearchDeptObject. toNodeItem then splits
 * the flat fields across an EMPLOYEE OrgNodeItemObject: a UserProfileObject, an OrgEmployeeObject
 * and a SearchExtra2OrgModel holding the search-only fields. toNodeItemList applies toNodeItem to
 * a whole result page, so the usual order is fromModel for each model, then toNodeItemList.
 */
package com.alibaba.android.dingtalk.search.base.idl.object;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.search.base.idl.model.OrgContactModel;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.ArrayList;
import java.util.List;

public class OrgContactObject {

    //########## field ##########
    public long uid;
    public boolean hasSubordinate;
    public long orgId;
    public String orgName;
    public String orgUserName;
    public List<SearchDeptObject> deptList;
    public String orgStaffId;
    public String nick;
    public String showDept;
    public String orgNickName;
    public boolean isActive;
    public int version;
    public boolean isDataComplete;
    public String name;
    public int userType;
    public String hitField;
    public String avatarMediaId;
    public double score;
    public long timeStamp;
    public String extension;
    public String callBackMode;
    public String orgEmail;
    public double credibility;
    public String explain;
    public String title;
    public String mobile;
    /**
     * Starts at 0, but fromModel overwrites it with the unboxed model.empStatus.
     */
    public int empStatus = 0;
    public String extHitField;
    public String intimacyType;

    //########## public method ##########
    public static OrgContactObject fromModel(OrgContactModel model) {
        if (null == model) {
            return null;
        }

        OrgContactObject object = new OrgContactObject();
        object.uid = ConvertVoUtil.unbox(model.uid);
        // hasSubordinate, isActive and isDataComplete are each unboxed with false passed as the
        // second argument.
        object.hasSubordinate = ConvertVoUtil.unbox(model.hasSubordinate, false);
        object.orgId = ConvertVoUtil.unbox(model.orgId);
        object.orgName = model.orgName;
        object.orgUserName = model.orgUserName;
        // Stays null when model.depts is null or empty, because SearchDeptObject.fromIdlList
        // returns null in both cases.
        object.deptList = SearchDeptObject.fromIdlList(model.depts);
        object.orgStaffId = model.orgStaffId;
        object.nick = model.nick;
        object.orgNickName = model.orgNickName;
        object.isActive = ConvertVoUtil.unbox(model.isActive, false);
        // The model field ver ends up here; toUserProfile later hands this value on as the
        // profile's tag.
        object.version = ConvertVoUtil.unbox(model.ver);
        object.isDataComplete = ConvertVoUtil.unbox(model.isDataComplete, false);
        object.name = model.name;
        object.userType = ConvertVoUtil.unbox(model.type);
        object.hitField = model.hitField;
        object.avatarMediaId = model.avatarMediaId;
        object.score = ConvertVoUtil.unbox(model.score);
        object.timeStamp = ConvertVoUtil.unbox(model.timeStamp);
        object.extension = model.extension;
        object.callBackMode = model.callBackMode;
        object.orgEmail = model.orgEmail;
        // The model's believable value feeds credibility, and this is the only number here unboxed
        // with 1.0 passed as the second argument instead of no second argument.
        object.credibility = ConvertVoUtil.unbox(model.believable, 1.0d);
        object.explain = model.explain;
        object.title = model.title;
        object.mobile = model.mobile;
        object.empStatus = ConvertVoUtil.unbox(model.empStatus);
        object.extHitField = model.extHitField;
        object.showDept = model.showDept;
        object.intimacyType = model.intimacyType;

        return object;
    }

    /**
     * Returns null for a null contact; otherwise always builds an EMPLOYEE node. callBackMode and
     * credibility are written twice, onto the node itself and onto its fromSearchExtra model, so
     * readers of either place see the same values.
     */
    public static OrgNodeItemObject toNodeItem(OrgContactObject object) {
        if (null == object) {
            return null;
        }

        OrgNodeItemObject nodeItem = new OrgNodeItemObject();
        nodeItem.nodeType = OrgNodeItemObject.NodeType.EMPLOYEE;
        nodeItem.userProfileObject = toUserProfile(object);
        nodeItem.employeeObject = toEmployee(object);
        nodeItem.deptObject = toDept(object);
        nodeItem.hitField = object.hitField;
        nodeItem.searchCallbackMode = object.callBackMode;
        nodeItem.searchCredibility = object.credibility;

        // Search-only fields such as explain, title, mobile, empStatus, showDept and intimacyType
        // reach the node only through this extra model.
        SearchExtra2OrgModel model = new SearchExtra2OrgModel();
        model.searchCallbackMode = object.callBackMode;
        model.searchCredibility = object.credibility;
        model.explain = object.explain;
        model.title = object.title;
        model.mobile = object.mobile;
        model.empStatus = object.empStatus;
        model.extHitField = object.extHitField;
        model.showDept = object.showDept;
        model.intimacyType = object.intimacyType;

        nodeItem.fromSearchExtra = model;

        return nodeItem;
    }

    /**
     * Returns null, not an empty list, for a null or empty input. When the input holds elements
     * that are all null, each is skipped and the result is an empty list.
     */
    public static List<OrgNodeItemObject> toNodeItemList(List<OrgContactObject> objectList) {
        if (null == objectList || objectList.isEmpty()) {
            return null;
        }

        List<OrgNodeItemObject> nodeItemList = new ArrayList<OrgNodeItemObject>();
        OrgNodeItemObject nodeItem;

        for (OrgContactObject object : objectList) {
            nodeItem = toNodeItem(object);

            if (null != nodeItem) {
                nodeItemList.add(nodeItem);
            }
        }

        return nodeItemList;
    }

    //########## private method ##########
    private static UserProfileObject toUserProfile(OrgContactObject object) {
        if (null == object) {
            return null;
        }

        UserProfileObject userProfile = new UserProfileObject();
        userProfile.isActive = object.isActive;
        userProfile.uid = object.uid;
        userProfile.avatarMediaId = object.avatarMediaId;
        // The profile's tag receives the contact's version, which came from the model field ver.
        userProfile.tag = object.version;
        userProfile.isDataComplete = object.isDataComplete;
        userProfile.nick = object.nick;
        // The contact's name becomes the profile's realName, while nick is copied into nick
        // separately.
        userProfile.realName = object.name;
        userProfile.userType = object.userType;
        userProfile.orgEmail = object.orgEmail;

        return userProfile;
    }

    private static OrgEmployeeObject toEmployee(OrgContactObject object) {
        if (null == object) {
            return null;
        }

        OrgEmployeeObject employee = new OrgEmployeeObject();
        employee.uid = object.uid;
        employee.orgId = object.orgId;
        employee.orgName = object.orgName;
        // An empty or null org user name falls back to nick; for example orgUserName "" with nick
        // "n1" yields "n1". orgNickName below follows the same rule.
        employee.orgUserName = TextUtils.isEmpty(object.orgUserName) ? object.nick : object.orgUserName;
        employee.orgStaffId = object.orgStaffId;
        employee.orgNickName = TextUtils.isEmpty(object.orgNickName) ? object.nick : object.orgNickName;
        // Every converted department takes the contact's orgId, because SearchDeptObject carries
        // no organization of its own.
        employee.deptList = SearchDeptObject.toOrgDeptList(object.deptList, object.orgId);
        employee.orgEmail = object.orgEmail;

        return employee;
    }

    private static OrgDeptObject toDept(OrgContactObject object) {
        return null;
    }
}
