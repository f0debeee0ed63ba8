package com.alibaba.android.dingtalkim.mgr.emotion;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.LikeEmotionObject;
import com.alibaba.android.dingtalkim.models.LikeEmotionResultObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current user's emotion settings: the skin chosen for each default emotion that has skins,
 * and the quick praise emotions, kept per user in the app preferences.
 */
public class ImEmotionManager {

    /** Told when the user's emotion data changes; called on the main thread. */
    public interface ImEmotionListener {
        void onEmotionsUpdated();

        void onHotSearchWordsUpdated();

        void onLikeEmotionsUpdated();
    }

    private static final String PREF_SKIN_PREFIX = "pref_key_im_emotion_skin_";
    private static final String PREF_LIKE_EMOTIONS_PREFIX = "pref_key_im_like_emotions_";
    private static final String PREF_LIKE_EMOTION_NEW_PREFIX = "pref_key_im_like_emotion_new_";

    private final List<ImEmotionListener> listeners = new CopyOnWriteArrayList<ImEmotionListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LikeEmotionResultObject likeEmotionResult;

    private static final ImEmotionManager sInstance = new ImEmotionManager();

    public static ImEmotionManager getInstance() {
        return sInstance;
    }

    private static String skinKey() {
        return PREF_SKIN_PREFIX + UserEngineInterface.getInterfaceImpl().getCurrentUid();
    }

    private synchronized Map<String, String> loadSkins() {
        String json = PreferenceUtils.getAppString(skinKey(), null);
        Map<String, String> skins = TextUtils.isEmpty(json) ? null
                : FastJsonProxy.parseTyped(json, new TypeReference<HashMap<String, String>>() {
                });
        return skins == null ? new HashMap<String, String>() : skins;
    }

    /** Remembers the skin chosen for the emotion; a null or empty skin goes back to the emotion itself. */
    public synchronized void updateEmotionSkin(String parentEmotionId, String skinEmotionId) {
        if (TextUtils.isEmpty(parentEmotionId)) {
            return;
        }
        Map<String, String> skins = loadSkins();
        if (TextUtils.isEmpty(skinEmotionId)) {
            skins.remove(parentEmotionId);
        } else {
            skins.put(parentEmotionId, skinEmotionId);
        }
        PreferenceUtils.putAppString(skinKey(), FastJsonProxy.toJsonString(skins));
    }

    /** The skin the user chose for the emotion, or null. */
    public synchronized String getEmotionSkin(String parentEmotionId) {
        return TextUtils.isEmpty(parentEmotionId) ? null : loadSkins().get(parentEmotionId);
    }

    public void addEmotionListener(ImEmotionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEmotionListener(ImEmotionListener listener) {
        listeners.remove(listener);
    }

    /** The quick praise emotions last loaded, or null before any were loaded. */
    public synchronized LikeEmotionResultObject getLikeEmotionResult() {
        return likeEmotionResult;
    }

    /**
     * The quick praise emotions that belong to the conversation's organization, or null when the
     * conversation has no organization or none of the emotions is its own.
     */
    public synchronized LikeEmotionResultObject getLikeEmotionResult(Conversation conversation) {
        long orgId = ConversationUtils.getOrgId(conversation);
        if (likeEmotionResult == null || likeEmotionResult.emotions == null || orgId <= 0) {
            return null;
        }
        List<LikeEmotionObject> own = new ArrayList<LikeEmotionObject>();
        for (LikeEmotionObject emotion : likeEmotionResult.emotions) {
            if (emotion != null && emotion.orgId == orgId) {
                own.add(emotion);
            }
        }
        if (own.isEmpty()) {
            return null;
        }
        LikeEmotionResultObject result = new LikeEmotionResultObject();
        result.version = likeEmotionResult.version;
        result.emotions = own;
        return result;
    }

    /** Loads the user's saved quick praise emotions and tells the listeners. */
    public void loadLikeEmotions() {
        String json = PreferenceUtils.getAppString(
                PREF_LIKE_EMOTIONS_PREFIX + UserEngineInterface.getInterfaceImpl().getCurrentUid(), null);
        LikeEmotionResultObject saved = TextUtils.isEmpty(json) ? null
                : FastJsonProxy.parseClass(json, LikeEmotionResultObject.class);
        if (saved == null) {
            return;
        }
        synchronized (this) {
            likeEmotionResult = saved;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ImEmotionListener listener : listeners) {
                    listener.onLikeEmotionsUpdated();
                }
            }
        });
    }

    /** Marks whether the quick praise emotions are new to the user; cleared once one is sent. */
    public void setLikeEmotionNew(boolean isNew) {
        PreferenceUtils.putAppBoolean(
                PREF_LIKE_EMOTION_NEW_PREFIX + UserEngineInterface.getInterfaceImpl().getCurrentUid(), isNew);
    }
}
