package com.zenraria.emmsdk.base.model;

import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import java.util.List;

/**
 * An app black or white list of a compliance rule: its id, type and apps.
 */
public class BlackWhiteListStra {
    public int applistid;
    public int applisttype;
    public List<AppInfo> applist;
}
