/*
 * Shared string error codes for the disk module. Codes 1001, 1003 and 3001 carry the same
 * description, and -1 is the catch-all for unknown failures. Constants declared in an interface
 * are implicitly public static final.
 */
package com.alibaba.taurus.disk.core.exp;

public interface ErrorCode {
    /**向网络请求附带参数或其他参数不合法**/
    public static final String errorCode1001 = "1001";
    /**创建任务时对应的业务未被初始化**/
    public static final String errorCode1002 = "1002";
    /**向网络请求附带参数或其他参数不合法**/
    public static final String errorCode3001 = "3001";
    /**网络请求失败**/
    public static final String errorCode3002 = "3002";
    /**向网络请求附带参数或其他参数不合法**/
    public static final String errorCode1003 = "1003";
    /**UploadResponse 数据中指定的上传模式未初始化**/
    public static final String errorCode1004 = "1004";
    /**OpenAPI失败**/
    public static final String errorCode2001 = "2001";
    /**参数不合法**/
    public static final String errorCode1005 = "1005";
    /**未知错误**/
    public static final String errorCodeMinusOne = "-1";

}
