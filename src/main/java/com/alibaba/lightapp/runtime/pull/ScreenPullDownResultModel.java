package com.alibaba.lightapp.runtime.pull;

import java.io.Serializable;
import java.util.List;

/** The server's page of the pull-down screen's mini apps: the user's own, the recently used, and where the next page starts. */
public class ScreenPullDownResultModel implements Serializable {
    public Long nextCursor;
    public Boolean hasMore;
    public List<ScreenPullDownMiniAppInfo> mineAppInfoList;
    public List<ScreenPullDownMiniAppInfo> recentUseAppInfoList;
}
