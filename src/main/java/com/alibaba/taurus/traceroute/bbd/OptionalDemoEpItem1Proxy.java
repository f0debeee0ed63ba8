package com.alibaba.taurus.traceroute.bbd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.networkdiagnostic.bbd.ItemProvider;
import com.alibaba.taurus.traceroute.R;
import com.alibaba.taurus.user.interfaze.setting.SettingItem;

/**
 * Provides the settings entry of the network diagnosis (at DiagnosisSettingItem.SETTING_ITEM_PATH):
 * a row that opens the diagnosis history.
 */
public class OptionalDemoEpItem1Proxy extends ItemProvider<SettingItem> {

    @Override
    public SettingItem getItem() {
        return new SettingItem() {
            @Override
            public ViewObject getViewObject() {
                ViewObject viewObject = new ViewObject();
                viewObject.title = DinggovAppContext.getApplication().getString(R.string.page_title_diagnosis_history);
                viewObject.clickListener = v -> ARouter.getInstance()
                        .build("/diagnostic/network/history").navigation(v.getContext());
                return viewObject;
            }
        };
    }
}
