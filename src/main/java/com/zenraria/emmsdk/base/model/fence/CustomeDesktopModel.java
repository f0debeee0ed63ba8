package com.zenraria.emmsdk.base.model.fence;

import java.util.List;
import java.util.Map;

/**
 * The custom desktop of a fence: the apps (maps with "packageName" and more) and the built-in entries.
 */
public class CustomeDesktopModel {
    public List<Map<String, String>> apps;
    public String contact;
    public String conversation;
    public String message;
}
