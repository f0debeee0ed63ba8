package com.alibaba.android.dingtalk.search.base.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;

/**
 * A colleague found by a contact search, as the server sends it.
 */
public final class OrgContactModel implements Marshal {

    @FieldId(1)
    public Long uid;

    @FieldId(2)
    public Boolean hasSubordinate;

    @FieldId(3)
    public Long orgId;

    @FieldId(4)
    public String orgName;

    @FieldId(5)
    public String orgUserName;

    @FieldId(6)
    public List<SearchDeptModel> depts;

    @FieldId(7)
    public String orgStaffId;

    @FieldId(8)
    public String nick;

    @FieldId(9)
    public String orgNickName;

    @FieldId(10)
    public Boolean isActive;

    @FieldId(11)
    public Integer ver;

    @FieldId(12)
    public Boolean isDataComplete;

    @FieldId(13)
    public String name;

    @FieldId(14)
    public Integer type;

    @FieldId(15)
    public String hitField;

    @FieldId(16)
    public String avatarMediaId;

    @FieldId(17)
    public Double score;

    @FieldId(18)
    public Long timeStamp;

    @FieldId(19)
    public String extension;

    @FieldId(20)
    public String callBackMode;

    @FieldId(21)
    public String orgEmail;

    @FieldId(22)
    public Double believable;

    @FieldId(23)
    public String explain;

    @FieldId(24)
    public String title;

    @FieldId(25)
    public String mobile;

    @FieldId(26)
    public Integer empStatus;

    @FieldId(27)
    public String extHitField;

    @FieldId(28)
    public String showDept;

    @FieldId(29)
    public String intimacyType;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                uid = (Long) value;
                break;
            case 2:
                hasSubordinate = (Boolean) value;
                break;
            case 3:
                orgId = (Long) value;
                break;
            case 4:
                orgName = (String) value;
                break;
            case 5:
                orgUserName = (String) value;
                break;
            case 6:
                depts = (List<SearchDeptModel>) value;
                break;
            case 7:
                orgStaffId = (String) value;
                break;
            case 8:
                nick = (String) value;
                break;
            case 9:
                orgNickName = (String) value;
                break;
            case 10:
                isActive = (Boolean) value;
                break;
            case 11:
                ver = (Integer) value;
                break;
            case 12:
                isDataComplete = (Boolean) value;
                break;
            case 13:
                name = (String) value;
                break;
            case 14:
                type = (Integer) value;
                break;
            case 15:
                hitField = (String) value;
                break;
            case 16:
                avatarMediaId = (String) value;
                break;
            case 17:
                score = (Double) value;
                break;
            case 18:
                timeStamp = (Long) value;
                break;
            case 19:
                extension = (String) value;
                break;
            case 20:
                callBackMode = (String) value;
                break;
            case 21:
                orgEmail = (String) value;
                break;
            case 22:
                believable = (Double) value;
                break;
            case 23:
                explain = (String) value;
                break;
            case 24:
                title = (String) value;
                break;
            case 25:
                mobile = (String) value;
                break;
            case 26:
                empStatus = (Integer) value;
                break;
            case 27:
                extHitField = (String) value;
                break;
            case 28:
                showDept = (String) value;
                break;
            case 29:
                intimacyType = (String) value;
                break;
        }
    }
}
