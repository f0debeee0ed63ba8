package com.zenraria.emmsdk.component.net.response.info;

/**
 * An app rule by category (App Type="2"): level and class of the apps, the action to take and its
 * description.
 */
public class AppTypeRule {
    public int level;
    public int sClass;
    public int excuteAction;
    public String excuteDes;
}
