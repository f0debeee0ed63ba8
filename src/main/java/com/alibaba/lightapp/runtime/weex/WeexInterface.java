package com.alibaba.lightapp.runtime.weex;

import android.content.Context;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;

/**
 * What the Weex (Windmill) page container offers the light-app runtime. A module that hosts the
 * container registers its implementation with InterfaceFactory under this class's name; this app
 * holds no Windmill engine, so the default opens nothing and callers fall back to the web page.
 */
public class WeexInterface extends BaseInterface {

    public static WeexInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(WeexInterface.class);
    }

    /** Opens the URL as a Windmill page; false when it was not opened. */
    public boolean openWindmillPage(Context context, String url) {
        return false;
    }
}
