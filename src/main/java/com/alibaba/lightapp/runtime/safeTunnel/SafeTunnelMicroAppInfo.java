package com.alibaba.lightapp.runtime.safeTunnel;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses a micro app's pages may move to: safePaths for its own pages, safeOpenLinkPaths
 * for links it may open. Each entry is a URL prefix.
 */
public class SafeTunnelMicroAppInfo {
    public String appId;
    public final List<String> safePaths = new ArrayList<>();
    public final List<String> safeOpenLinkPaths = new ArrayList<>();
}
