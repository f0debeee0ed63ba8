package com.alibaba.android.dingtalkim.mgr.emotion;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

/** The current user's own (favourite) emotions, kept per user in the app preferences. */
public class CustomEmotionMgr {

    private static final String PREF_CUSTOM_EMOTIONS_PREFIX = "pref_key_im_custom_emotions_";
    private static final CustomEmotionMgr sInstance = new CustomEmotionMgr();
    private List<EmotionDetailObject> emotions = new ArrayList<>();

    public static CustomEmotionMgr getInstance() {
        return sInstance;
    }

    /** The emotions of the last sync. */
    public synchronized List<EmotionDetailObject> getCustomEmotions() {
        return new ArrayList<>(emotions);
    }

    /** Loads the user's saved emotions; the callback, when given, gets them. */
    public void syncCustomEmotions(Callback<List<EmotionDetailObject>> callback) {
        String json = PreferenceUtils.getAppString(
                PREF_CUSTOM_EMOTIONS_PREFIX + UserEngineInterface.getInterfaceImpl().getCurrentUid(), null);
        List<EmotionDetailObject> saved = TextUtils.isEmpty(json) ? null
                : FastJsonProxy.parseTyped(json, new TypeReference<List<EmotionDetailObject>>() {
                });
        synchronized (this) {
            emotions = saved == null ? new ArrayList<EmotionDetailObject>() : saved;
        }
        if (callback != null) {
            callback.onSuccess(getCustomEmotions());
        }
    }
}
