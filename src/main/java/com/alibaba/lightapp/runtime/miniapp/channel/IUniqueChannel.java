package com.alibaba.lightapp.runtime.miniapp.channel;

/**
 * The light-app runtime's name for the web container's event channel (UniChannel); the two are
 * one type.
 */
public interface IUniqueChannel extends com.alibaba.taurus.web.core.open.jsapi.channel.IUniqueChannel {
}
