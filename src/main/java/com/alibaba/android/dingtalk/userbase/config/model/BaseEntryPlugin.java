/*
 * Abstract page entry. Subclasses supply its title, description, icon, badge, avatars, sort order
 * and visibility. They must also implement onClick, because this class declares
 * View.OnClickListener but leaves the method abstract.
 */
package com.alibaba.android.dingtalk.userbase.config.model;

import android.view.View;

import com.alibaba.android.dingtalk.openapi.user.model.AvatarObject;
import com.alibaba.android.dingtalkbase.widgets.views.ads.ViewObject;

import java.util.List;

public abstract class BaseEntryPlugin implements View.OnClickListener {
    public abstract List<AvatarObject> getAvatars();

    public abstract ViewObject getBadge();

    public abstract String getDescription();

    public abstract IconFontModel getIcon();

    /**
     * An int sort key; how entries are ordered by it is left to the callers.
     */
    public abstract int getOrder();

    public abstract String getTitle();

    public abstract boolean isVisible();
}
