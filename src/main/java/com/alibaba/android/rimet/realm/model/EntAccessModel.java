/*
 * Holds enterprise identity-verification data (app key, access token, realm access code, umid, MAC
 * address) as a Marshal object that a decoder fills one FieldId at a time, and that can also be
 * Java-serialized.
 */
package com.alibaba.android.rimet.realm.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.io.Serializable;

/**
 * 企业身份验证信息
 */
public final class EntAccessModel implements Marshal, Serializable{
    private static final long serialVersionUID = -1840075063890838320L;
    /**
     * APP标示Key
     */
    @FieldId(1)
    public String appKey;

    /**
     * 授权Code
     */
    @FieldId(2)
    public String accessToken;

    /**
     * 企业身份验证code
     */
    @FieldId(3)
    public String realmAccessCode;
    @FieldId(4)
    public String umid;
    @FieldId(5)
    public String macAddress;

    @Override
    public void decode(int byteIndex, Object value) {
        // Each FieldId number sends the value to its field through an unchecked cast, so a value
        // that is not a String throws ClassCastException. Ids outside 1 to 5 reach default and are
        // ignored.
        switch (byteIndex) {
            case 1:
                appKey = (String) value;
                return;
            case 2:
                accessToken = (String) value;
                return;
            case 3:
                realmAccessCode = (String) value;
                return;
            case 4:
                umid = (String) value;
                return;
            case 5:
                macAddress = (String) value;
                return;
            default:
                return;
        }
    }
}
