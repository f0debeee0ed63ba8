package com.alibaba.wukong.im.adapter.category;

import android.text.TextUtils;

import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.context.ModuleCenter;
import com.alibaba.wukong.utils.PrefsTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation categories by id, kept in memory and stored as JSON in the engine's
 * preferences, which stand for the database: every change is written through, and the stored list
 * is read the first time the cache is used, or whenever it is asked for from the store.
 */
public class CategoryCache {
    private static final String PREFS_KEY = "wk_category_cache";

    private final Map<Long, CategoryObject> cache = new LinkedHashMap<>();
    private boolean loaded;

    public synchronized Map<Long, CategoryObject> getCache() {
        ensureLoaded();
        return cache;
    }

    /** Reads the stored categories into memory once (the start's preload calls it with true). */
    public synchronized void setCached(boolean cached) {
        if (cached) {
            ensureLoaded();
        } else {
            loaded = false;
        }
    }

    public synchronized boolean isCacheEmpty() {
        ensureLoaded();
        return cache.isEmpty();
    }

    public synchronized CategoryObject getCategory(long categoryId) {
        ensureLoaded();
        return cache.get(categoryId);
    }

    /** All categories in their order; fromDb reads the store again first. */
    public synchronized List<CategoryObject> queryAll(boolean fromDb) {
        if (fromDb) {
            loaded = false;
        }
        ensureLoaded();
        List<CategoryObject> result = new ArrayList<>(cache.values());
        Collections.sort(result);
        return result;
    }

    public synchronized int nextIndex() {
        ensureLoaded();
        int max = 0;
        for (CategoryObject category : cache.values()) {
            max = Math.max(max, category.index);
        }
        return max + 1;
    }

    public synchronized void saveCategory(CategoryObject category) {
        if (category == null) {
            return;
        }
        ensureLoaded();
        put(category);
        store();
    }

    /** The server's whole list: categories it no longer holds are dropped. */
    public synchronized void saveCategories(List<CategoryObject> categories) {
        if (categories == null) {
            return;
        }
        ensureLoaded();
        Map<Long, CategoryObject> old = new LinkedHashMap<>(cache);
        cache.clear();
        for (CategoryObject category : categories) {
            if (category == null) {
                continue;
            }
            CategoryObject previous = old.get(category.id);
            if (previous != null) {
                category.tooLong2Sync = previous.tooLong2Sync;
            }
            cache.put(category.id, category);
        }
        store();
    }

    public synchronized void removeCategory(long categoryId) {
        ensureLoaded();
        if (cache.remove(categoryId) != null) {
            store();
        }
    }

    /** Numbers the categories from 1 in the order of list; save writes the order to the store. */
    public synchronized void updateOrder(List<CategoryObject> list, boolean save) {
        if (list == null) {
            return;
        }
        ensureLoaded();
        int index = 1;
        for (CategoryObject category : list) {
            if (category == null) {
                continue;
            }
            CategoryObject cached = cache.get(category.id);
            category.index = index;
            if (cached != null) {
                cached.index = index;
            }
            index++;
        }
        if (save) {
            store();
        }
    }

    /** A synced category is served from local data afterwards. */
    public synchronized void markConversationsSynced(long categoryId, boolean synced) {
        ensureLoaded();
        CategoryObject category = cache.get(categoryId);
        if (category != null) {
            category.tooLong2Sync = synced;
            store();
        }
    }

    private void put(CategoryObject category) {
        CategoryObject cached = cache.get(category.id);
        if (cached != null && cached != category) {
            cached.reset(category);
        } else {
            cache.put(category.id, category);
        }
    }

    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        String json = prefs() == null ? null : prefs().getString(PREFS_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<CategoryObject> stored = new Gson().fromJson(json, new TypeToken<List<CategoryObject>>() {
        }.getType());
        if (stored != null) {
            cache.clear();
            for (CategoryObject category : stored) {
                if (category != null) {
                    cache.put(category.id, category);
                }
            }
        }
    }

    private void store() {
        if (prefs() != null) {
            prefs().putString(PREFS_KEY, new Gson().toJson(new ArrayList<>(cache.values())));
        }
    }

    private static PrefsTools prefs() {
        PrefsTools tools = ModuleCenter.getInstance().getPrefsTools();
        return tools == null || tools.getPreferences() == null ? null : tools;
    }
}
