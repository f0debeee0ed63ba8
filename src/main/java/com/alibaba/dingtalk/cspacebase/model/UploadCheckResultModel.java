/*
 * Records the outcome of an upload check as one of the RESULT_ constants plus an optional message.
 */
package com.alibaba.dingtalk.cspacebase.model;

public class UploadCheckResultModel {
    public static final int RESULT_UNCHECKED = -1; // 未校验
    public static final int RESULT_PASS = 1; // 校验通过
    public static final int RESULT_EXIST = 2; // 文件已存在

    /**
     * Starts at RESULT_UNCHECKED (-1), which sets a never-checked model apart from PASS (1) and
     * EXIST (2); setCheckResult accepts any int.
     */
    private int checkResult = RESULT_UNCHECKED;
    private String message;

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
