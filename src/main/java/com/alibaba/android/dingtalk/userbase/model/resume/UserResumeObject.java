/*
 * Assembles a whole resume from a QueryUserResumeRespModel and is the root of the conversion. It
 * calls UserResumeBaseInfoObject.fromIDL, which in turn reaches ResumeVisibilityObject,
 * NowExperienceObject and InstitutionObject, and it maps each education and work entry through
 * that entry's own fromIDL. The resume-level visibility code becomes the Visibility enum, whose
 * lookup falls back to NONE.
 */
package com.alibaba.android.dingtalk.userbase.model.resume;

import com.alibaba.android.dingtalk.userbase.idl.resume.QueryUserResumeRespModel;
import com.alibaba.android.dingtalk.userbase.idl.resume.ResumeEduExperienceModel;
import com.alibaba.android.dingtalk.userbase.idl.resume.ResumeWorkExperienceModel;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserResumeObject implements Serializable {

    /**
     * 简历是否可见
     */
    public enum Visibility {

        NONE(-1),       // 未定义
        INVISIBLE(0),   // 不可见
        VISIBLE(1);     // 可见

        public int value;

        Visibility(int value) {
            this.value = value;
        }

        /**
         * Linear scan of values(). For example, 1 gives VISIBLE, 0 gives INVISIBLE, and -1 or any
         * unlisted code such as 2 gives NONE.
         */
        public static Visibility fromValue(int value) {
            for (Visibility resumeVisibility : Visibility.values()) {
                if (resumeVisibility.value == value) {
                    return resumeVisibility;
                }
            }
            return NONE;
        }
    }

    @Expose
    public String resumeId;

    @Expose
    public long uid;

    @Expose
    public UserResumeBaseInfoObject baseInfo;

    @Expose
    public List<ResumeEduExperienceObject> eduExperiences;

    @Expose
    public List<ResumeWorkExperienceObject> workExperiences;

    /**
     * Kept as the model's string, and nothing here parses it as a number.
     */
    @Expose
    public String percentage;

    @Expose
    public Visibility visibility;


    public static UserResumeObject fromIDL(QueryUserResumeRespModel model) {

        if (null == model) {
            return null;
        }

        UserResumeObject userResumeObject = new UserResumeObject();
        userResumeObject.resumeId = model.resumeId;
        userResumeObject.uid = ConvertVoUtil.toLong(model.uid);
        userResumeObject.baseInfo = UserResumeBaseInfoObject.fromIDL(model.userBaseInfoModel);

        // When CollectionUtils.isEmpty reports the source list empty, the field stays null instead
        // of becoming an empty list, so readers must null-check both lists. A null entry inside a
        // non-empty list is added as null.
        if(!CollectionUtils.isEmpty(model.educationExperiences)){
            userResumeObject.eduExperiences = new ArrayList<>();

            for(ResumeEduExperienceModel resumeEduExperienceModel : model.educationExperiences) {
                userResumeObject.eduExperiences.add(ResumeEduExperienceObject.fromIDL(resumeEduExperienceModel));
            }

        }

        if(!CollectionUtils.isEmpty(model.workExperiences)){
            userResumeObject.workExperiences = new ArrayList<>();

            for(ResumeWorkExperienceModel resumeWorkExperienceModel : model.workExperiences) {
                userResumeObject.workExperiences.add(ResumeWorkExperienceObject.fromIDL(resumeWorkExperienceModel));
            }

        }

        userResumeObject.percentage = model.percentage;
        // The -1 passed as toInt's second argument equals NONE's code, so that value also lands on
        // NONE through fromValue.
        userResumeObject.visibility = Visibility.fromValue(ConvertVoUtil.toInt(model.resumeVisibility, -1));

        return userResumeObject;
    }
}
