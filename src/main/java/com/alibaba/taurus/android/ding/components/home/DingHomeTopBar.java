/*
 * Builds the home top-bar entry for dings: an always-visible item whose title and icon come from
 * prototype payloads when present and from app resources otherwise, and whose click opens the
 * "/ding/list" route. onCreate delegates to buildViewObject to produce the item, and onDestroy
 * does no cleanup.
 */
package com.alibaba.taurus.android.ding.components.home;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalk.extension.action.ViewObject;
import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeTopBar;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;

@RegisterPlugin("taurus_im_home_top_bar_ding")
public abstract class DingHomeTopBar extends EpHomeTopBar implements ExtensionPrototype {

    private static final String TITLE_KEY = "title";
    private static final String ICON_KEY = "icon";
    /**
     * Created during field initialisation with this object as its ExtensionPrototype, so it is
     * handed the concrete subclass instance.
     */
    private final PrototypeParser prototypeParser = new PrototypeParser(this);

    @Override
    public HomeTopViewObject onCreate() {
        return buildViewObject();
    }

    @Override
    public void onDestroy() {

    }

    public HomeTopViewObject buildViewObject() {
        HomeTopViewObject viewObject = new HomeTopViewObject();
        viewObject.visible = true;
        // Falls back to the R.string.ding text when the parser returns no "title" payload.
        viewObject.title = prototypeParser.getPayloadOrDefault(TITLE_KEY, DinggovAppContext.getApplication().getString(R.string.ding));
        // The default drawable is loaded from the application context before the lookup, even when
        // an "icon" payload exists.
        viewObject.icon = prototypeParser.getDrawablePayloadOrDefault(DinggovAppContext.getApplication(), ICON_KEY, DinggovAppContext.getApplication().getDrawable(R.drawable.ding_home_top_bar));
        // Each built object gets its own listener; a click only routes to the ding list and
        // carries no payload data.
        viewObject.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/ding/list").navigation();
            }
        };
        return viewObject;
    }

}
