/*
 * Default audio-translate hook: passes the cache path unchanged to a non-null callback's
 * onSuccess, and subclasses may override it to deliver a different path.
 */
package com.alibaba.wukong.plugin;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

public class BaseAudioTransSinglePlugin implements ISinglePlugin {

    public void beforeAudioTranslate(Message message, String cachePath, Callback<String> callback) {
        if (callback != null) {
            callback.onSuccess(cachePath);
        }
    }
}
