package com.alibaba.android.dingtalk.userbase.idl.resume;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * The base block of a resume: who the user is and what is shown.
 */
public final class UserBaseInfoModel implements Marshal {

    @FieldId(1)
    public String nick;

    @FieldId(2)
    public String gender;

    @FieldId(3)
    public String city;

    @FieldId(4)
    public String avatarMediaId;

    @FieldId(5)
    public Long uid;

    @FieldId(6)
    public ResumeVisibilityModel visibility;

    @FieldId(7)
    public String moduleDataId;

    @FieldId(8)
    public String dingTalkId;

    @FieldId(9)
    public String hometown;

    @FieldId(10)
    public List<String> tagCodes;

    @FieldId(11)
    public Boolean isRealAuthed;

    @FieldId(12)
    public NowExperienceModel nowExperience;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                nick = (String) value;
                break;
            case 2:
                gender = (String) value;
                break;
            case 3:
                city = (String) value;
                break;
            case 4:
                avatarMediaId = (String) value;
                break;
            case 5:
                uid = (Long) value;
                break;
            case 6:
                visibility = (ResumeVisibilityModel) value;
                break;
            case 7:
                moduleDataId = (String) value;
                break;
            case 8:
                dingTalkId = (String) value;
                break;
            case 9:
                hometown = (String) value;
                break;
            case 10:
                tagCodes = (List) value;
                break;
            case 11:
                isRealAuthed = (Boolean) value;
                break;
            case 12:
                nowExperience = (NowExperienceModel) value;
                break;
        }
    }
}
