/*
 * Base service for link versions, registered as module_linkVersion and obtained via
 * InterfaceFactory; every method is a default that does nothing or reports disabled, for a
 * subclass to override. registerBiz and unregisterBiz keep no state here.
 */
package com.alibaba.android.dingtalk.circlebase;

import com.alibaba.android.dingtalk.circlebase.linkversion.itf.LinkVersionCallback;
import com.alibaba.android.dingtalk.circlebase.linkversion.itf.QueryVersionCallback;
import com.alibaba.android.dingtalk.circlebase.linkversion.model.GetAllVersionModel;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;

@RegisterPlugin("module_linkVersion")
public class LinkVersionInterface extends BaseInterface {

    public static final String KEY_ENABLE_LINK_VERSION = "enable_link_version_android";

    public static LinkVersionInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(LinkVersionInterface.class);
    }

    /**
     * 是否开启 link version
     */
    public boolean enableLinkVersion() {
        return false;
    }

    /**
     * 用于外部触发更新
     */
    public void triggerVersion(final List<GetAllVersionModel> bizs) {

    }

    /**
     * 从服务端刷新版本
     */
    public void refreshVersionFromServer(long uid) {

    }

    /**
     * 从服务端刷新 uid 集合的版本
     */
    public void refreshVersionFromServer(List<Long> uids) {
    }

    /**
     * The callback is never called in the base class, so code awaiting a version result gets none.
     */
    public void getLocalVersionBizObject(long uid, String biz, QueryVersionCallback callback) {
    }

    public void onLoginSuccess() {
    }

    /**
     * @param biz      业务名
     * @param callback 所有版本对应的回掉
     */
    public void registerBiz(String biz, LinkVersionCallback callback) {
    }

    /**
     * Overrides the startup hook with an empty body and does not call the BaseInterface version.
     */
    @Override
    public void onApplicationCreate() {
    }

    /**
     * 获取 Biz2Version 用于比较大小
     */
    public long getMyTotalVersion() {
        // Returns -1 by default, which compares below any non-negative version total.
        return -1;
    }

    public void unregisterBiz(String biz) {
    }
}
