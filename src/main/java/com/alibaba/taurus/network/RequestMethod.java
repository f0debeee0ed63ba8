package com.alibaba.taurus.network;

/**
 * HTTP method of an API; name() is sent as the method.
 */
public enum RequestMethod {
    Get,
    Post,
    Put,
    Delete
}
