package com.example.sw_sdk.util.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于标识聊天内容上传状态的注解。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ChatUploadState {
}
