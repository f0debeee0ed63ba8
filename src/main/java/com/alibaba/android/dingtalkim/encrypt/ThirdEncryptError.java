/*
 * Holds the integer result codes used for the AnHeng encryption service.
 */
package com.alibaba.android.dingtalkim.encrypt;

class ThirdEncryptError {

    public interface AnHeng {
        int SUCCESS = 0;
        int FAILURE = -1;

        int ERROR_CODE_SPECIAL = -20517; // 安恒的特殊返回码
    }
}
