/*
 * Holds one department of an organization on the client and converts it to and from the
 * OrgDeptModel used by the IDL layer. fromIDLModel fills an existing instance and returns it.
 * toIDLModel and toSimpleIDLModel each build a new model that carries most of the fields or only a
 * few of them. Parceling writes and reads in one fixed order that must match field for field, and
 * it carries only the ids, name, counts, type values, the nested department list and the tags.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.idl.LabelModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrgDeptObject implements Parcelable, Serializable {
    private static final long serialVersionUID = -1852438656980066793L;

    public static final int CUSTOMER_DEPT = 1;
    public static final int NORMAL_DEPT = 0;


    @Expose
    public long orgId;
    @Expose
    public long deptId;
    @Expose
    public String deptName;
    @Expose
    public boolean hideMemberCount;
    @Expose
    public String shortDept;
    @Expose
    public int memberCount;
    @Expose
    public int mDeptType;
    @Expose
    public OrgDeptSettingObject deptSetting;
    @Expose
    public String ext;
    @Expose
    public String deptPathName;
    @Expose
    public boolean unionNode;
    @Expose
    public boolean unionRootNode;
    @Expose
    public boolean isDelete;
    @Expose
    public String vOrgNo;
    @Expose
    public String vOrgDeptManagerStaffId;
    @Expose
    public String titleInDept;
    @Expose
    public List<TagInfoModel> tags;
    @Expose
    public int unionNodeType;
    @Expose
    public List<LabelObject> clientShowLabels;

    /**
     * Starts as an empty list, so a newly built object can be added to without a null check. The
     * Parcel constructor replaces it with a new list of its own.
     */
    @Expose
    public ArrayList<OrgDeptObject> masterDeptNodeList = new ArrayList<>();

    @Expose
    public String phone;

    @Expose
    public String stateCode;

    @Expose
    public String brief; // 部门简介







    public OrgDeptObject(){}

    /**
     * Overwrites the fields of this instance in place and returns this for chaining. For a null
     * model it returns null and leaves the instance unchanged. shortDept and masterDeptNodeList
     * are not set here and keep their previous values.
     */
    public OrgDeptObject fromIDLModel(OrgDeptModel model) {
        if (model == null) {
            return null;
        }

        deptId = ConvertVoUtil.convertLong(model.deptId);
        orgId = ConvertVoUtil.convertLong(model.orgId);
        deptName = model.deptName;
        memberCount = ConvertVoUtil.convertInteger(model.memberCount);
        mDeptType = ConvertVoUtil.convertInteger(model.deptType);
        deptSetting = OrgDeptSettingObject.fromIDLModel(model.deptSetting);
        ext = model.ext;
        deptPathName = model.deptPathName;
        unionNode = ConvertVoUtil.convertBoolean(model.unionNode);
        unionRootNode = ConvertVoUtil.convertBoolean(model.unionRootNode);
        isDelete = ConvertVoUtil.convertBoolean(model.isDelete);
        vOrgNo = model.vOrgNo;
        vOrgDeptManagerStaffId = model.vOrgDeptManagerStaffId;
        titleInDept = model.titleInDept;
        tags = model.tags;
        unionNodeType = ConvertVoUtil.convertInteger(model.unionNodeType);
        brief = model.brief;
        stateCode = model.stateCode;
        phone = model.phone;

        // clientShowLabels is always replaced by a new list, even when the model has none, so it
        // is never null afterwards. Null entries are skipped, so a model list [a, null, b] gives
        // two labels.
        clientShowLabels = new ArrayList<>();

        if (null != model.clientShowLabels) {
            for (LabelModel labelModel : model.clientShowLabels) {
                if (null == labelModel) {
                    continue;
                }

                LabelObject labelObject = LabelObject.fromIDLModel(labelModel);
                clientShowLabels.add(labelObject);
            }
        }

        hideMemberCount = ConvertVoUtil.convertBoolean(model.hideMemberCount);

        return this;
    }

    /**
     * Adds the "+stateCode-" prefix only when stateCode is non-empty. stateCode "86" with phone
     * "12345" gives "+86-12345", an empty stateCode gives just "12345", and a null phone adds
     * nothing, so with both absent the result is an empty string.
     */
    public String getStateCodePhone(){
        String stateCodePhone = "";
        if (!StringUtils.isEmpty(stateCode)) {
            stateCodePhone = "+" + stateCode + "-";
        }
        stateCodePhone += phone == null ? "" : phone;
        return stateCodePhone;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(new long[]{orgId, deptId});
        dest.writeString(deptName);
        // indexOf compares with equals, which this class does not override, so it finds this exact
        // object. Writing a list that holds the object itself would recurse into writeToParcel
        // without end, so its position is sent in the int array instead, with -1 meaning absent or
        // a null list.
        int index = null == masterDeptNodeList ? -1 : masterDeptNodeList.indexOf(this);
        dest.writeIntArray(new int[]{memberCount, mDeptType, index, unionNodeType});
        if (index > -1) {
            // this node is restored at its index on read, so it is left out of the written list
            ArrayList<OrgDeptObject> tempList = new ArrayList<OrgDeptObject>(masterDeptNodeList);
            // remove(this) drops the first occurrence, which is the same one indexOf found. For
            // [A, this, B] the index is 1 and [A, B] is written.
            tempList.remove(this);
            dest.writeTypedList(tempList);
        } else {
            dest.writeTypedList(masterDeptNodeList);
        }
        dest.writeTypedList(tags);
    }

    public static final  Creator<OrgDeptObject> CREATOR = new Creator<OrgDeptObject>() {
        @Override
        public OrgDeptObject createFromParcel(Parcel source) {
            return new OrgDeptObject(source);
        }

        @Override
        public OrgDeptObject[] newArray(int size) {
            return new OrgDeptObject[size];
        }
    };

    /**
     * Reads back in the order they were written. The array lengths 2 and 4 must match what
     * writeToParcel wrote.
     */
    public OrgDeptObject(Parcel source) {
        long[] temp = new long[2];
        source.readLongArray(temp);
        orgId = temp[0];
        deptId = temp[1];
        deptName = source.readString();
        int[] tempInt = new int[4];
        source.readIntArray(tempInt);
        memberCount = tempInt[0];
        mDeptType = tempInt[1];
        int index = tempInt[2];
        unionNodeType = tempInt[3];
        masterDeptNodeList = new ArrayList<OrgDeptObject>();
        source.readTypedList(masterDeptNodeList, CREATOR);
        // Puts the object back at its recorded position: the read list [A, B] with index 1 becomes
        // [A, this, B], the same order it had before writing.
        if (index > -1) {
            masterDeptNodeList.add(index, this);
        }
        // tags is always a new list here, so it is non-null after unparceling even if it was null
        // when written.
        tags = new ArrayList<>();
        source.readTypedList(tags, TagInfoModel.CREATOR);
    }

    /**
     * Builds a new model on each call. Fields are copied by reference, so the tags list is shared
     * with this object. shortDept, stateCode, hideMemberCount, clientShowLabels and
     * masterDeptNodeList are not copied.
     */
    public OrgDeptModel toIDLModel() {
        OrgDeptModel orgDeptModel = new OrgDeptModel();
        orgDeptModel.deptId = deptId;
        orgDeptModel.orgId = orgId;
        orgDeptModel.deptName = deptName;
        orgDeptModel.memberCount = memberCount;
        orgDeptModel.deptType = mDeptType;
        orgDeptModel.deptSetting = OrgDeptSettingObject.toIDLModel(deptSetting);
        orgDeptModel.ext = ext;
        orgDeptModel.deptPathName = deptPathName;
        orgDeptModel.unionNode = unionNode;
        orgDeptModel.unionRootNode = unionRootNode;
        orgDeptModel.isDelete = isDelete;
        orgDeptModel.vOrgNo = vOrgNo;
        orgDeptModel.vOrgDeptManagerStaffId = vOrgDeptManagerStaffId;
        orgDeptModel.titleInDept = titleInDept;
        orgDeptModel.tags = tags;
        orgDeptModel.unionNodeType = unionNodeType;
        orgDeptModel.phone = phone;
        orgDeptModel.brief = brief;
        return orgDeptModel;
    }

    /**
     * Carries only deptId, orgId and memberCount. Every other field of the model keeps the value
     * that OrgDeptModel's constructor gives it.
     */
    public OrgDeptModel toSimpleIDLModel(){
        OrgDeptModel orgDeptModel = new OrgDeptModel();
        orgDeptModel.deptId = deptId;
        orgDeptModel.orgId = orgId;
        orgDeptModel.memberCount = memberCount;
        return orgDeptModel;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values, such as file descriptors, need special
        // handling.
        return 0;
    }
}
