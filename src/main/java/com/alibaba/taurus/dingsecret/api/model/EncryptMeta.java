/*
 * Describes how a piece of content was encrypted, in a form that fastjson and Java serialization
 * can write: an encrypted flag, a method string from Method, method-specific Params and Provider
 * fields. The static builders produce the no-encryption, old IM file, GK and H5K variants; GK
 * stores a key id and a Base64 key, and H5K stores a Base64 key and ACL under a fixed app id.
 * Readers test the method with isGKMethod or isH5KMethod and get raw bytes back through the Params
 * decode getters, which return null when the stored string is empty.
 */
package com.alibaba.taurus.dingsecret.api.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.taurus.dingsecret.api.util.Base64Utils;
import com.alibaba.taurus.dingsecret.api.util.DSecretLogger;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EncryptMeta implements Serializable {

    public static final String KEY_IM_EXTENSION = "encryptionMetas";
    private static final String TAG = "EncryptMeta";

    /**
     * 参数配置
     */
    public Params params;

    /**
     * 是否加密
     */
    public boolean encrypted = false;
    /**
     * 加密方式标识，具体可参照{@link Method}
     */
    public String method;
    /**
     * 加密提供者信息
     */
    public Provider provider;

    /**
     * Params and Provider are created here so builders and readers can set and read their fields
     * without null checks; a bare instance has encrypted false and method null.
     */
    public EncryptMeta() {
        provider = new Provider();
        params = new Params();
    }

    /**
     * 创建无加密信息
     */
    public static EncryptMeta buildNoEncryptMeta() {
        EncryptMeta meta = new EncryptMeta();
        // This matches the field default; method stays null, so both isGKMethod and isH5KMethod
        // return false for this meta.
        meta.encrypted = false;
        return meta;
    }

    /**
     * 创建旧IM文件加密信息
     */
    public static EncryptMeta buildOldMethod() {
        EncryptMeta meta = new EncryptMeta();
        meta.method = Method.IM_FILE_OLD_ENCRYPTION;
        meta.encrypted = true;
        return meta;
    }

    /**
     * 创建GK模式加密信息
     */
    public static EncryptMeta buildGKMethod(String cid, byte[] cwk) {
        EncryptMeta meta = new EncryptMeta();
        meta.encrypted = true;
        meta.method = Method.ENCRYPT_METHOD_GK;
        meta.params.cid = cid;
        // The key bytes are stored as a Base64 string; getCwkBase64Decode turns them back into
        // bytes.
        meta.params.cwk = Base64Utils.safeEncode(cwk);
        return meta;
    }

    /**
     * 创建H5K模式加密信息
     */
    public static EncryptMeta buildH5KMethod(byte[] cwk, byte[] acl) {
        EncryptMeta meta = new EncryptMeta();
        meta.encrypted = true;
        meta.method = Method.ENCRYPT_METHOD_H5K;
        // H5K metas always carry the fixed app id "dingdisk", and cid is left null.
        meta.params.appid = "dingdisk";
        meta.params.cwk = Base64Utils.safeEncode(cwk);
        meta.params.acl = Base64Utils.safeEncode(acl);
        return meta;
    }

    /**
     * Marked not to serialize, so fastjson does not write the computed flag as an extra property.
     */
    @JSONField(serialize = false)
    public boolean isGKMethod() {
        // Comparing from the constant side makes a null method return false instead of throwing.
        return Method.ENCRYPT_METHOD_GK.equals(method);
    }

    @JSONField(serialize = false)
    public boolean isH5KMethod() {
        return Method.ENCRYPT_METHOD_H5K.equals(method);
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        String ENCRYPT_METHOD_AES = "AES";
        String ENCRYPT_METHOD_ORGKEY = "OrgKey";
        String ENCRYPT_METHOD_GK = "GK";
        String ENCRYPT_METHOD_H5K = "H5K";
        String IM_FILE_OLD_ENCRYPTION = "IM_FILE_V1";
    }

    public static class Params implements Serializable {

        /**
         * GK模式下密钥标识
         */
        public String cid;
        /**
         * H5K模式下ACL标识
         */
        public String acl;
        /**
         * H5K模式下应用标识
         */
        public String appid;

        /**
         * GK、H5K加密模式下的密钥
         */
        public String cwk;

        /**
         * 正文header部分的长度
         */
        public int headerOffset;

        @JSONField(serialize = false)
        public String getAcl() {
            return acl;
        }

        @JSONField(serialize = false)
        public byte[] getAclBase64Decode() {
            // A null or empty acl is logged and gives null instead of being decoded, so callers
            // must handle a null result.
            if (TextUtils.isEmpty(acl)) {
                DSecretLogger.error(TAG, "acl is null");
                return null;
            }

            return Base64Utils.safeDecode(acl);
        }

        @JSONField(serialize = false)
        public String getCwk() {
            return cwk;
        }

        @JSONField(serialize = false)
        public byte[] getCwkBase64Decode() {
            // Same rule as for acl: a missing key is logged and gives null.
            if (TextUtils.isEmpty(cwk)) {
                DSecretLogger.error(TAG, "cwk is null");
                return null;
            }
            return Base64Utils.safeDecode(cwk);
        }
    }

    public static class Provider implements Serializable {
        /**
         * These are fixed defaults that no builder here changes, so every meta built by this class
         * reports name SDT, type 1, version 1.
         */
        public String name = "SDT";
        public int type = 1;
        public String version = "1";
    }
}
