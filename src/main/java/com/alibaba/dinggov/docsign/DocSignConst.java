/*
 * Holds the DocSign launch service route, "/taurusDocSign/launch_service".
 */
package com.alibaba.dinggov.docsign;

/**
 * DocSign模块相关参数定义
 */
public interface DocSignConst {

    String LAUNCH_SERVICE_PATH = "/taurusDocSign/" + "launch_service";
}
