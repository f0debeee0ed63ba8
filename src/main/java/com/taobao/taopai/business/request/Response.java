package com.taobao.taopai.business.request;

/**
 * A parsed reply of a request whose result is of type R. The request builders parse the reply
 * JSON into the subclass that their caller names, and read no member of it themselves.
 */
public class Response<R> {
}
