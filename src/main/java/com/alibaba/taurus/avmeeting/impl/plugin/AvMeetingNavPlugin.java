/*
 * Defines the meeting tab of the navigation bar, whose content is a new MeetingListFragment on
 * each request. The title and icon come from the prototype payloads through PrototypeParser,
 * falling back to the tab_meeting string and the ic_meet drawable. The tab cannot be removed, and
 * being abstract, it leaves the remaining members to a subclass.
 */
package com.alibaba.taurus.avmeeting.impl.plugin;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.navigationbar.TaurusNavigationBar;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingListFragment;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;

import java.util.List;

/**
 * @desc: 底导纳闪导航
 */

@RegisterPlugin(value = "taurus_navigation_tab_ei_av_meeting")
public abstract class AvMeetingNavPlugin extends TaurusNavigationBar {

    private static final String NAV_LOC_KEY = "navLoc";
    private static final String DEFAULT_NAV_KEY = "defaultNav";

    private final PrototypeParser prototypeParser = new PrototypeParser(this);

    @Override
    public Fragment getFragment() {
        return new MeetingListFragment();
    }

    @Override
    public String getName() {
        final String defaultName = DinggovAppContext.getApplication().getString(R.string.tab_meeting);
        return prototypeParser.getPayloadOrDefault("title", defaultName);
    }

    @Override
    public Drawable getIcon() {
        final Drawable drawable = DinggovAppContext.getApplication().getDrawable(R.drawable.ic_meet);
        return prototypeParser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(), "icon", drawable);
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean isFixed() {
        // The tab is fixed only when the navLoc list payload contains defaultNav: ["defaultNav",
        // "x"] gives true, and an empty list gives false.
        List<String> list = prototypeParser.getListPayload(NAV_LOC_KEY);
        if (list.isEmpty()) {
            return false;
        }
        return list.contains(DEFAULT_NAV_KEY);
    }

}
