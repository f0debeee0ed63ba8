/*
 * Converts a ResumeEduExperienceModel into a serializable education entry. It copies dates and
 * strings, converts the nested institution, and maps the numeric degree code onto the
 * EducationDegree enum. The enum's fromValue lookup turns any unlisted code into UNKNOWN, so the
 * degree field is never null after fromIDL.
 */
package com.alibaba.android.dingtalk.userbase.model.resume;

import com.alibaba.android.dingtalk.userbase.idl.resume.ResumeEduExperienceModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Desc: 教育经历模型
 */
public class ResumeEduExperienceObject implements Serializable {

    @Expose
    public long startDate;

    @Expose
    public long endDate;

    @Expose
    public String major; // 专业

    @Expose
    public String department; // 院系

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
    public EducationDegree degree;

    @Expose
    public String detailUrl; // 教育经历详情页url


    /**
     * Returns null for a null model. The two date fields are stored as the longs ConvertVoUtil
     * gives back, without any check on how startDate and endDate are ordered.
     */
    public static ResumeEduExperienceObject fromIDL(ResumeEduExperienceModel model) {
        if (null == model) {
            return null;
        }

        ResumeEduExperienceObject educationExperienceObject = new ResumeEduExperienceObject();
        educationExperienceObject.startDate = ConvertVoUtil.toLong(model.startDate);
        educationExperienceObject.endDate = ConvertVoUtil.toLong(model.endDate);
        educationExperienceObject.major = model.major;
        educationExperienceObject.department = model.department;
        educationExperienceObject.institution = InstitutionObject.fromIDL(model.institution);
        educationExperienceObject.moduleDataId = model.moduleDataId;
        educationExperienceObject.resumeId = model.resumeId;
        educationExperienceObject.virtualOrgAdmin = ConvertVoUtil.toBoolean(model.virtualOrgAdmin);
        // The 9 passed as toInt's second argument equals UNKNOWN's code. For example, a code of 6
        // gives BACHELOR, while a code of 0 or 12 falls through fromValue to UNKNOWN.
        educationExperienceObject.degree = EducationDegree.fromValue(ConvertVoUtil.toInt(model.degree, 9));
        educationExperienceObject.isRecommendEnabled = ConvertVoUtil.toBoolean(model.isRecommendEnabled);
        educationExperienceObject.detailUrl = model.detailUrl;

        return educationExperienceObject;
    }

    /**
     * 学历枚举
     */
    public enum EducationDegree {

        PRIMARY(1), // 小学
        JUNIOR(2), // 初中
        HIGHER(3), // 高中
        SECONDARY_VOCATIONAL(4), // 中专中技
        JUNIOR_COLLEGE(5), // 大专
        BACHELOR(6), // 学士
        POSTGRADUATE(7), // 研究生
        DOCTOR(8), // 博士及以上
        UNKNOWN(9); // 未知

        public int degree;

        EducationDegree(int value) {
            degree = value;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code matches.
         * The codes are distinct, so at most one constant can match.
         */
        public static EducationDegree fromValue(int degree) {
            for (EducationDegree educationDegree : EducationDegree.values()) {
                if (educationDegree.degree == degree) {
                    return educationDegree;
                }
            }
            return UNKNOWN;
        }
    }
}
