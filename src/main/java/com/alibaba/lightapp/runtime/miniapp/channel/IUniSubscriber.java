package com.alibaba.lightapp.runtime.miniapp.channel;

/**
 * The light-app runtime's name for the web container's channel subscriber; the two are one type.
 */
public interface IUniSubscriber extends com.alibaba.taurus.web.core.open.jsapi.channel.IUniSubscriber {
}
