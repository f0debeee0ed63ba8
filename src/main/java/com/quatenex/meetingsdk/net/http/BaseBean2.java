package com.quatenex.meetingsdk.net.http;

/**
 * Answer of the account server: result "ok" with data, or an error and its description.
 */
public class BaseBean2<T> {
    public String result;
    public String error;
    public String error_description;
    public T data;
}
