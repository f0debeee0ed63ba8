package com.alibaba.android.dingtalkim.rpc.idl.model;

import com.alibaba.android.dingtalkim.models.GroupOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.ArrayList;
import java.util.List;

/** A group's org lists as the server answers for upgrading the group (to a service group). */
public final class GroupOrgIdsModel implements Marshal {

    @FieldId(1)
    public List<OrgIdNameModel> innerOrgIds;

    @FieldId(2)
    public List<OrgIdNameModel> ownerOrgIds;

    @FieldId(3)
    public List<OrgIdNameModel> memberOrgIds;

    @FieldId(4)
    public List<OrgIdNameModel> serviceOrgIds;

    @FieldId(5)
    public OrgIdNameModel innerServiceOrgId;

    @FieldId(6)
    public OrgIdNameModel deptServiceOrgId;

    public static GroupOrgIdsObject toObject(GroupOrgIdsModel model) {
        if (model == null) {
            return null;
        }
        GroupOrgIdsObject object = new GroupOrgIdsObject();
        object.innerOrgIds = toObjects(model.innerOrgIds);
        object.ownerOrgIds = toObjects(model.ownerOrgIds);
        object.memberOrgIds = toObjects(model.memberOrgIds);
        object.serviceOrgIds = toObjects(model.serviceOrgIds);
        object.innerServiceOrgId = model.innerServiceOrgId == null ? null : model.innerServiceOrgId.toObject();
        object.deptServiceOrgId = model.deptServiceOrgId == null ? null : model.deptServiceOrgId.toObject();
        return object;
    }

    private static List<OrgIdNameObject> toObjects(List<OrgIdNameModel> models) {
        if (models == null) {
            return null;
        }
        List<OrgIdNameObject> objects = new ArrayList<>(models.size());
        for (OrgIdNameModel model : models) {
            if (model != null) {
                objects.add(model.toObject());
            }
        }
        return objects;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                innerOrgIds = (List<OrgIdNameModel>) value;
                break;
            case 2:
                ownerOrgIds = (List<OrgIdNameModel>) value;
                break;
            case 3:
                memberOrgIds = (List<OrgIdNameModel>) value;
                break;
            case 4:
                serviceOrgIds = (List<OrgIdNameModel>) value;
                break;
            case 5:
                innerServiceOrgId = (OrgIdNameModel) value;
                break;
            case 6:
                deptServiceOrgId = (OrgIdNameModel) value;
                break;
            default:
                break;
        }
    }
}
