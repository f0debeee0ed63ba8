/*
 * String error code constants, matching the String code type that BizException carries.
 */
package com.alibaba.taurus.ai.agent.kit.utils;

public interface AIAgentErrorCode {

    public static final String ERROR_UNKNOWN = "-300000";

    public static final String ERROR_300000 = "300000";

    public static final String ERROR_300001 = "300001";

    public static final String ERROR_300002 = "300002";

}
