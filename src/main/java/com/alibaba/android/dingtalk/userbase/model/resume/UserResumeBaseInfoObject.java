/*
 * Builds the profile header of a resume from a UserBaseInfoModel. Plain strings are copied, uid
 * and isRealAuthed are unboxed through ConvertVoUtil, and the two nested models are converted by
 * their own fromIDL methods. UserResumeObject calls this to fill its baseInfo field.
 */
package com.alibaba.android.dingtalk.userbase.model.resume;

import com.alibaba.android.dingtalk.userbase.idl.resume.UserBaseInfoModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Desc: 语义化的用户资料信息模型
 */
public class UserResumeBaseInfoObject implements Serializable {

    @Expose
    public String nick;

    @Expose
    public String gender;

    @Expose
    public String city;

    @Expose
    public String avatarMediaId;

    @Expose
    public long uid;

    @Expose
    public ResumeVisibilityObject visibility;

    @Expose
    public String moduleDataId;

    @Expose
    public String dingTalkId;

    @Expose
    public String hometown;

    /**
     * Assigned by reference from the model, so this object and the model share one list, and a
     * change made through either is seen by both.
     */
    @Expose
    public List<String> tagCodes;

    @Expose
    public boolean isRealAuthed;

    @Expose
    public NowExperienceObject nowExperience;


    /**
     * Returns null for a null model. The visibility and nowExperience fields become null when
     * their nested models are null, so readers must check them before use.
     */
    public static UserResumeBaseInfoObject fromIDL(UserBaseInfoModel model) {

        if (null == model) {
            return null;
        }

        UserResumeBaseInfoObject userResumeBaseInfoObject = new UserResumeBaseInfoObject();
        userResumeBaseInfoObject.nick = model.nick;
        userResumeBaseInfoObject.gender = model.gender;
        userResumeBaseInfoObject.city = model.city;
        userResumeBaseInfoObject.avatarMediaId = model.avatarMediaId;
        userResumeBaseInfoObject.uid = ConvertVoUtil.toLong(model.uid);
        userResumeBaseInfoObject.visibility = ResumeVisibilityObject.fromIDL(model.visibility);
        userResumeBaseInfoObject.moduleDataId = model.moduleDataId;
        userResumeBaseInfoObject.dingTalkId = model.dingTalkId;
        userResumeBaseInfoObject.hometown = model.hometown;
        userResumeBaseInfoObject.tagCodes = model.tagCodes;
        userResumeBaseInfoObject.isRealAuthed = ConvertVoUtil.toBoolean(model.isRealAuthed);
        userResumeBaseInfoObject.nowExperience = NowExperienceObject.fromIDL(model.nowExperience);

        return userResumeBaseInfoObject;
    }
}
