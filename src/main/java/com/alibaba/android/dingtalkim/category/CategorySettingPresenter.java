/*
 * Runs the settings screen of one category. The constructor requires a view and a category, shows
 * the category title and registers a listener that swaps in updated copies of the category and
 * reports its removal; destroy unregisters it. Renaming updates the title on screen and on the
 * object before the request and restores the old title on failure. Conversations in the category
 * are loaded by category and kept in a list plus an id-keyed map that blocks duplicates. For ids
 * containing ':', the peer uid is looked up, that user's profile supplies the avatar and nickname,
 * and the view is refreshed again.
 */
package com.alibaba.android.dingtalkim.category;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryChangeListener;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CategorySettingPresenter implements CategorySettingContract.Presenter {

    /**
     * The list and the map must stay in step: every add puts into both and every removal removes
     * from both, keyed by conversation id.
     */
    private final List<DingtalkConversation> conversations = new ArrayList<>();
    private final Map<String, DingtalkConversation> conversationMap = new HashMap<>();

    private final DingtalkBaseActivity activity;
    private final CategorySettingContract.View view;
    /**
     * Replaced by the listener when an update for the same id arrives, and its title is changed in
     * place by renameCategory.
     */
    private CategoryObject category;
    private CategoryChangeListener changeListener;

    public CategorySettingPresenter(DingtalkBaseActivity activity, CategorySettingContract.View view, CategoryObject categoryObject) {
        this.activity = activity;
        this.view = view;
        this.category = categoryObject;

        // Both checks run before setPresenter, so invalid arguments leave the view untouched.
        if (this.view == null) {
            throw new NullPointerException("CategorySettingContract.View is null");
        }

        if (this.category == null) {
            throw new NullPointerException("CategorySettingPresenter categoryObject is null");
        }

        this.view.setPresenter(this);
        this.view.setTitle(category.title);

        registerCategoryListener();
    }

    private void registerCategoryListener() {
        if (changeListener == null) {
            changeListener = new CategoryChangeListener() {

                @Override
                public void a(CategoryObject updatedCategory) {
                    // Updates are matched by id; the held object is replaced only while the view
                    // is active.
                    if (updatedCategory != null && category.id == updatedCategory.id) {
                        if (view.isActive()) {
                            category = updatedCategory;
                            view.setTitle(updatedCategory.title);
                        }
                    }
                }

                // 分组删除之后，需要提示客户端
                @Override
                public void b(CategoryObject removedCategory) {
                    // Only the removal of this category, matched by id, is reported to the view.
                    if (removedCategory != null && category != null && removedCategory.id == category.id && view.isActive()) {
                        view.onCategoryRemoved();
                    }
                }
            };

            IMEngine.getIMService(CategoryService.class).addCategoryChangeListener(changeListener);
        }
    }

    @Override
    public void renameCategory(final String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        // The old title is captured before the field is overwritten below so that a failure can
        // restore both the object and the screen.
        final String oldTitle = category.title;
        // An empty title or an unchanged one sends no request.
        if (TextUtils.equals(title, oldTitle)) {
            return; // 相同则直接退出
        }

        view.showLoading();

        // 先直接同步更新UI
        view.setTitle(title);

        Callback<Void> originCallback = new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onSuccess(Void data) {
                if (view.isActive()) {
                    view.onRenameSuccess();
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (view.isActive()) {
                    // 失败了回退到原先状态
                    category.title = oldTitle;
                    view.setTitle(oldTitle);
                    view.dismissLoading();
                    // The same three codes as in category creation map to localized messages, one
                    // formatted with 24; other codes show the server's code and reason.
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
                // The failure is traced whether or not the view is still active.
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"Category Setting disband fail s:", code, " s2:", reason}));
            }
        };

        Callback<Void> callback = activity != null ? DoraemonTools.wrap(originCallback, Callback.class, activity) : originCallback;

        // 更新分组名称
        category.title = title;
        // The title has already been written onto the category object, so modifyCategory sends the
        // new name.
        IMModule.getInstance().getService(CategoryService.class).modifyCategory(category, callback);
    }

    @Override
    public void disbandCategory() {
        view.showLoading();
        Callback<Void> originCallback = new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onSuccess(Void data) {
                if (view.isActive()) {
                    view.onDisbandSuccess();
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (view.isActive()) {
                    // For this code, loading is dismissed and disband is enabled. For any other
                    // code, loading is dismissed and disband is disabled.
                    if ("130032".equals(code)) {
                        view.dismissLoading();
                        view.showError("", DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_category_disbanded));
                        view.setDisbandEnabled(true);
                    } else {
                        view.dismissLoading();
                        view.showError(code, reason);
                        view.setDisbandEnabled(false);
                    }
                }
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"Category Setting disband fail s:", code, " s2:", reason}));
            }
        };

        Callback<Void> callback = activity != null ? DoraemonTools.wrap(originCallback, Callback.class, activity) : originCallback;

        CategoryService service = IMEngine.getIMService(CategoryService.class);
        // The category is deleted by id; the outcome reaches the view through the callback above.
        service.deleteCategory(category.id, callback);
    }

    @Override
    public List<DingtalkConversation> getConversations() {
        // Returns the live list rather than a copy, so the view sees later additions and removals.
        return conversations;
    }

    @Override
    public boolean containsConversation(String cid) {
        return conversationMap.containsKey(cid);
    }

    @Override
    public void addConversation(Conversation conversation) {
        // Null conversations, null ids and ids already held are ignored.
        if (conversation != null && conversation.conversationId() != null && !containsConversation(conversation.conversationId())) {
            DingtalkConversation dc = new DingtalkConversation();
            dc.mConversation = conversation;
            conversations.add(dc);
            conversationMap.put(conversation.conversationId(), dc);

            // An id containing ':' is treated as one with a peer uid; only a positive uid triggers
            // a profile request, one per added conversation.
            if (conversation.conversationId().contains(":")) {
                long uid = ConversationUtils.getPeerUid(conversation.conversationId());
                if (uid > 0) {
                    List<Long> uList = new ArrayList<>();
                    uList.add(uid);
                    loadUserIcons(uList);
                }
            }
        }
    }

    @Override
    public void removeConversations(List<String> cids) {
        if (cids == null || cids.isEmpty()) {
            return;
        }

        // 这里不能使用for，否则使用对象remove在遍历器中可能报错
        ListIterator<DingtalkConversation> iterator = conversations.listIterator();
        // The loop also stops once the id list is empty; each removal through the iterator is
        // matched by a removal from the map under the same id.
        while (iterator.hasNext() && !cids.isEmpty()) {
            DingtalkConversation c = iterator.next();
            if (c != null && c.mConversation != null && cids.contains(c.mConversation.conversationId())) {
                iterator.remove();
                conversationMap.remove(c.mConversation.conversationId());
            }
        }
    }

    @Override
    public void loadConversations() {
        Callback<List<Conversation>> originCallback = new Callback<List<Conversation>>() {
            @Override
            public void onProgress(List<Conversation> data, int progress) {

            }

            @Override
            public void onSuccess(List<Conversation> data) {
                if (view.isActive()) {
                    // Peer uids are collected across the whole batch so that a single profile
                    // request covers every new conversation.
                    List<Long> uList = new ArrayList<>();

                    if (data != null) {
                        for (Conversation c : data) {
                            if (c != null && c.conversationId() != null) {
                                DingtalkConversation dc = new DingtalkConversation();
                                dc.mConversation = c;

                                // Conversations already in the map are skipped, so existing
                                // entries and their loaded avatars are kept.
                                if (!conversationMap.containsKey(c.conversationId())) {
                                    conversations.add(dc);
                                    conversationMap.put(c.conversationId(), dc);

                                    if (c.conversationId().contains(":")) {
                                        long uid = ConversationUtils.getPeerUid(c.conversationId());
                                        if (uid > 0) {
                                            uList.add(uid);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The list is redrawn right away without avatars; loadUserIcons redraws again
                    // once profiles arrive.
                    view.updateConversationList();

                    if (!uList.isEmpty()) {
                        loadUserIcons(uList);
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                // A failure is traced and shown through AndTools whether or not the view is
                // active.
                IMTraceUtils.trace("listConversations", StringUtils.concat(new String[]{"categorySettingPresenter listConversations fail s:", code, " s1:", reason}));
                AndTools.showError(code, reason);
            }
        };

        Callback<List<Conversation>> callback = activity == null ? originCallback : DoraemonTools.wrap(originCallback, Callback.class, activity);

        // Conversations are requested by the held category object.
        IMEngine.getIMService(ConversationService.class).listConversationsByCategoryId(category, callback);
    }

    private void loadUserIcons(List<Long> users) {
        if (users == null || users.isEmpty()) {
            return;
        }

        ApiEventListener originListener = new ApiEventListener() {

            @Override
            public void onDataReceived(Object data) {
                // The received data is cast to a list of UserProfileObject without a check.
                handleUserProfiles((List<UserProfileObject>) data);
            }

            @Override
            public void onException(String code, String reason) {

            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            public void handleUserProfiles(List<UserProfileObject> data) {
                if (data != null) {
                    for (UserProfileObject object : data) {
                        long uid = object.uid;

                        // 单聊会话id可能是 "自己:对方" 或 "对方:自己"
                        String myself = StringUtils.concat(new String[]{String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()), ":", String.valueOf(uid)});

                        DingtalkConversation cc = conversationMap.get(myself);
                        if (cc != null) {
                            ArrayList<UserIconObject> mediaIdList = new ArrayList<>();

                            UserIconObject icon = new UserIconObject();
                            icon.mediaId = object.avatarMediaId;
                            icon.nick = ContactInterface.getInterfaceImpl().getAlias(object);
                            mediaIdList.add(icon);

                            // Replaces any earlier icon list with one holding just this user's
                            // avatar and alias.
                            cc.mediaIdList = mediaIdList;
                        }

                        String peer = StringUtils.concat(new String[]{String.valueOf(uid), ":", String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid())});

                        cc = conversationMap.get(peer);
                        if (cc != null) {
                            ArrayList<UserIconObject> mediaIdList = new ArrayList<>();

                            UserIconObject icon = new UserIconObject();
                            icon.mediaId = object.avatarMediaId;
                            icon.nick = ContactInterface.getInterfaceImpl().getAlias(object);
                            mediaIdList.add(icon);

                            cc.mediaIdList = mediaIdList;
                        }
                    }

                    // One redraw after all profiles are processed, and only when data is non-null.
                    view.updateConversationList();
                }

            }
        };

        ApiEventListener listener = activity == null ? originListener : EventButlerUtil.wrap(originListener, ApiEventListener.class, activity);

        ContactInterface.getInterfaceImpl().getUserProfileList(users, listener, true);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // Unregisters from the service and clears the field so a second destroy does nothing.
        if (changeListener != null) {
            CategoryService categoryService = IMEngine.getIMService(CategoryService.class);
            categoryService.removeCategoryChangeListener(changeListener);
            changeListener = null;
        }
    }
}
