package com.alibaba.android.dingtalkbase.utils;

public class EncyptSmallSecretUtil {

    /**
     * 使用小机密方案加密数据并进行 base64 编码
     * @param data 待加密数据
     * @return String 加密后字符串
     */
    @Deprecated
    public static String encrypt(String data) {
       // Only delegates to the doraemon class of the same name.
       return com.alibaba.doraemon.utils.EncyptSmallSecretUtil.encryptAndBase64(data);
    }

}
