/*
 * Copies six per-audience visibility settings from a ResumeVisibilityModel into primitive ints for
 * serialization. UserResumeBaseInfoObject nests the result as its visibility field.
 */
package com.alibaba.android.dingtalk.userbase.model.resume;

import com.alibaba.android.dingtalk.userbase.idl.resume.ResumeVisibilityModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Desc: 简历可见性模型
 */
public class ResumeVisibilityObject implements Serializable {

    @Expose
    public int friendVisibility;

    @Expose
    public int colleagueVisibility;

    @Expose
    public int accompanyVisibility;

    @Expose
    public int formerVisibility;

    @Expose
    public int authUserVisibility;

    @Expose
    public int allUserVisibility;


    /**
     * Returns null for a null model. Each value is stored as the raw int from ConvertVoUtil.toInt
     * and is not mapped to an enum, unlike the resume-level visibility in UserResumeObject, so
     * callers compare the codes themselves.
     */
    public static ResumeVisibilityObject fromIDL(ResumeVisibilityModel model) {

        if (null == model) {
            return null;
        }

        ResumeVisibilityObject resumeVisibilityObject = new ResumeVisibilityObject();

        resumeVisibilityObject.friendVisibility = ConvertVoUtil.toInt(model.friendVisibility);
        resumeVisibilityObject.colleagueVisibility = ConvertVoUtil.toInt(model.colleagueVisibility);
        resumeVisibilityObject.accompanyVisibility = ConvertVoUtil.toInt(model.accompanyVisibility);
        resumeVisibilityObject.formerVisibility = ConvertVoUtil.toInt(model.formerVisibility);
        resumeVisibilityObject.authUserVisibility = ConvertVoUtil.toInt(model.authUserVisibility);
        resumeVisibilityObject.allUserVisibility = ConvertVoUtil.toInt(model.allUserVisibility);

        return resumeVisibilityObject;
    }
}
