package com.alibaba.android.dingtalkim.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.Collections;
import java.util.List;

/**
 * Moving a conversation into one of the user's conversation categories.
 */
public final class CategoryUtil {

    private CategoryUtil() {
    }

    /**
     * Lists the categories, lets the user pick one and moves the conversation there. Errors are
     * shown as a toast; nothing happens once the activity is gone.
     */
    public static void moveToCategory(final Activity activity, final Conversation conversation) {
        final CategoryService service = IMEngine.getIMService(CategoryService.class);
        if (conversation == null || service == null || !AndTools.isActivityAlive(activity)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        service.listCategorys(new Callback<List<CategoryObject>>() {
            @Override
            public void onSuccess(final List<CategoryObject> categories) {
                main.post(() -> choose(activity, service, conversation, categories));
            }

            @Override
            public void onException(String code, String reason) {
                main.post(() -> AndTools.showErrorToast(code, reason));
            }

            @Override
            public void onProgress(List<CategoryObject> data, int progress) {
            }
        });
    }

    private static void choose(final Activity activity, final CategoryService service, final Conversation conversation,
                               final List<CategoryObject> categories) {
        if (categories == null || categories.isEmpty() || !AndTools.isActivityAlive(activity)) {
            return;
        }
        String[] titles = new String[categories.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = categories.get(i).title;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dt_im_category_move)
                .setItems(titles, (dialog, which) -> service.moveConversations(
                        Collections.singletonList(conversation.conversationId()), categories.get(which).id,
                        new Callback<List<String>>() {
                            @Override
                            public void onSuccess(List<String> moved) {
                            }

                            @Override
                            public void onException(String code, String reason) {
                                new Handler(Looper.getMainLooper()).post(() -> AndTools.showErrorToast(code, reason));
                            }

                            @Override
                            public void onProgress(List<String> data, int progress) {
                            }
                        }))
                .show();
    }
}
