/*
 * Converts a SceneSettingsModel into the toolbar scene settings read by the settings screens.
 * fromModel returns null for a null model and otherwise copies three integer flags and the
 * settings URL. Each boolean getter is true only when its flag equals STATE_ON (1), so 0 or any
 * other value reads as off.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.idl.object;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.chat.toolbar.idl.model.SceneSettingsModel;

public class SceneSettingsObject {

    private int toolbarSwitch;
    private int toolbarStatus;
    private String toolbarSettingUrl;
    private int otoToolbarGlobalSwitch;

    public boolean isToolbarSwitch() {
        return toolbarSwitch == STATE_ON;
    }

    public boolean isToolbarStatus() {
        return toolbarStatus == STATE_ON;
    }

    public String getToolbarSettingUrl() {
        return toolbarSettingUrl;
    }

    public boolean isOtoToolbarGlobalSwitch() {
        return otoToolbarGlobalSwitch == STATE_ON;
    }

    /**
     * 状态定义
     */
    private static final int STATE_ON = 1;

    public static SceneSettingsObject fromModel(SceneSettingsModel model) {
        if (model == null) {
            return null;
        }

        SceneSettingsObject obj = new SceneSettingsObject();

        // Each flag goes through ConvertVoUtil.toInt, so the getters compare plain ints against
        // STATE_ON.
        obj.toolbarSwitch = ConvertVoUtil.toInt(model.toolbarSwitch);

        obj.toolbarStatus = ConvertVoUtil.toInt(model.toolbarStatus);

        obj.toolbarSettingUrl = model.toolbarSettingUrl;

        obj.otoToolbarGlobalSwitch = ConvertVoUtil.toInt(model.otoToolbarGlobalSwitch);

        return obj;
    }
}
