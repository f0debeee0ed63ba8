/*
 * Process-wide singleton that maps channel names to UniChannel instances, creating a channel on
 * first request and returning the same one afterwards. getChannel and removeChannel are
 * synchronized, so one name never gets two channels at once, and an empty name yields null. The
 * "__global__" channel is created when the singleton is built.
 */
package com.alibaba.taurus.web.core.open.jsapi.channel;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统一的Channel管理器，负责管理所有的Channel<br/>
 * channel的名称不能够为空，取得回来的channel的name是确定的
 */
public class UniChannelManager {
    private static final UniChannelManager INSTANCE = new UniChannelManager();

    private UniChannelManager() {
    }

    /**
     * 获取Channel管理器单实例
     *
     * @return
     */
    public static UniChannelManager getInstance() {
        return INSTANCE;
    }

    private Map<String, UniChannel> channels = new ConcurrentHashMap<>();

    private UniChannel globalChannel;

    {
        // This block runs after channels is set because it follows that field in declaration
        // order; placed before the field, it would call getChannel on a null map.
        globalChannel = getChannel(UniChannel.GLOBAL_CHANNEL_NAME);
    }

    public UniChannel getGlobalChannel() {
        return globalChannel;
    }

    /**
     * 获取channel，不存在时新建一个
     *
     * @param name channel的名字
     * @return
     */
    public synchronized UniChannel getChannel(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (!channels.containsKey(name)) {
            UniChannel channel = new UniChannel(name);
            channels.put(name, channel);
            return channel;
        } else {
            return channels.get(name);
        }
    }

    /**
     * 移除出name所对应的channel
     *
     * @param name
     */
    public synchronized void removeChannel(String name) {
        if (null != channels) {
            // Afterwards, getChannel with the same name builds a new, empty channel, but
            // globalChannel keeps the old instance if the global name is removed.
            channels.remove(name);
        }
    }
}
