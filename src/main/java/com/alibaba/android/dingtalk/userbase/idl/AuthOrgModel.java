package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * An organization the user is authorized in.
 */
public final class AuthOrgModel implements Marshal {

    @FieldId(1)
    public String encryptedOrgId;

    @FieldId(2)
    public String orgName;

    @FieldId(3)
    public String logoMediaId;

    @FieldId(4)
    public Integer vipLevel;

    @FieldId(5)
    public Boolean authFromB2b;

    @FieldId(6)
    public Integer authLevel;

    @FieldId(7)
    public String corpId;

    @FieldId(8)
    public Boolean thirdPartyEncrypt;

    @FieldId(9)
    public String token;

    @FieldId(10)
    public Long orgId;

    @FieldId(11)
    public Boolean orgBoss;

    @FieldId(12)
    public Integer highestOrgLevel;

    @FieldId(13)
    public List<TagInfoModel> tags;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                encryptedOrgId = (String) value;
                break;
            case 2:
                orgName = (String) value;
                break;
            case 3:
                logoMediaId = (String) value;
                break;
            case 4:
                vipLevel = (Integer) value;
                break;
            case 5:
                authFromB2b = (Boolean) value;
                break;
            case 6:
                authLevel = (Integer) value;
                break;
            case 7:
                corpId = (String) value;
                break;
            case 8:
                thirdPartyEncrypt = (Boolean) value;
                break;
            case 9:
                token = (String) value;
                break;
            case 10:
                orgId = (Long) value;
                break;
            case 11:
                orgBoss = (Boolean) value;
                break;
            case 12:
                highestOrgLevel = (Integer) value;
                break;
            case 13:
                tags = (List<TagInfoModel>) value;
                break;
        }
    }
}
