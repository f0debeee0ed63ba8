package com.alibaba.android.dingtalkim.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The org lists that decide which group types a group can be changed to: the orgs whose inner
 * group it can become, the owner's orgs and the members' orgs. Handed to the group-type screen
 * as an intent extra.
 */
public class GroupTagOrgIdsObject implements Parcelable {
    public List<OrgIdNameObject> innerOrgIds;
    public List<OrgIdNameObject> ownerOrgIds;
    public List<OrgIdNameObject> memberOrgIds;

    public GroupTagOrgIdsObject() {
    }

    protected GroupTagOrgIdsObject(Parcel in) {
        innerOrgIds = in.createTypedArrayList(OrgIdNameObject.CREATOR);
        ownerOrgIds = in.createTypedArrayList(OrgIdNameObject.CREATOR);
        memberOrgIds = in.createTypedArrayList(OrgIdNameObject.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(innerOrgIds);
        dest.writeTypedList(ownerOrgIds);
        dest.writeTypedList(memberOrgIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupTagOrgIdsObject> CREATOR = new Creator<GroupTagOrgIdsObject>() {
        @Override
        public GroupTagOrgIdsObject createFromParcel(Parcel in) {
            return new GroupTagOrgIdsObject(in);
        }

        @Override
        public GroupTagOrgIdsObject[] newArray(int size) {
            return new GroupTagOrgIdsObject[size];
        }
    };
}
