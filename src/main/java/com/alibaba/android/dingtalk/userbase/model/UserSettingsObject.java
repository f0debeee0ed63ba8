/*
 * Converts a user's notification and privacy settings between the UserSettingsModel data type and
 * this plain object, in both directions.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.UserSettingsModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

public class UserSettingsObject {
    public boolean noticeDetail;
    public boolean receiveDingMsg;
    public boolean receiveMsg;
    public boolean searchByMobileOn;
    public boolean shakeOn;
    public boolean soundOn;
    public boolean tagTitleOn;
    public long uid;

    /**
     * Returns null for a null model. The five notification switches are converted with true passed
     * as the second argument, searchByMobileOff with false, and tagTitleOn through isTrue.
     */
    public static UserSettingsObject fromModel(UserSettingsModel model) {
        if (model == null) {
            return null;
        }
        UserSettingsObject o = new UserSettingsObject();
        o.uid = ConvertVoUtil.toLong(model.uid);
        o.soundOn = ConvertVoUtil.toBoolean(model.soundOn, true);
        o.shakeOn = ConvertVoUtil.toBoolean(model.shakeOn, true);
        o.receiveMsg = ConvertVoUtil.toBoolean(model.receiveMsg, true);
        o.noticeDetail = ConvertVoUtil.toBoolean(model.noticeDetail, true);
        o.receiveDingMsg = ConvertVoUtil.toBoolean(model.receiveDingMsg, true);
        // The model keeps the negative flag while this object keeps the positive one, so the value
        // is inverted here and inverted again in toModel; searchByMobileOff true gives
        // searchByMobileOn false, which toModel writes back as true.
        o.searchByMobileOn = !ConvertVoUtil.toBoolean(model.searchByMobileOff, false);
        o.tagTitleOn = ConvertVoUtil.isTrue(model.tagTitleOn);
        return o;
    }

    public UserSettingsModel toModel() {
        UserSettingsModel model = new UserSettingsModel();
        model.uid = this.uid;
        model.soundOn = this.soundOn;
        model.shakeOn = this.shakeOn;
        model.receiveMsg = this.receiveMsg;
        model.noticeDetail = this.noticeDetail;
        model.receiveDingMsg = this.receiveDingMsg;
        model.searchByMobileOff = !this.searchByMobileOn;
        model.tagTitleOn = this.tagTitleOn;
        return model;
    }
}
