/*
 * Holds a user profile as a flat set of public, nullable fields and fills them one at a time
 * through decode, which receives a numeric field id and an already decoded value. Each field
 * carries a @FieldId number, and decode maps that same number to that same field, so the
 * annotation and the switch label must agree whenever a field is added or renumbered. Field ids
 * run from 1 to 44 with no gaps, but the fields are declared in name order rather than id order.
 * Nothing here validates or combines fields; callers read the public fields directly once decoding
 * is done.
 */
package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Date;
import java.util.List;

/**
 * Final, so no subclass can extend decode's id-to-field mapping; a new field needs both an
 * annotation here and a matching case in decode.
 */
public final class UserProfileModel implements Marshal {
    /**
     * Every field uses a boxed or reference type, so each one stays null until decode is called
     * with its id.
     */
    @FieldId(39)
    public String accountEmail;
    @FieldId(21)
    public Long activeTime;
    @FieldId(20)
    public List<AuthOrgModel> authOrgs;
    @FieldId(5)
    public String avatarMediaId;
    @FieldId(34)
    public AuthOrgModel businessCardOrgInfo;
    @FieldId(7)
    public String city;
    @FieldId(18)
    public String dingTalkId;
    /**
     * decode only casts this value, so it must already be a Date by the time decode is called.
     */
    @FieldId(6)
    public Date dob;
    @FieldId(19)
    public String email;
    @FieldId(17)
    public String extension;
    @FieldId(40)
    public List<SimpleOrgInfoModel> familyOrgInfos;
    @FieldId(4)
    public String gender;
    @FieldId(25)
    public String industry;
    @FieldId(24)
    public Integer industryCode;
    @FieldId(10)
    public Boolean isActive;
    @FieldId(13)
    public Boolean isDataComplete;
    @FieldId(14)
    public Boolean isOrgUser;
    @FieldId(32)
    public String jobPosition;
    /**
     * List fields are filled through unchecked casts to the raw List type, so element types such
     * as String here are not verified; a mismatched element surfaces as a ClassCastException only
     * when an element is later read as its declared type.
     */
    @FieldId(12)
    public List<String> labels;
    @FieldId(9)
    public String mobile;
    @FieldId(15)
    public String name;
    @FieldId(2)
    public String nick;
    @FieldId(3)
    public String nickPinyin;
    @FieldId(43)
    public String nickPinyinV2;
    @FieldId(42)
    public String nickV2;
    @FieldId(26)
    public Integer numberType;
    @FieldId(23)
    public String orgEmail;
    @FieldId(30)
    public List<Long> orgIdList;
    @FieldId(29)
    public AuthOrgModel orgInfo;
    @FieldId(33)
    public String orgInfoStr;
    @FieldId(37)
    public Integer registerIdentity;
    @FieldId(36)
    public Long registerOrgId;
    @FieldId(35)
    public String registerOrgName;
    @FieldId(38)
    public String registerReasonCode;
    @FieldId(31)
    public UserProfileSettingsModel settings;
    @FieldId(8)
    public String stateCode;
    @FieldId(22)
    public Integer status;
    @FieldId(41)
    public List<String> tagCodes;
    @FieldId(16)
    public Integer type;
    @FieldId(1)
    public Long uid;
    @FieldId(44)
    public String uidCipher;
    @FieldId(11)
    public Integer ver;
    @FieldId(28)
    public String workMobile;
    @FieldId(27)
    public String workMobileStateCode;

    /**
     * Each call overwrites only the one field named by fieldId, so the order of calls does not
     * matter, and a repeated id leaves the last value in place.
     */
    @Override
    public void decode(int fieldId, Object fieldValue) {
        // A value of the wrong type for its id throws ClassCastException from the cast, while a
        // null value passes any cast and clears the field. For example, decode(1, 42L) sets uid to
        // 42, but decode(1, 42) throws because an Integer is not a Long.
        switch (fieldId) {
            case 1:
                this.uid = (Long) fieldValue;
                return;
            case 2:
                this.nick = (String) fieldValue;
                return;
            case 3:
                this.nickPinyin = (String) fieldValue;
                return;
            case 4:
                this.gender = (String) fieldValue;
                return;
            case 5:
                this.avatarMediaId = (String) fieldValue;
                return;
            case 6:
                this.dob = (Date) fieldValue;
                return;
            case 7:
                this.city = (String) fieldValue;
                return;
            case 8:
                this.stateCode = (String) fieldValue;
                return;
            case 9:
                this.mobile = (String) fieldValue;
                return;
            case 10:
                this.isActive = (Boolean) fieldValue;
                return;
            case 11:
                this.ver = (Integer) fieldValue;
                return;
            case 12:
                // The list reference is stored as given, without copying it or checking its
                // elements.
                this.labels = (List) fieldValue;
                return;
            case 13:
                this.isDataComplete = (Boolean) fieldValue;
                return;
            case 14:
                this.isOrgUser = (Boolean) fieldValue;
                return;
            case 15:
                this.name = (String) fieldValue;
                return;
            case 16:
                this.type = (Integer) fieldValue;
                return;
            case 17:
                this.extension = (String) fieldValue;
                return;
            case 18:
                this.dingTalkId = (String) fieldValue;
                return;
            case 19:
                this.email = (String) fieldValue;
                return;
            case 20:
                this.authOrgs = (List) fieldValue;
                return;
            case 21:
                this.activeTime = (Long) fieldValue;
                return;
            case 22:
                this.status = (Integer) fieldValue;
                return;
            case 23:
                this.orgEmail = (String) fieldValue;
                return;
            case 24:
                this.industryCode = (Integer) fieldValue;
                return;
            case 25:
                this.industry = (String) fieldValue;
                return;
            case 26:
                this.numberType = (Integer) fieldValue;
                return;
            case 27:
                this.workMobileStateCode = (String) fieldValue;
                return;
            case 28:
                this.workMobile = (String) fieldValue;
                return;
            case 29:
                // Nested models arrive as finished objects; decode stores the reference and does
                // not decode their contents itself.
                this.orgInfo = (AuthOrgModel) fieldValue;
                return;
            case 30:
                this.orgIdList = (List) fieldValue;
                return;
            case 31:
                this.settings = (UserProfileSettingsModel) fieldValue;
                return;
            case 32:
                this.jobPosition = (String) fieldValue;
                return;
            case 33:
                this.orgInfoStr = (String) fieldValue;
                return;
            case 34:
                this.businessCardOrgInfo = (AuthOrgModel) fieldValue;
                return;
            case 35:
                this.registerOrgName = (String) fieldValue;
                return;
            case 36:
                this.registerOrgId = (Long) fieldValue;
                return;
            case 37:
                this.registerIdentity = (Integer) fieldValue;
                return;
            case 38:
                this.registerReasonCode = (String) fieldValue;
                return;
            case 39:
                this.accountEmail = (String) fieldValue;
                return;
            case 40:
                this.familyOrgInfos = (List) fieldValue;
                return;
            case 41:
                this.tagCodes = (List) fieldValue;
                return;
            case 42:
                this.nickV2 = (String) fieldValue;
                return;
            case 43:
                this.nickPinyinV2 = (String) fieldValue;
                return;
            case 44:
                this.uidCipher = (String) fieldValue;
                return;
            // Ids outside 1 to 44 are ignored without error, so input that carries extra ids still
            // decodes the known fields.
            default:
                return;
        }
    }
}
