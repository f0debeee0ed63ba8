/*
 * Defines the track module's entry points, registered as plugin module_track and fetched by class
 * through InterfaceFactory. Every method in this class does nothing or returns false or null. Code
 * calling this class directly therefore sees the feature as switched off and gets no side effects.
 */
package com.alibaba.android.track;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("module_track")
public class TrackInterface extends BaseInterface {

    /**
     * Looks the implementation up by class on each call.
     */
    public static TrackInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(TrackInterface.class);
    }

    public TrackInterface() {
        super();
    }

    public TrackInterface(boolean isSync) {
        super(isSync);
    }

    public boolean getFunctionSwitch() {
        return false;
    }

    public void setFunctionSwitch(boolean switchBoolean) {
    }

    public boolean getShakeEntrance() {
        return false;
    }

    public void setShakeEntrance(boolean switchBoolean) {

    }

    /**
     * 保存活动信息
     */
    public void push(final Activity activity, TrackInfo info) {
    }

    //初始化数据
    public void initTraceManager() {
    }

    //重置数据
    public void resetTraceManager() {

    }

    //登陆成功
    public void loginSuccess(Application application) {
    }

    //退出登陆
    public void onLogout() {
    }

    //更新数据
    public void update(TrackInfo info) {

    }

    public boolean isFunctionValid() {
        return false;
    }

    public boolean isFunctionEnable() {
        return false;
    }

    public boolean isEnableHomeTrackPage() {
        return false;
    }

    /**
     * Returns null here, so callers must check the result before adding the fragment.
     */
    public Fragment getHomeTrackFragment() {
        return null;
    }

    public void onHomeResume() {

    }
}
