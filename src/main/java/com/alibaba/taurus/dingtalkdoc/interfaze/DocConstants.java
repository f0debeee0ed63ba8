package com.alibaba.taurus.dingtalkdoc.interfaze;

/**
 * TaurusDingTalkDoc 公开的正式服务API定义
 */
public class DocConstants {
    /** 初始化路径 */
    public static final String initPath = "/dingtalkdoc/init";
}
