/*
 * Registered as the prototype_navigation_tab plug-in, it turns a prototype's payloads into
 * bottom-tab properties. A PrototypeParser built over this instance supplies the title, the icon
 * and the fixed flag. Missing values fall back to an empty title and a transparent icon, and no
 * fragment is provided.
 */
package com.alibaba.android.dingtalk.navigationbar.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.openapi.navigationbar.extensionpoint.EpNavigationBar;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;

@RegisterPlugin("prototype_navigation_tab")
public abstract class NavigationBarExtensionPrototype extends EpNavigationBar implements ExtensionPrototype {

    private static final String LOC_KEY = "navLoc";
    private static final String DEFAULT_NAV_KEY = "defaultNav";

    private final PrototypeParser parser = new PrototypeParser(this);

    @Override
    public String getName() {
        return parser.getPayloadOrDefault("title", "");
    }

    @Override
    public Drawable getIcon() {
        return parser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(), "icon", new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean isFixed() {
        // Fixed only when the navLoc list payload contains defaultNav, e.g. a navLoc of
        // [defaultNav] makes the tab fixed.
        return parser.getListPayload(LOC_KEY).contains(DEFAULT_NAV_KEY);
    }

    @Override
    public Fragment getFragment() {
        return null;
    }
}
