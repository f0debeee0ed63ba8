/*
 * Base data shape for one message inside a merge-forward bundle, filled by fastjson from each
 * array item. Subclasses add per-type fields. The converter uses msgContentType to pick the
 * subclass. The holders sort rows by msgTime, group avatars by senderId, and read ext to build
 * authorized media URLs.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 消息模型基类
 */
public class MergeForwardModel {

    /**
     * 消息ID
     */
    public String msgId;
    /**
     * 消息发送人ID
     */
    public String senderId;
    /**
     * 消息发送人name
     */
    public String senderName;
    /**
     * 消息发送时间
     */
    public long msgTime;
    /**
     * 会话ID
     */
    public String cid;
    /**
     * 消息类型
     */
    public int msgContentType;
    /**
     * 扩展字段
     */
    public Ext ext;
    /**
     * Crypto metadata bound from snake_case JSON keys through the JSONField names. When ext is
     * null, buildAuthUrl returns the plain media URL.
     */
    public static class Ext {

        /**
         * isOpenCrypto in the holder base class treats only the exact string "1" as enabled.
         */
        @JSONField(name = "open_crypto")
        public String openCrypto;

        /**
         * open加密cwk
         */
        @JSONField(name = "open_crypto_cwk")
        public String cwk;

        /**
         * 加密版本
         */
        @JSONField(name = "open_crypto_version")
        public String openCryptoVersion;

        /**
         * 新版本加密
         */
        @JSONField(name = "encryptionMetas")
        public String imEncryptMetaWrap;
    }
}
