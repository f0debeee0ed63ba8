package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Whether friends and colleagues may be recommended to the user.
 */
public final class RecommendUserSwitchModel implements Marshal {

    @FieldId(1)
    public Boolean friendIntroduceSwitch;

    @FieldId(2)
    public Boolean colleagueIntroduceSwitch;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                friendIntroduceSwitch = (Boolean) value;
                break;
            case 2:
                colleagueIntroduceSwitch = (Boolean) value;
                break;
        }
    }
}
