package com.alibaba.android.dingtalkim.chat.toolbar.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A conversation's toolbar settings: switch and status (1 on), the settings page and the one-to-one global switch. */
public final class SceneSettingsModel implements Marshal {

    @FieldId(1)
    public Integer toolbarSwitch;

    @FieldId(2)
    public Integer toolbarStatus;

    @FieldId(3)
    public String toolbarSettingUrl;

    @FieldId(4)
    public Integer otoToolbarGlobalSwitch;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                toolbarSwitch = (Integer) value;
                break;
            case 2:
                toolbarStatus = (Integer) value;
                break;
            case 3:
                toolbarSettingUrl = (String) value;
                break;
            case 4:
                otoToolbarGlobalSwitch = (Integer) value;
                break;
        }
    }
}
