/*
 * Holds the state of one running mini app: its id, launch extras, container task id, host activity
 * and activity name, and the time it was marked keep-alive. Instances sort by that keep-alive
 * time, earliest first.
 */
package com.alibaba.lightapp.runtime.miniapp.model;

import android.app.Activity;
import android.os.Bundle;

public class MiniAppTaskModel implements Comparable<MiniAppTaskModel>{

    private String mMiniAppId; // 迷你应用ID
    /**
     * The only field compareTo uses; left unset it is 0, which sorts ahead of any real timestamp.
     */
    private long mStartKeepAliveTime; // 迷你应用标记为保活时的时间戳
    private Bundle mExtras; // 启动参数
    private int mTaskId;//MiniApp运行的容器ID
    private String mBaseActivityName;//容器Activity的名称
    private Activity mBaseActivity; //持有宿主的Activity

    public int getTaskId() {
        return mTaskId;
    }

    public void setTaskId(int mTaskId) {
        this.mTaskId = mTaskId;
    }

    public Activity getBaseActivity() {
        return mBaseActivity;
    }

    public void setBaseActivity(Activity mBaseActivity) {
        this.mBaseActivity = mBaseActivity;
    }

    public String getBaseActivityName() {
        return mBaseActivityName;
    }

    public void setBaseActivityName(String mBaseActivityName) {
        this.mBaseActivityName = mBaseActivityName;
    }

    public String getMiniAppId() {
        return mMiniAppId;
    }

    public void setMiniAppId(String mMiniAppId) {
        this.mMiniAppId = mMiniAppId;
    }

    public long getStartKeepAliveTime() {
        return mStartKeepAliveTime;
    }

    public void setStartKeepAliveTime(long mStartKeepAliveTime) {
        this.mStartKeepAliveTime = mStartKeepAliveTime;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public void setExtras(Bundle mExtras) {
        this.mExtras = mExtras;
    }

    @Override
    public int compareTo(MiniAppTaskModel other) {
        // Long.compare avoids the overflow that subtracting two longs and casting to int could
        // cause. For example, times 1000 and 2000 give -1, so the 1000 model sorts first. A null
        // other throws NullPointerException.
        return Long.compare(this.getStartKeepAliveTime(), other.getStartKeepAliveTime());
    }
}
