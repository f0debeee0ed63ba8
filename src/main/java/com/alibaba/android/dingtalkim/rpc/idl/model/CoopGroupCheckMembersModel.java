package com.alibaba.android.dingtalkim.rpc.idl.model;

import com.alibaba.android.dingtalkim.models.CoopGroupCheckMembersResultObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to a cooperation-group member check: the members with no certified org,
 * and the orgs that join the group with the others.
 */
public final class CoopGroupCheckMembersModel implements Marshal {

    @FieldId(1)
    public List<Long> uncertifiedUids;

    @FieldId(2)
    public List<OrgIdNameModel> orgs;

    /** Null stays null; null orgs are dropped. */
    public static CoopGroupCheckMembersResultObject toObject(CoopGroupCheckMembersModel model) {
        if (model == null) {
            return null;
        }
        CoopGroupCheckMembersResultObject object = new CoopGroupCheckMembersResultObject();
        object.uncertifiedUids = model.uncertifiedUids;
        if (model.orgs != null) {
            object.orgs = new ArrayList<OrgIdNameObject>(model.orgs.size());
            for (OrgIdNameModel org : model.orgs) {
                if (org != null) {
                    object.orgs.add(org.toObject());
                }
            }
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uncertifiedUids = (List<Long>) value;
                break;
            case 2:
                orgs = (List<OrgIdNameModel>) value;
                break;
            default:
                break;
        }
    }
}
