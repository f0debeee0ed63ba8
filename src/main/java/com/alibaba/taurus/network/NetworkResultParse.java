package com.alibaba.taurus.network;

/**
 * Turns a transport response, or the exception a call ended with, into an IResult.
 */
public interface NetworkResultParse {

    IResult parse(IResponse response, IApi api);

    IResult onException(ICall call, Exception e);
}
