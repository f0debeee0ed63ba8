package com.alibaba.android.dingtalk.userbase.idl.resume;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Who may see a resume: one visibility value per audience.
 */
public final class ResumeVisibilityModel implements Marshal {

    @FieldId(1)
    public Integer friendVisibility;

    @FieldId(2)
    public Integer colleagueVisibility;

    @FieldId(3)
    public Integer accompanyVisibility;

    @FieldId(4)
    public Integer formerVisibility;

    @FieldId(5)
    public Integer authUserVisibility;

    @FieldId(6)
    public Integer allUserVisibility;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                friendVisibility = (Integer) value;
                break;
            case 2:
                colleagueVisibility = (Integer) value;
                break;
            case 3:
                accompanyVisibility = (Integer) value;
                break;
            case 4:
                formerVisibility = (Integer) value;
                break;
            case 5:
                authUserVisibility = (Integer) value;
                break;
            case 6:
                allUserVisibility = (Integer) value;
                break;
        }
    }
}
