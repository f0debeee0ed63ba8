/*
 * A setting-item plugin that builds a fresh view object, titled with the change-language string,
 * each time one is requested.
 */
package com.alibaba.taurus.user.kit.setting.common;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.user.interfaze.setting.SettingItem;
import com.alibaba.taurus.user.kit.R;

@RegisterPlugin("multi_language_setting_item")
public class MultiLanguageSettingItem extends SettingItem {

    @Override
    public ViewObject getViewObject() {
        ViewObject viewObject = new ViewObject();

        viewObject.title = DinggovAppContext.getApplication().getString(R.string.user_change_language);
        // Shown only when the flavor config enables multi-language; hidden when the flag is unset.
        viewObject.visible = FlavorConfigUtils.getBooleanConfig(R.string.enable_multi_language, false);
        viewObject.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the clicked view's context to open the language page.
                ARouter.getInstance().build("/setting/change_language.html")
                        .navigation(view.getContext());
            }
        };

        return viewObject;
    }

}
