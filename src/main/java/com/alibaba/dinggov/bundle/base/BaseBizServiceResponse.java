/*
 * Plain service-result holder: success flag, one typed payload, response code and message.
 */
package com.alibaba.dinggov.bundle.base;

public class BaseBizServiceResponse<T> {

    public boolean success;

    public T data;

    public String responseCode;

    public String responseMessage;

}
