package com.alibaba.android.dingtalk.userbase.idl.resume;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * A user's resume as the server answers a query for it.
 */
public final class QueryUserResumeRespModel implements Marshal {

    @FieldId(1)
    public String resumeId;

    @FieldId(2)
    public Long uid;

    @FieldId(3)
    public UserBaseInfoModel userBaseInfoModel;

    @FieldId(4)
    public List<ResumeEduExperienceModel> educationExperiences;

    @FieldId(5)
    public List<ResumeWorkExperienceModel> workExperiences;

    @FieldId(6)
    public String percentage;

    @FieldId(7)
    public Integer resumeVisibility;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                resumeId = (String) value;
                break;
            case 2:
                uid = (Long) value;
                break;
            case 3:
                userBaseInfoModel = (UserBaseInfoModel) value;
                break;
            case 4:
                educationExperiences = (List) value;
                break;
            case 5:
                workExperiences = (List) value;
                break;
            case 6:
                percentage = (String) value;
                break;
            case 7:
                resumeVisibility = (Integer) value;
                break;
        }
    }
}
