/*
 * Models a choice among the extra delivery types: SMS and phone dings, each first-time and
 * repeated. Per-type permission results are looked up by type key.
 */
package com.alibaba.taurus.ding.model.createding;

import com.alibaba.taurus.user.interfaze.model.UserPermissionResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingTypeSelectVO {
    public String selectedType;
    public String source = "app";
    public List<String> typeList;
    /**
     * Starts as an empty map for the two-argument constructor. The three-argument constructor
     * replaces it with the caller's map.
     */
    private Map<String, UserPermissionResult> permissionMap = new HashMap<>();

    public static final String smsDing = "SMS_DING";
    public static final String phoneDing = "PHONE_DING";
    public static final String smsDingAgain = "SMS_DING_AGAIN";
    public static final String phoneDingAgain = "PHONE_DING_AGAIN";
    /**
     * Arrays.asList returns a fixed-size list, so add or remove on allTypes throws
     * UnsupportedOperationException.
     */
    public static final List<String> allTypes = Arrays.asList(smsDing, phoneDing, smsDingAgain, phoneDingAgain);


    public DingTypeSelectVO(String source, List<String> typeList) {
        this.source = source;
        this.typeList = typeList;
    }

    public DingTypeSelectVO(String source, List<String> typeList, Map<String, UserPermissionResult> permissionMap) {
        this.source = source;
        this.typeList = typeList;
        this.permissionMap = permissionMap;
    }

    /**
     * 无记录时返回默认的许可结果
     */
    public UserPermissionResult getPermission(String key) {
        // A key with no entry counts as allowed. For example, getPermission("PHONE_DING") with no
        // entry returns a new UserPermissionResult built from that key, true and "".
        UserPermissionResult result = permissionMap.get(key);
        return result == null ? new UserPermissionResult(key, true, "") : result;
    }
}
