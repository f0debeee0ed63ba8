/*
 * Holds a member's open id, role and extension map, and turns lists of them into RoleModel lists
 * or plain open-id lists.
 */
package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.idl.im.models.RoleModel;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Role {
    public long openId;
    public int role;
    public Map<String, String> extension;

    /**
     * Creates the extension map if it is absent, then sets joinGroupType to ownerInviteFree,
     * replacing any earlier value.
     */
    public void markOwnerInviteFree() {
        if (extension == null) {
            extension = new HashMap<String, String>();
        }
        extension.put("joinGroupType", "ownerInviteFree");
    }

    /**
     * Copies the fields one to one; the extension map is shared, not copied.
     */
    public static RoleModel toIdl(Role role) {
        if (role == null) {
            return null;
        }
        RoleModel model = new RoleModel();
        model.openId = role.openId;
        model.role = role.role;
        model.extension = role.extension;
        return model;
    }

    /**
     * Returns null rather than an empty list when ListUtils.isEmpty reports the input empty; null
     * entries are skipped, so the result can be shorter than the input.
     */
    public static List<RoleModel> toIdlList(List<Role> roles) {
        if (ListUtils.isEmpty(roles)) {
            return null;
        }

        List<RoleModel> result = new ArrayList<RoleModel>(roles.size());
        for (Role r : roles) {
            if (r != null) {
                result.add(toIdl(r));
            }
        }

        return result;
    }

    /**
     * Same empty handling as toIdlList; each non-null role adds its openId.
     */
    public static List<Long> toOpenIdList(List<Role> roles) {
        if (ListUtils.isEmpty(roles)) {
            return null;
        }

        List<Long> result = new ArrayList<Long>(roles.size());
        for (Role role : roles) {
            if (role != null) {
                result.add(role.openId);
            }
        }
        return result;
    }
}
