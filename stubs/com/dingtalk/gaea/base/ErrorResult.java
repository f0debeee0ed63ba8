// Stand-in for the maker's Gaea ErrorResult: the code, status and developer message of a failed network task
package com.dingtalk.gaea.base;

public class ErrorResult {
    private String code;
    private int status;
    private String developMessage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDevelopMessage() {
        return developMessage;
    }

    public void setDevelopMessage(String developMessage) {
        this.developMessage = developMessage;
    }
}
