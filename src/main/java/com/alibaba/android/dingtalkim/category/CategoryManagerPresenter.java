/*
 * Runs the category-management screen: it loads the user's categories, reorders them, creates new
 * ones and moves one conversation into a category through CategoryService, and reports each result
 * to the View. The constructor binds itself to the view, looks up the service once and registers a
 * change listener that forwards add, remove and update events while the view is active; destroy
 * unregisters it. loadCategories fills the categories list and separates out defaultCategory,
 * which reorderCategories later puts first, so a reorder depends on an earlier successful load.
 * When an activity is present, callbacks are wrapped through DoraemonTools with it.
 */
package com.alibaba.android.dingtalkim.category;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryChangeListener;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.category.CategoryTools;

import java.util.ArrayList;
import java.util.List;

public class CategoryManagerPresenter implements CategoryManagerContract.Presenter {

    private final DingtalkBaseActivity activity;
    private final CategoryManagerContract.View view;
    private CategoryService categoryService;
    /**
     * Null until getCategories or a successful load; the apply methods replace it with a new list,
     * and createCategory appends to whatever list is held.
     */
    private List<CategoryObject> categories;
    /**
     * The category kept out of categories during a load and put back at position one when
     * reordering; it stays set from an earlier load if a later one finds no match.
     */
    private CategoryObject defaultCategory;
    private CategoryChangeListener changeListener;
    private final Conversation conversation;
    /**
     * True only when the constructor received a non-null conversation; loadCategories uses it to
     * choose between the two ways of picking the default category.
     */
    private boolean hasConversation;

    public CategoryManagerPresenter(DingtalkBaseActivity activity, CategoryManagerContract.View view, Conversation conversation) {
        this.activity = activity;
        this.view = view;
        this.conversation = conversation;
        if (this.conversation != null) {
            hasConversation = true;
        }

        // A null view throws here, before the service lookup and listener registration, so a
        // failed construction registers nothing.
        if (this.view != null) {
            this.view.setPresenter(this);
        } else {
            throw new NullPointerException("CategoryManagerPresenter view is null");
        }

        // The service may be null. Every later use in this class is guarded, so those calls
        // then do nothing.
        categoryService = IMEngine.getIMService(CategoryService.class);

        // The null check inside makes registration happen at most once per presenter.
        registerCategoryListener();
    }

    private void registerCategoryListener() {
        if (changeListener == null) {
            // Each override drops a null category and forwards only while the view is active, so a
            // closed screen receives no events.
            changeListener = new CategoryChangeListener() {

                @Override
                public void a(CategoryObject category) {
                    if (category == null) {
                        return;
                    }

                    if (view.isActive()) {
                        view.onCategoryAdded(category);
                    }
                }

                @Override
                public void b(CategoryObject category) {
                    if (category == null) {
                        return;
                    }

                    if (view.isActive()) {
                        view.onCategoryRemoved(category);
                    }
                }

                @Override
                public void c(CategoryObject category) {
                    if (category == null) {
                        return;
                    }

                    if (view.isActive()) {
                        view.onCategoryUpdated(category);
                    }
                }
            };

            // With no service the listener object is still created but never registered, and
            // destroy then removes nothing.
            if (categoryService != null) {
                categoryService.addCategoryChangeListener(changeListener);
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public List<CategoryObject> getCategories() {
        // Created lazily so callers never get null; the same instance is returned, so a caller's
        // edits change presenter state until the next load replaces it.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    @Override
    public void reorderCategories(List<CategoryObject> categories) {
        // Null or empty input sends no request and shows no loading.
        if (categories == null || categories.isEmpty()) {
            return;
        }

        if (categoryService != null) {
            // 重置序号，从1开始依次递增
            List<CategoryObject> list = new ArrayList<>(categories);
            // 默认分组排在第一个
            if (defaultCategory != null) {
                list.add(0, defaultCategory);
            }

            // Indexes are written onto the shared CategoryObject instances, starting at 1: with
            // default D and input [A, B], D gets 1, A gets 2 and B gets 3.
            int i = 1;
            for (CategoryObject cat : list) {
                cat.index = i;
                i++;
            }

            // Loading is shown only once a request will actually be sent, because this sits inside
            // the service check.
            view.showLoading();

            Callback<Void> originCallback = new Callback<Void>() {
                @Override
                public void onProgress(Void data, int progress) {

                }

                @Override
                public void onSuccess(Void data) {
                    if (view.isActive()) {
                        view.dismissLoading();
                        view.onReorderSuccess();
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    if (view.isActive()) {
                        view.dismissLoading();
                        view.onReorderFailed(code, reason);
                    }
                }
            };

            // When there is no activity, the raw callback is used.
            Callback<Void> callback = activity != null ? DoraemonTools.wrap(originCallback, Callback.class, activity) : originCallback;
            categoryService.adjustCategoryOrder(list, callback);
        }
    }

    @Override
    public void loadCategories() {
        Callback<List<CategoryObject>> originCallback = new Callback<List<CategoryObject>>() {
            @Override
            public void onProgress(List<CategoryObject> data, int progress) {

            }

            @Override
            public void onSuccess(List<CategoryObject> data) {
                if (hasConversation) {
                    applyCategoryList(data);
                } else {
                    applyCategoryListWithoutConversation(data);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (view.isActive()) {
                    view.showError(code, reason);
                }
            }
        };

        // Unlike the reorder and move requests, this wraps through the event butler's newCallback.
        Callback<List<CategoryObject>> callback = activity != null ? DoraemonTools.getEventButler().newCallback(originCallback, Callback.class, activity) : originCallback;
        // With no service, no request is sent and the view hears nothing back.
        if (categoryService != null) {
            categoryService.listCategorys(callback);
        }
    }

    private void applyCategoryList(List<CategoryObject> objects) {
        if (view.isActive()) {
            List<CategoryObject> list = new ArrayList<>();
            if (objects != null && !objects.isEmpty()) {
                // The conversation's category id is worked out once and compared with every
                // category in the loop.
                long convId = getConversationCategoryId();
                for (CategoryObject c : objects) {
                    if (c == null) {
                        continue;
                    }

                    boolean isDefaultCategory = false;
                    // A category counts as default only when CategoryTools.a accepts its id and
                    // that id equals the conversation's value; all other categories keep their
                    // server order in the list.
                    if (CategoryTools.a(c.id) && convId == c.id) {
                        defaultCategory = c;
                        isDefaultCategory = true;
                    }

                    if (!isDefaultCategory) {
                        // 不是默认分组即可显示
                        list.add(c);
                    }
                }

            }

            // Replaced even when the server returned nothing, which leaves an empty list.
            this.categories = list;

            // May pass null when no default category has ever matched.
            view.showDefaultCategory(defaultCategory);
        }
    }

    /**
     * The tests run in a fixed order, and the first one that matches decides the value; a null
     * conversation gives 0 and a conversation matching none gives 5.
     */
    private long getConversationCategoryId() {
        if (conversation == null) {
            return 0L;
        }

        if (CategoryTools.e(conversation)) {
            return 1L;
        }

        if (CategoryTools.f(conversation)) {
            return 6L;
        }

        if (CategoryTools.a(conversation)) {
            return 3L;
        }

        if (CategoryTools.c(conversation)) {
            return 2L;
        }

        if (CategoryTools.d(conversation)) {
            return 4L;
        }

        return 5L;
    }

    private void applyCategoryListWithoutConversation(List<CategoryObject> objects) {
        if (view.isActive()) {
            if (objects != null && !objects.isEmpty()) {
                // Works on a copy so the list from the callback is not changed; the break right
                // after remove stops the for-each from continuing after the change, which would
                // otherwise throw ConcurrentModificationException.
                List<CategoryObject> list = new ArrayList<>(objects);
                for (CategoryObject o : list) {
                    // Only the first category with id 1 is taken out as the default.
                    if (o != null && o.id == 1L) {
                        defaultCategory = o;
                        list.remove(o);
                        break;
                    }
                }

                // For null or empty data, categories keeps its previous value.
                this.categories = list;
            }

            view.showDefaultCategory(defaultCategory);
        }
    }

    @Override
    public void createCategory(String title) {
        // An empty title shows a local error without contacting the service.
        if (TextUtils.isEmpty(title)) {
            view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.dt_title_must_not_empty));
            return;
        }

        Callback<CategoryObject> originCallback = new Callback<CategoryObject>() {
            @Override
            public void onProgress(CategoryObject data, int progress) {

            }

            @Override
            public void onSuccess(CategoryObject data) {
                // The created category is appended only if a list already exists; nothing is shown
                // on the view on success.
                if (categories != null) {
                    categories.add(data);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (view.isActive()) {
                    // Three specific codes are replaced with localized messages, one formatted
                    // with 24; any other code shows the server's code and reason.
                    if ("130030".equals(code)) {
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_category_invalid_name));
                    } else if ("130036".equals(code)) {
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_category_name_too_length_AT, String.valueOf(24)));
                    } else if ("130031".equals(code)) {
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_category_count_over_limits));
                    } else {
                        view.showError(code, reason);
                    }
                }
            }
        };
        Callback<CategoryObject> callback = activity != null ? DoraemonTools.getEventButler().newCallback(originCallback, Callback.class, activity) : originCallback;

        if (categoryService != null) {
            categoryService.createCategory(title, callback);
        }
    }

    @Override
    public void moveConversation(Conversation c, long categoryId) {
        if (c == null) {
            return;
        }

        // When CategoryTools.a accepts the target id, it is sent as 0 instead.
        if (CategoryTools.a(categoryId)) {
            categoryId = 0L;
        }

        view.showLoading();

        Callback<List<String>> originCallback = new Callback<List<String>>() {
            @Override
            public void onProgress(List<String> data, int progress) {

            }

            @Override
            public void onSuccess(List<String> data) {
                if (!view.isActive()) {
                    return;
                }

                view.dismissLoading();

                // A non-empty result list disables further category changes; an empty or null one
                // enables them.
                if (data != null && !data.isEmpty()) {
                    view.setCategoryChangeEnabled(false);
                } else {
                    view.setCategoryChangeEnabled(true);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (view.isActive()) {
                    view.dismissLoading();
                    if ("130035".equals(code)) {
                        // This code gets a localized message formatted with 50; other codes pass
                        // through unchanged.
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_category_move_chats_top_limits_AT, String.valueOf(50)));
                    } else {
                        view.showError(code, reason);
                    }
                }
            }
        };
        Callback<List<String>> callback = activity != null ? DoraemonTools.wrap(originCallback, Callback.class, activity) : originCallback;

        List<String> cList = new ArrayList<>();
        cList.add(c.conversationId());

        // The service is looked up again here rather than read from the field; if it is missing,
        // loading is dismissed because no callback will do it.
        CategoryService service = IMEngine.getIMService(CategoryService.class);
        if (service != null) {
            service.moveConversations(cList, categoryId, callback);
        } else {
            view.dismissLoading();
        }
    }

    @Override
    public void destroy() {
        // The listener is cleared only when a service exists to remove it from.
        if (changeListener != null) {
            if (categoryService != null) {
                categoryService.removeCategoryChangeListener(changeListener);
                changeListener = null;
            }
        }
    }
}
