/*
 * Holds fixed logging and test-server flags and the device type string as implicitly public static
 * final interface fields.
 */
package com.solrelio.zong.global;

/**
 * Consistent variables
 */

public interface Constant {

    boolean ENABLE_LOG = false;

    /**
     * 测试服务器
     */
    boolean ENABLE_TEST = false;

    /**
     * 设备类型
     */
    String DEVICE_TYPE = "PAD";

}
