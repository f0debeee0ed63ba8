package com.alibaba.android.dingtalkim.plugin.extension;

import com.alibaba.android.dingtalk.plugin.IPlugin;
import com.alibaba.android.dingtalk.plugin.annotation.Plugin;

/**
 * Group custom-role plugin: a biz code (e.g. education) decides which roles are custom roles,
 * their colour, and when the role labels and @all are shown.
 */
@Plugin(type = "group_custom_role") // PluginType.GROUP_CUSTOM_ROLE
public interface IGroupCustomRolePlugin extends IPlugin {

    /** Whether the role id is one of this biz's custom roles (only those can be @-ed). */
    boolean isCustomRole(long roleId);

    /** Whether the default group roles are used beside the custom ones. */
    boolean isDefaultRoleEnabled();

    /** Colour of the custom-role icon and labels. */
    int getCustomRoleColor();

    /** Whether the custom role (and @all) is shown to a user who is or is not an admin. */
    boolean shouldShowCustomRole(boolean isAdmin, boolean canEdit);

    /** Whether the roles can be edited in the group. */
    boolean isRoleEditable();

    /** Whether custom roles are shown at all. */
    boolean isCustomRoleEnabled();
}
