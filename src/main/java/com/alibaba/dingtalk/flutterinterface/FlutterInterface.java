/*
 * Declares the Flutter service contract as a plugin-registered base class whose methods are empty
 * defaults: void methods do nothing, Fragment getters return null and boolean queries return
 * false. Callers reach the instance through getInterfaceImpl, so real behaviour depends on what
 * the factory supplies; this class alone yields only these defaults.
 */
package com.alibaba.dingtalk.flutterinterface;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Flutter提供的服务
 */
@RegisterPlugin("module_flutter")
public class FlutterInterface extends BaseInterface {
    /**
     * Looks the instance up through the InterfaceFactory singleton instead of constructing one, so
     * callers get whatever the factory holds for this class.
     */
    public static FlutterInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(FlutterInterface.class);
    }

    public FlutterInterface() {
    }

    /**
     * Passes the throwable flag on to BaseInterface, which defines its effect.
     */
    public FlutterInterface(boolean throwable) {
        super(throwable);
    }

    /**
     * 执行Flutter页面跳转
     */
    public void navFlutterPage(Context context, Uri uri, FlutterFailBack flutterFailBack) {

    }

    /**
     * Returns null here, so callers must handle a missing fragment.
     */
    public Fragment getFlutterFragment(Context context, String initRoute) {
        return null;
    }

    public Fragment getFlutterFragment(Context context, String initRoute, boolean fadeInFromBarGlobal) {
        return null;
    }

    /**
     * This default never invokes the callback, so a caller waiting for the fragment receives no
     * value.
     */
    public void getFlutterFragmentAsync(Context context, String initRoute, boolean fadeInFromBarGlobal, FlutterValueCallback<Fragment> callback) {
    }

    public void initFlutter() {
    }

    public void preInitFlutter() {
    }

    public void dispatchEvent(String name, JSONObject jsonObject) {
    }

    /**
     * Reports false by default, so code that waits for initialization treats the service as not
     * ready.
     */
    public boolean isServiceInitDone() {
        return false;
    }


    public void openFlutterPageByOriginUrl(Context context, Uri uri) {
    }

    public void handleLanguageChanged(Locale locale) {
    }

    public boolean canScrollToTop(Fragment fragment) {
        return false;
    }

    public void handleThemeChanged() {
    }
}
