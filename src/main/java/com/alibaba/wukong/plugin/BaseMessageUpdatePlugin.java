package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.Message;

import java.util.Map;

public abstract class BaseMessageUpdatePlugin implements IPlugin {

    /**
     * 更新 Message 的 privateExtension 字段时会被调用
     *
     * @param message      被更新的 message
     * @param extension    privateExtension 内容
     * @return 是否拦截本次消息更新
     */
    public boolean interceptPrivateExtension(Message message, Map<String, String> extension) {
        // True asks to intercept the update. notifyPrivateExtension still calls every plugin after
        // one returns true.
        return false;
    }

}
