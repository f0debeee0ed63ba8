/*
 * Generic plugin contract that maps one request object to one response.
 */
package com.alibaba.dingtalk.moban.interfaces;

public interface ICallablePlugin<Req, Rsp> {
    Rsp call(Req req);

}
