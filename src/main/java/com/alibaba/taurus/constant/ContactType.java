package com.alibaba.taurus.constant;

/**
 * 联系人类型
 */
public @interface ContactType {

    /**
     * 组织架构
     */
    int ORGANIZATION = 0;

    /**
     * 普通联系人
     */
    int STAFF = 1;

    /**
     * 聊天列表
     */
    int CHAT = 2;

    /**
     * 工作群
     */
    int GROUP = 3;


    /**
     * 应用列表
     */
    int APP = 4;

    /**
     * 全部联系人
     */
    int ALL = 8;

    /**
     * 未知的类型
     */
    int UNKNOW = -1;
}
