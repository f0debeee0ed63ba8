/*
 * Holds BASE_ERROR_CODE, the base error code value 10000.
 */
package com.alibaba.dinggov.foundation.base;

public class ErrorConst {

    /**
     * 基础错误码
     */
    public static final int BASE_ERROR_CODE = 10000;

}
