/*
 * Serializable view object for the notice receiving settings, built from NoticeReceiveSettingModel
 * with the boxed flags turned into primitive booleans.
 */
package com.alibaba.android.dingtalk.circlebase.reddot.idl.object;

import com.alibaba.android.dingtalk.circlebase.reddot.idl.model.NoticeReceiveSettingModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

public class NoticeReceiveSettingObject implements Serializable{
    private static final long serialVersionUID = -7331731726476475032L;

    public boolean receiveComment;
    public boolean receiveLike;
    public boolean receiveFollower;
    public boolean receiveSys;

    /**
     * Returns null for a null model; each boxed flag goes through ConvertVoUtil.toBoolean, so the
     * object holds four primitive flags.
     */
    public static NoticeReceiveSettingObject fromIdl(NoticeReceiveSettingModel model){
        if(model == null){
            return null;
        }

        NoticeReceiveSettingObject object = new NoticeReceiveSettingObject();
        object.receiveComment = ConvertVoUtil.toBoolean(model.receiveComment);
        object.receiveLike = ConvertVoUtil.toBoolean(model.receiveLike);
        object.receiveFollower = ConvertVoUtil.toBoolean(model.receiveFollower);
        object.receiveSys = ConvertVoUtil.toBoolean(model.receiveSys);
        return object;

    }

}
