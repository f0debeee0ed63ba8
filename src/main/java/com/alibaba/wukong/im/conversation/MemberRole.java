/*
 * Converts role models received for one conversation into serializable member roles, copying the
 * role, the extension, the open-id data and a group nickname object. The list form runs each model
 * through the single form and leaves out those that yield null. Its output can therefore be
 * shorter than the input, and it is an empty list, not null, for a null input.
 */
package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.OpenIdExObject;
import com.alibaba.wukong.im.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberRole implements Serializable {
    private static final long serialVersionUID = -7860464955573757229L;

    public int mRole;
    public Map<String, String> extension;
    public OpenIdExObject openIdExObject;
    public GroupNickObject mGroupNickObject;

    public long mOpenId;
    public long mTag;

    public static List<MemberRole> fromIdl(String conversationId, List<MemberRoleModel> roles) {
        final int N = roles == null ? 0 : roles.size();
        final List<MemberRole> out = new ArrayList<MemberRole>(N);
        if (roles != null) {
            for (MemberRoleModel present : roles) {
                MemberRole pres = fromIdl(conversationId, present);
                if (pres != null) {
                    out.add(pres);
                }
            }
        }
        return out;
    }

    /**
     * Returns null when the model or its openIdEx is missing. mOpenId and mTag stay 0 if
     * OpenIdExObject.fromIdl gives null, yet the nickname object is still built from the raw
     * openIdEx openId.
     */
    public static MemberRole fromIdl(String conversationId, MemberRoleModel role) {
        MemberRole out = null;
        if (role != null && role.openIdEx != null) {
            out = new MemberRole();
            out.openIdExObject = OpenIdExObject.fromIdl(role.openIdEx);
            if (out.openIdExObject != null) {
                out.mOpenId = out.openIdExObject.getOpenId();
                out.mTag = out.openIdExObject.getTag();
            }
            out.mRole = Utils.toInt(role.role);
            out.extension = role.extension;
            out.mGroupNickObject = new GroupNickObject(conversationId, Utils.unboxLong(role.openIdEx.openId), role.groupNickModel);
        }
        return out;
    }
}
