/*
 * "Mine" tab of the Taurus navigation bar, registered as "taurus_navigation_tab_mine". Icon and
 * title default to app resources and are replaced by the "icon" and "title" payloads when the
 * PrototypeParser created on this plugin has them. The tab counts as fixed according to the
 * "navLoc" list payload.
 */
package com.alibaba.taurus.user.kit.plugin;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.navigationbar.TaurusNavigationBar;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.fragment.MineFragment;
import com.alibaba.taurus.user.kit.R;

import java.util.List;

@RegisterPlugin("taurus_navigation_tab_mine")
public abstract class MineNavPlugin extends TaurusNavigationBar {

    private static final String navLocKey = "navLoc";
    private static final String defaultNavKey = "defaultNav";

    private final PrototypeParser prototypeParser = new PrototypeParser(this);

    @Override
    public Fragment getFragment() {
        // Returns a fresh MineFragment each time it is asked.
        return new MineFragment();
    }

    @Override
    public Drawable getIcon() {
        Drawable icon = DinggovAppContext.getApplication().getDrawable(R.drawable.ic_mine);
        return prototypeParser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(), "icon", icon);
    }

    @Override
    public String getName() {
        String title = DinggovAppContext.getApplication().getString(R.string.tab_mine);
        return prototypeParser.getPayloadOrDefault("title", title);
    }

    @Override
    public boolean isFixed() {
        // No entries means no placement, so the tab is fixed; with entries it is fixed only if
        // "defaultNav" is among them, e.g. [defaultNav] gives true, [more] gives false.
        List<String> navLocList = prototypeParser.getListPayload(navLocKey);
        if (navLocList.isEmpty()) {
            return true;
        }
        return navLocList.contains(defaultNavKey);
    }

    @Override
    public boolean isDefaultSelected() {
        return false;
    }

}
