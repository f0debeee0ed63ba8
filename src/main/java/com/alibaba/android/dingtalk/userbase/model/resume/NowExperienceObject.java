/*
 * Wraps a NowExperienceModel as a serializable object holding the current job title, its
 * institution and three flags, and converts the nested institution through
 * InstitutionObject.fromIDL.
 */
package com.alibaba.android.dingtalk.userbase.model.resume;

import com.alibaba.android.dingtalk.userbase.idl.resume.NowExperienceModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NowExperienceObject implements Serializable {

    @Expose
    public InstitutionObject institution;

    @Expose
    public String jobTitle;

    @Expose
    public String experienceId;

    @Expose
    public boolean isJobless;

    @Expose
    public boolean isDraft;

    @Expose
    public boolean isNowCompany;


    /**
     * Returns null for a null model. A null institution in the model also gives a null institution
     * field. The boxed flags go through ConvertVoUtil.toBoolean into primitives.
     */
    public static NowExperienceObject fromIDL(NowExperienceModel model) {

        if (model == null) {
            return null;
        }

        NowExperienceObject nowExperienceObject = new NowExperienceObject();
        nowExperienceObject.institution = InstitutionObject.fromIDL(model.institution);
        nowExperienceObject.jobTitle = model.jobTitle;
        nowExperienceObject.experienceId = model.experienceId;
        nowExperienceObject.isJobless = ConvertVoUtil.toBoolean(model.isJobless);
        nowExperienceObject.isDraft = ConvertVoUtil.toBoolean(model.isDraft);
        nowExperienceObject.isNowCompany = ConvertVoUtil.toBoolean(model.isNowCompany);

        return nowExperienceObject;
    }
}
