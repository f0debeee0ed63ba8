/*
 * Converts a ResumeWorkExperienceModel into a serializable work-history entry that
 * UserResumeObject collects into its workExperiences list. Dates and flags pass through
 * ConvertVoUtil and strings are copied as they are. The employer is rebuilt through
 * InstitutionObject.fromIDL, so it is null whenever the model has none.
 */
package com.alibaba.android.dingtalk.userbase.model.resume;

import com.alibaba.android.dingtalk.userbase.idl.resume.ResumeWorkExperienceModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Desc: 工作经历模型
 */
public class ResumeWorkExperienceObject implements Serializable {

    @Expose
    public long startDate;

    @Expose
    public long endDate;

    /**
     * Holds the model's text and is not computed here from startDate and endDate, so the two can
     * disagree if only one side is edited.
     */
    @Expose
    public String duration;

    @Expose
    public String location;

    @Expose
    public String department;

    @Expose
    public String jobTitle;

    @Expose
    public String industry;

    @Expose
    public InstitutionObject institution;

    @Expose
    public String moduleDataId;

    @Expose
    public String resumeId;

    @Expose
    public boolean virtualOrgAdmin;

    @Expose
    public boolean isRecommendEnabled;

    @Expose
    public String detailUrl; // 工作经历详情页url


    /**
     * Returns null for a null model, and UserResumeObject adds that null into its list unchanged.
     * Fields are filled in the model's order with no cross-field checks.
     */
    public static ResumeWorkExperienceObject fromIDL(ResumeWorkExperienceModel model) {

        if (null == model) {
            return null;
        }

        ResumeWorkExperienceObject workExperienceObject = new ResumeWorkExperienceObject();

        workExperienceObject.startDate = ConvertVoUtil.toLong(model.startDate);
        workExperienceObject.endDate = ConvertVoUtil.toLong(model.endDate);
        workExperienceObject.duration = model.duration;
        workExperienceObject.location = model.location;
        workExperienceObject.department = model.department;
        workExperienceObject.jobTitle = model.jobTitle;
        workExperienceObject.industry = model.industry;
        workExperienceObject.institution = InstitutionObject.fromIDL(model.institution);
        workExperienceObject.moduleDataId = model.moduleDataId;
        workExperienceObject.resumeId = model.resumeId;
        workExperienceObject.virtualOrgAdmin = ConvertVoUtil.toBoolean(model.virtualOrgAdmin);
        workExperienceObject.isRecommendEnabled = ConvertVoUtil.toBoolean(model.isRecommendEnabled);
        workExperienceObject.detailUrl = model.detailUrl;

        return workExperienceObject;
    }
}
