package com.alibaba.android.dingtalk.userbase.idl.resume;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The user's current job, or that the user has none.
 */
public final class NowExperienceModel implements Marshal {

    @FieldId(1)
    public InstitutionModel institution;

    @FieldId(2)
    public String jobTitle;

    @FieldId(3)
    public String experienceId;

    @FieldId(4)
    public Boolean isJobless;

    @FieldId(5)
    public Boolean isDraft;

    @FieldId(6)
    public Boolean isNowCompany;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                institution = (InstitutionModel) value;
                break;
            case 2:
                jobTitle = (String) value;
                break;
            case 3:
                experienceId = (String) value;
                break;
            case 4:
                isJobless = (Boolean) value;
                break;
            case 5:
                isDraft = (Boolean) value;
                break;
            case 6:
                isNowCompany = (Boolean) value;
                break;
        }
    }
}
