package com.alibaba.android.dingtalk.userbase.idl.resume;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A school or company of a resume.
 */
public final class InstitutionModel implements Marshal {

    @FieldId(1)
    public String institutionId;

    @FieldId(2)
    public String name;

    @FieldId(3)
    public Integer institutionType;

    @FieldId(4)
    public String sourceType;

    @FieldId(5)
    public String logoUrl;

    @FieldId(6)
    public Long virtualOrgId;

    @FieldId(7)
    public Long orgId;

    @FieldId(8)
    public Integer authLevel;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                institutionId = (String) value;
                break;
            case 2:
                name = (String) value;
                break;
            case 3:
                institutionType = (Integer) value;
                break;
            case 4:
                sourceType = (String) value;
                break;
            case 5:
                logoUrl = (String) value;
                break;
            case 6:
                virtualOrgId = (Long) value;
                break;
            case 7:
                orgId = (Long) value;
                break;
            case 8:
                authLevel = (Integer) value;
                break;
        }
    }
}
