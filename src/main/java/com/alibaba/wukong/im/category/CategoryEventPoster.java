package com.alibaba.wukong.im.category;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the category listeners, on the main thread, of categories that changed. */
public final class CategoryEventPoster {

    private static final List<CategoryChangeListener> sListeners = new CopyOnWriteArrayList<>();

    private CategoryEventPoster() {
    }

    public static void addListener(CategoryChangeListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(CategoryChangeListener listener) {
        sListeners.remove(listener);
    }

    /** The categories that hold these conversations have changed; each is posted once. */
    public static void postCategoryChanged(List<Conversation> conversations) {
        CategoryService service = IMEngine.getIMService(CategoryService.class);
        if (conversations == null || service == null) {
            return;
        }
        final Set<CategoryObject> categories = new LinkedHashSet<>();
        for (Conversation conversation : conversations) {
            if (conversation != null) {
                CategoryObject category = service.getCategoryFromMemory(conversation.getCategoryId());
                if (category != null) {
                    categories.add(category);
                }
            }
        }
        if (categories.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CategoryObject category : categories) {
                    for (CategoryChangeListener listener : sListeners) {
                        listener.a(category);
                    }
                }
            }
        });
    }
}
