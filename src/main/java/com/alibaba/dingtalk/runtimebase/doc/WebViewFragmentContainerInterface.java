/*
 * Plugin-registered entry point for a web-view-based document container fragment, looked up
 * through InterfaceFactory. In this base class every create and get method returns null, and every
 * update, back and padding method does nothing. The one piece of state is the keyboard listener,
 * which is stored and handed back. Callers must therefore null-check results whenever the
 * implementation found does not override them.
 */
package com.alibaba.dingtalk.runtimebase.doc;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper;

@RegisterPlugin("module_doc_fragment_container_interface")
public abstract class WebViewFragmentContainerInterface extends BaseInterface {

    /**
     * Shared key names for the container options: full screen, activity root, bottom padding, url,
     * padding and adding the container.
     */
    public static final String INTENT_KEY_FULLSCREEN = "fullScreen";
    public static final String INTENT_KEY_ACTIVITY_ROOT = "activityRoot";
    public static final String INTENT_KEY_BOTTOM_PADDING = "bottomPadding";
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_PADDING = "padding";
    public static final String INTENT_KEY_ADD_DOC_CONTAINER = "add_doc_container";

    /**
     * Single keyboard listener slot; set by registerKeyBoardListener and read back by
     * getKeyBoardToggleListener.
     */
    private IKeyBoardToggleListener mKeyBoardToggleListener;

    /**
     * Looks up this type through the InterfaceFactory singleton; the object returned may be the
     * empty implementation.
     */
    public static WebViewFragmentContainerInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(WebViewFragmentContainerInterface.class);
    }

    /**
     * Base version returns null, as do the other creators and the web view getters below.
     */
    public DingtalkBaseFragment createDocContainerFragment(Bundle bundle, boolean isSingleTop) {
        return null;
    }

    public DingtalkBaseFragment createDocContainerFragment(String url, boolean hasNavigationBar) {
        return null;
    }

    public DingtalkBaseFragment createDocContainerFragmentCache(String url, boolean forceGetNew, boolean fullScreen, int bottomPadding) {
        return null;
    }

    public void forceUpdateDocContainerFragment(String url) {
    }
    
    public void updateDocContainerFragment(String url) {
    }

    public void onDestroy(){ }

    public WebViewWrapper getDocWebView() {
        return null;
    }

    public WebViewWrapper getDocWebViewCache(String url) {
        return null;
    }

    /**
     * Keeps one listener only: a new registration replaces the old one, and passing null clears
     * it.
     */
    public void registerKeyBoardListener(IKeyBoardToggleListener listener){
        this.mKeyBoardToggleListener = listener;
    }

    public IKeyBoardToggleListener getKeyBoardToggleListener(){
        return mKeyBoardToggleListener;
    }

    public void onBack(){
    }

    public void setDocContainerFragmentPadding(DocContainerPadding padding){
    }

    public void notifyTopPaddingChange(int topPaddingNew){
    }
}
