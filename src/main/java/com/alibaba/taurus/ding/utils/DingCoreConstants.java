/*
 * Shared string and int constants for the ding module. They include error codes, API keys and auth
 * map keys and values.
 */
package com.alibaba.taurus.ding.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DingCoreConstants {
    interface ErrorCode {
        /**
         * Used by DingContactUtil when the user service returns no response at all.
         */
        String ERROR_CODE_11000 = "11000";
        String ERROR_CODE_11001 = "11001";
        String ERROR_CODE_11002 = "11002";
        String ERROR_CODE_11003 = "11003";
        String ERROR_CODE_11004 = "11004";
        String ERROR_CODE_11005 = "11005";
        String ERROR_CODE_11006 = "11006";
    }

    /**
     * 和钉钉API相关的key写这里
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DingTypeKey {
        String DING_TYPE_DEFAULT = "ding_type";

        String DING_TYPE_VERTICAL = "ding_type_vertical";

        String DING_TYPE_ISV = "isv_ding_type";
    }

    String AUTH_BIZ_ENTITY = "auth_bizEntity";
    String MSG_TYPE = "msgType";
    String DING = "ding";
    String IS_DING_ENCRYPT_ENABLE = "is_ding_encrypt_enable";
    /**
     * Key under which DingAudioPlayer puts the message's cwk in the voice auth map.
     */
    String OPEN_CRYPTO_CWK = "open_crypto_cwk";
    /**
     * Artifact value DingAudioPlayer sends when the encrypt feature is not open.
     */
    String ARTIFACT_REQUEST = "REQUEST";

    String RESOURCE = "resource";

    String ROBOT = "robot";
    String BIZ_CONTENT = "biz_content";
    String GROUP_ANNOUNCEMENT_CONTENT = "group_announcement_content";


    /**
     * 通用
     */
    String GROUP_ANNOUNCEMENT = "groupAnnouncement";
    int VALUE_300 = 300;
    String AT_LIST_JSON = "atListJson";
}
