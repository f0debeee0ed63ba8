package com.zenraria.emmsdk.component.net.response.info;

/**
 * An app rule by package (App Type="1"): the app, the action to take and its description.
 */
public class AppPkgRule {
    public String pkgName;
    public String name;
    public int excuteAction;
    public String excuteDes;
}
