/*
 * Default implementation of the exclusive module's plugin interface, found through
 * InterfaceFactory under the plugin id module_exclusive. Most methods return null or false or do
 * nothing. The three capability checks instead ask the factory's instance whether it has an
 * implementation, so they turn true only once a real one is registered.
 */
package com.alibaba.android.rimet.exclusive;

import android.content.Context;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.rimet.exclusive.models.ExclusiveSplashVideoConfigModel;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;

import org.json.JSONObject;

/**
 * The framework uses this id to resolve the interface to a plugin.
 */
@RegisterPlugin("module_exclusive")
public class ExclusiveInterface extends BaseInterface {

    public ExclusiveInterface() {
    }

    /**
     * readyImpl is handed to BaseInterface unchanged.
     */
    public ExclusiveInterface(boolean readyImpl) {
        super(readyImpl);
    }

    /**
     * Returns whatever instance the factory holds for this class, which may be a subclass that
     * overrides these defaults.
     */
    public static ExclusiveInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(ExclusiveInterface.class);
    }

    public String getExclusiveWPKUrl() {
        return null;
    }

    public String getExclusiveWPKUrlForUC() {
        return null;
    }

    /**
     * 自动升级
     */
    public void startUpgrade() {

    }

    public void startUpgradeBeforeReg() {

    }

    public void startManualUpgrade() {

    }

    /**
     * EMAS 升级
     */
    @Deprecated
    public void startEmasUpdate() {

    }

    @Deprecated
    public void startManualEmasUpdate() {

    }

    @Deprecated
    public boolean isSupportEmasUpdate() {
        // Asks the factory instance rather than this object, so the answer does not depend on
        // which instance is called.
        return getInterfaceImpl().hasImpl();
    }

    public boolean isExclusivePackage() {
        // Same hasImpl check as isSupportEmasUpdate and isSupportExclusiveUpgrade, so all three
        // always agree.
        return getInterfaceImpl().hasImpl();
    }

    public boolean isSupportExclusiveUpgrade() {
        return getInterfaceImpl().hasImpl();
    }

    /**
     * Default is false, unlike the hasImpl-based checks above.
     */
    public boolean isExclusiveAppDevUser() {
        return false;
    }

    public void checkAndShowExclusiveXPNSettingsGuide(Context context) {

    }

    public void createExclusiveChannel(String cmd, String ns, JSONObject jsonObject, Callback callback) {

    }

    public void releaseExclusiveChannel(String cmd, String ns, JSONObject jsonObject) {

    }

    public void invokeExclusivePluginApi(Context context, String cmd, String ns, JSONObject jsonObject, Callback callback) {

    }

    /**
     * app 升级bannner
     */
    public boolean isExclusiveAppUpgradeBannerEnabled() {
        return false;
    }

    public String getExclusiveAppUpgradeBannerContext() {
        // Null when no banner text is provided, which pairs with the banner being disabled above.
        return null;
    }

    /**
     * 专有云开始页视频配置
     */
    public ExclusiveSplashVideoConfigModel getExclusiveVideoConfigModel() {
        return null;
    }

    public ExclusiveSplashVideoConfigModel getExclusiveVideoAfterLoginConfigModel() {
        return null;
    }

    /**
     * 视频已经展示
     * @param model
     */
    public void setSplashVideoShowed(ExclusiveSplashVideoConfigModel model) {

    }

    /**
     * 展示app升级弹框
     */
    public void showUpgradeDialog() {

    }

    /**
     * 专有中间件支持的 的scheme
     */
    public List<String> getSupportExclusiveScheme() {
        // Default is null; an implementation returns the schemes its middleware handles.
        return null;
    }

    /**
     * 专有中间件支持的webHost
     */
    public List<String> getSupportExclusiveWebHost() {
        return null;
    }
}
