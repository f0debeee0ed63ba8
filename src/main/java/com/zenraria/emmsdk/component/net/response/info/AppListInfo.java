package com.zenraria.emmsdk.component.net.response.info;

import java.util.ArrayList;
import java.util.List;

/**
 * The app list reply: the apps of this page and the total the server holds.
 */
public class AppListInfo {
    public Integer totalCount;
    public List<AppInfo> appInfoList = new ArrayList<AppInfo>();
}
