/*
 * A user's display name, real name and avatar, serialized to JSON by createMainInfo.
 */
package com.alibaba.taurus.user.kit.profile.form.model;

class MainInfoSimple {

    public String vieweeDisplayName;
    public String employeeName;
    public String vieweeAvatar;

}
