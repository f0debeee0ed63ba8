package com.alibaba.android.dingtalk.userbase.idl.resume;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * One work entry of a resume.
 */
public final class ResumeWorkExperienceModel implements Marshal {

    @FieldId(1)
    public Long startDate;

    @FieldId(2)
    public Long endDate;

    @FieldId(3)
    public String duration;

    @FieldId(4)
    public String location;

    @FieldId(5)
    public String department;

    @FieldId(6)
    public String jobTitle;

    @FieldId(7)
    public String industry;

    @FieldId(8)
    public InstitutionModel institution;

    @FieldId(9)
    public String moduleDataId;

    @FieldId(10)
    public String resumeId;

    @FieldId(11)
    public Boolean virtualOrgAdmin;

    @FieldId(12)
    public Boolean isRecommendEnabled;

    @FieldId(13)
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
                duration = (String) value;
                break;
            case 4:
                location = (String) value;
                break;
            case 5:
                department = (String) value;
                break;
            case 6:
                jobTitle = (String) value;
                break;
            case 7:
                industry = (String) value;
                break;
            case 8:
                institution = (InstitutionModel) value;
                break;
            case 9:
                moduleDataId = (String) value;
                break;
            case 10:
                resumeId = (String) value;
                break;
            case 11:
                virtualOrgAdmin = (Boolean) value;
                break;
            case 12:
                isRecommendEnabled = (Boolean) value;
                break;
            case 13:
                detailUrl = (String) value;
                break;
        }
    }
}
