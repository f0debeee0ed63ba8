package com.alibaba.taurus.config;

import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 环境配置对象
 *
 */
public interface EnvConfig {
    /**
     * 环境类型
     */
    @interface EnvType {
        /**
         * 线上环境
         */
        int RELEASE = 0;
        
        /**
         * 日常环境
         */
        int DAILY = 1;

        /**
         * 预发环境
         */
        int PRE = 2;
    }

    /**
     * 地址类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface UrlType {
        /**
         * MPaaS的登录服务
         *
         * @deprecated 废弃类型，改为使用GATEWAY
         */
        @Deprecated
        int LOGIN = 1;
        /**
         * 网关地址
         */
        int GATEWAY = 2;
        /**
         * 文件上传
         */
        int FILE_UPLOAD = 3;
        /**
         * 文件下载
         */
        int FILE_DOWNLOAD = 4;
        /**
         * 长链地址
         */
        int LONG_LINK = 5;

        /**
         * 短链地址
         */
        int SHORT_LINK = 6;

        /**
         * IM长链地址
         */
        int LONG_LINK_LWS = 7;
    }

    /**
     * 获取环境配置Json数据，包含配置数据中所有的环境
     *
     * @return 环境配置Json
     */
    JSONObject getConfigJson();

    /**
     * 获取特定环境类型下地址
     *
     * @param urlType 地址类型
     * @return 地址
     */
    String getUrlByType(@UrlType int urlType);

    /**
     * 设置本机环境类型
     *
     * @param envType 环境类型
     */
    void setEnvironment(@EnvType int envType);

    /**
     * 获取本机当前环境类型
     *
     * @return 环境类型
     */
    int getEnvType();
}
