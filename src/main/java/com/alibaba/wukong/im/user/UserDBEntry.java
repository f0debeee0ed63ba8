/*
 * Maps one row of the user table to public fields. The DBTable and DBColumn annotations declare
 * the table name, column names, sort numbers 1 to 17, nullability, indexes and one default.
 * ColumnName keeps the column strings in one place, so the annotations and any code naming columns
 * use the same values. clear() resets all seventeen column fields to zero or null.
 */
package com.alibaba.wukong.im.user;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

@DBTable(name = UserDBEntry.TABLE_NAME)
public class UserDBEntry extends BaseTableEntry {

    /**
     * Referenced by the class annotation, so changing this string changes the table the entry maps
     * to.
     */
    public static final String TABLE_NAME = "tbuser";

    /**
     * These must stay compile-time constants, because annotation attributes only accept constant
     * expressions.
     */
    public static class ColumnName {
        public static final String OPEN_ID = "openId";
        public static final String TAG = "tag";
        public static final String NICKNAME = "nickname";
        public static final String NICKNAME_PINYIN = "nicknamePinyin";
        public static final String GENDER = "gender";
        public static final String AVATAR = "avatar";
        public static final String REMARK = "remark";
        public static final String BIRTHDAY = "birthday";
        public static final String CITY = "city";
        public static final String COUNTRY_CODE = "countryCode";
        public static final String MOBILE = "mobile";
        public static final String IS_ACTIVE = "isActive";
        public static final String EXT = "ext";
        public static final String ALIAS = "alias";
        public static final String ALIAS_PINYIN = "aliasPinyin";
        public static final String REMARK_SOUND = "remarkSound";
        public static final String REMARK_EXT = "remarkExt";
    }

    /**
     * Not nullable, and the unique index allows only one row per openId value.
     */
    @DBColumn(sort = 1, name = ColumnName.OPEN_ID, nullable = false, uniqueIndexName = "idx_user_id:1")
    public long mOpenId;

    /**
     * Not nullable; an unset Java field stores 0.
     */
    @DBColumn(sort = 2, name = ColumnName.TAG, nullable = false)
    public long mTag;

    @DBColumn(sort = 3, name = ColumnName.NICKNAME)
    public String mNickname;

    @DBColumn(sort = 4, name = ColumnName.NICKNAME_PINYIN)
    public String mNicknamePinyin;

    @DBColumn(sort = 5, name = ColumnName.GENDER)
    public int mGender;

    @DBColumn(sort = 6, name = ColumnName.AVATAR)
    public String mAvatar;

    @DBColumn(sort = 7, name = ColumnName.REMARK)
    public String mRemark;

    @DBColumn(sort = 8, name = ColumnName.BIRTHDAY)
    public long mBirthday;

    @DBColumn(sort = 9, name = ColumnName.CITY)
    public String mCity;

    @DBColumn(sort = 10, name = ColumnName.COUNTRY_CODE)
    public String mCountryCode;

    /**
     * Ordinary index, not unique, so several rows may share a mobile value.
     */
    @DBColumn(sort = 11, name = ColumnName.MOBILE, indexName = "idx_user_mobile:1")
    public String mMobile;

    /**
     * The column default applies to rows inserted without this column; a fresh Java object already
     * holds 0.
     */
    @DBColumn(sort = 12, name = ColumnName.IS_ACTIVE, defaultValue = "0")
    public int mIsActive;

    @DBColumn(sort = 13, name = ColumnName.EXT)
    public String mExtension;

    @DBColumn(sort = 14, name = ColumnName.ALIAS)
    public String mAlias;

    @DBColumn(sort = 15, name = ColumnName.ALIAS_PINYIN)
    public String mAliasPinyin;

    @DBColumn(sort = 16, name = ColumnName.REMARK_SOUND)
    public String mRemarkSound;

    @DBColumn(sort = 17, name = ColumnName.REMARK_EXT)
    public String mRemarkExtension;


    /**
     * Leaves the instance equal to a freshly constructed one; any new column field needs a
     * matching reset here.
     */
    public void clear() {
        mOpenId = 0;
        mTag = 0;
        mNickname = null;

        mNicknamePinyin = null;
        mGender = 0;
        mAvatar = null;
        mRemark = null;
        mBirthday = 0;
        mCity = null;
        mCountryCode = null;
        mMobile = null;
        mIsActive = 0;
        mExtension = null;
        mAlias = null;
        mAliasPinyin = null;
        mRemarkSound = null;
        mRemarkExtension = null;
    }
}
