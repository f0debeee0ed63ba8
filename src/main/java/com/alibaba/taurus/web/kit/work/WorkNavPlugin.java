/*
 * Registers the work navigation tab and supplies its fragment, title, icon and placement. Title,
 * icon and placement come from prototype payloads, and title and icon fall back to app resources.
 * The parser is built with this plugin as its source.
 */
package com.alibaba.taurus.web.kit.work;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.navigationbar.TaurusNavigationBar;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.android.web.kit.R;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.web.kit.fragment.WorkFragment;

import java.util.List;

@RegisterPlugin("taurus_navigation_tab_work")
public abstract class WorkNavPlugin extends TaurusNavigationBar {
    /**
     * Created during field initialization with this plugin as its source.
     */
    private final PrototypeParser prototypeParser = new PrototypeParser(this);

    private static final String NAV_LOC_KEY = "navLoc";
    private static final String DEFAULT_NAV_KEY = "defaultNav";

    @Nullable
    @Override
    public Fragment getFragment() {
        // Returns a new fragment on every call.
        return new WorkFragment();
    }

    @Override
    public String getName() {
    	String defaultName = DinggovAppContext.getApplication().getString(R.string.tab_work);
        // A "title" payload overrides the resource string.
        return prototypeParser.getPayloadOrDefault("title", defaultName);
    }

    @Override
    public Drawable getIcon() {
        Drawable defaultIcon = DinggovAppContext.getApplication().getDrawable(R.drawable.ic_work);
        return prototypeParser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(), "icon", defaultIcon);
    }

    /**
     * An empty navLoc means fixed, and so does a list containing "defaultNav". For example,
     * ["other"] gives false.
     */
    @Override
    public boolean isFixed() {
        List<String> nav = prototypeParser.getListPayload(NAV_LOC_KEY);
        if (nav.isEmpty()) {
            return true;
        }
        return nav.contains(DEFAULT_NAV_KEY);
    }

    @Override
    public boolean isRemovable() {
        // The tab can never be removed.
        return false;
    }

}
