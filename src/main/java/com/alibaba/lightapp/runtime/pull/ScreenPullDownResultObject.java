/*
 * One page of a pull-down query: the next cursor, an overall hasMore flag, a flag for each list,
 * and the mine and recent lists of MiniPullBean. fromIDL builds the page from the IDL model and
 * unwraps boxed values through ConvertVoUtil. It never sets the per-list flags, which stay false
 * unless their setters are called.
 */
package com.alibaba.lightapp.runtime.pull;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenPullDownResultObject {

    private long cursor;
    private boolean hasMore;
    /**
     * Set only through setters here; fromIDL leaves both flags false.
     */
    private boolean hasMoreInMine;
    private boolean hasMoreInRecent;
    private List<MiniPullBean> mMineList;
    private List<MiniPullBean> mRecentList;

    /**
     * A null model yields null.
     */
    public static ScreenPullDownResultObject fromIDL(ScreenPullDownResultModel model) {
        if(model == null) {
            return null;
        }
        ScreenPullDownResultObject resultObject = new ScreenPullDownResultObject();
        resultObject.setCursor(ConvertVoUtil.unboxLong(model.nextCursor));
        resultObject.setHasMore(ConvertVoUtil.convertBoolean(model.hasMore));

        // A null or empty source list leaves the matching list null rather than empty, so callers
        // of getMineList and getRecentList must check for null.
        if(model.mineAppInfoList != null && !model.mineAppInfoList.isEmpty()) {
            List<MiniPullBean> mineList = new ArrayList<>();
            for(ScreenPullDownMiniAppInfo mini: model.mineAppInfoList) {
                // A null source entry becomes a null element, because MiniPullBean.fromIDL returns
                // null for null input.
                mineList.add(MiniPullBean.fromIDL(mini));
            }
            resultObject.setMineList(mineList);
        }
        if(model.recentUseAppInfoList != null && !model.recentUseAppInfoList.isEmpty()) {
            List<MiniPullBean> recentList = new ArrayList<>();
            for(ScreenPullDownMiniAppInfo mini: model.recentUseAppInfoList) {
                recentList.add(MiniPullBean.fromIDL(mini));
            }
            resultObject.setRecentList(recentList);
        }

        return resultObject;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<MiniPullBean> getRecentList() {
        return mRecentList;
    }

    public void setRecentList(List<MiniPullBean> recentList) {
        this.mRecentList = recentList;
    }

    public List<MiniPullBean> getMineList() {
        return mMineList;
    }

    public void setMineList(List<MiniPullBean> mineList) {
        this.mMineList = mineList;
    }

    public boolean hasMoreInMine() {
        return hasMoreInMine;
    }

    public void setHasMoreInMine(boolean hasMoreInMine) {
        this.hasMoreInMine = hasMoreInMine;
    }

    public boolean hasMoreInRecent() {
        return hasMoreInRecent;
    }

    public void setHasMoreInRecent(boolean hasMoreInRecent) {
        this.hasMoreInRecent = hasMoreInRecent;
    }
}
