package com.alibaba.android.dingtalk.userbase.idl.resume;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * One education entry of a resume.
 */
public final class ResumeEduExperienceModel implements Marshal {

    @FieldId(1)
    public Long startDate;

    @FieldId(2)
    public Long endDate;

    @FieldId(3)
    public String major;

    @FieldId(4)
    public String department;

    @FieldId(5)
    public InstitutionModel institution;

    @FieldId(6)
    public String moduleDataId;

    @FieldId(7)
    public String resumeId;

    @FieldId(8)
    public Boolean virtualOrgAdmin;

    @FieldId(9)
    public Integer degree;

    @FieldId(10)
    public Boolean isRecommendEnabled;

    @FieldId(11)
    public String detailUrl;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                startDate = (Long) value;
                break;
            case 2:
                endDate = (Long) value;
                break;
            case 3:
                major = (String) value;
                break;
            case 4:
                department = (String) value;
                break;
            case 5:
                institution = (InstitutionModel) value;
                break;
            case 6:
                moduleDataId = (String) value;
                break;
            case 7:
                resumeId = (String) value;
                break;
            case 8:
                virtualOrgAdmin = (Boolean) value;
                break;
            case 9:
                degree = (Integer) value;
                break;
            case 10:
                isRecommendEnabled = (Boolean) value;
                break;
            case 11:
                detailUrl = (String) value;
                break;
        }
    }
}
