package com.alibaba.android.dingtalkim.chat.toolbar.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.Callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps each chat's toolbar per conversation and language, as JSON in a private preferences
 * file, off the main thread. Callbacks run on the worker; callers wrap them for their thread.
 */
public class ToolbarDBManager {
    private static final String PREFS = "im_chat_toolbar";
    private static final ToolbarDBManager INSTANCE = new ToolbarDBManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private ToolbarDBManager() {
    }

    public static ToolbarDBManager getInstance() {
        return INSTANCE;
    }

    /** The stored toolbar, or onSuccess(null) when none is stored. */
    public void getToolbar(final String cid, final String language, final Callback<ToolbarObject> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ToolbarObject toolbar;
                try {
                    toolbar = read(cid, language);
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onException("-1", "read toolbar failed: " + e.getMessage());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(toolbar);
                }
            }
        });
    }

    /** The stored toolbar read on the calling thread, or null when none is stored. */
    public ToolbarObject queryToolbar(String cid, String language) {
        return read(cid, language);
    }

    /** Replaces the stored toolbar and answers with it. */
    public void saveToolbar(final String cid, final String language, final ToolbarObject toolbar, final Callback<ToolbarObject> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    write(cid, language, toolbar);
                } catch (RuntimeException e) {
                    if (callback != null) {
                        callback.onException("-1", "save toolbar failed: " + e.getMessage());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(toolbar);
                }
            }
        });
    }

    /** Sets the stored toolbar's expiry and version; nothing when none is stored. */
    public void updateCacheInfo(final String cid, final String language, final long cacheExpiredMs, final long version) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ToolbarObject toolbar = read(cid, language);
                if (toolbar != null) {
                    toolbar.mCacheExpiredMs = cacheExpiredMs;
                    toolbar.mVersion = version;
                    write(cid, language, toolbar);
                }
            }
        });
    }

    private static ToolbarObject read(String cid, String language) {
        String json = prefs().getString(key(cid, language), null);
        return json == null ? null : JSON.parseObject(json, ToolbarObject.class);
    }

    private static void write(String cid, String language, ToolbarObject toolbar) {
        SharedPreferences.Editor editor = prefs().edit();
        if (toolbar == null) {
            editor.remove(key(cid, language));
        } else {
            editor.putString(key(cid, language), JSON.toJSONString(toolbar));
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return DingtalkBase.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String cid, String language) {
        return cid + "|" + language;
    }
}
