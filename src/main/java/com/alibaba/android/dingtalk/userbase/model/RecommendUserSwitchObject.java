/*
 * Holds two boolean switches, friendIntroduceSwitch and colleagueIntroduceSwitch, built from a
 * RecommendUserSwitchModel; fromIDL returns null for null input and otherwise converts each value
 * with ConvertVoUtil.toBoolean.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.RecommendUserSwitchModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

public class RecommendUserSwitchObject implements Serializable {
    private static final long serialVersionUID = -5809537708067830156L;
    public boolean friendIntroduceSwitch;
    public boolean colleagueIntroduceSwitch;

    public static RecommendUserSwitchObject fromIDL(RecommendUserSwitchModel switchModel) {
        if (switchModel == null) {
            return null;
        }
        RecommendUserSwitchObject switchObject = new RecommendUserSwitchObject();
        switchObject.friendIntroduceSwitch = ConvertVoUtil.toBoolean(switchModel.friendIntroduceSwitch);
        switchObject.colleagueIntroduceSwitch = ConvertVoUtil.toBoolean(switchModel.colleagueIntroduceSwitch);
        return switchObject;
    }

}
