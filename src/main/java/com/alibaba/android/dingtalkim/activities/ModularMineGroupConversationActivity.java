package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.mygroup.GroupComponent;
import com.alibaba.android.dingtalkim.mygroup.ModularMineGroupConversationFragmentV2;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * My groups: two tabs, the groups the current user owns and those the user joined. The activity
 * loads the group conversations once and hands both lists to the fragments that registered.
 */
public class ModularMineGroupConversationActivity extends IMBaseActivity {
    private static final String TAG = "ModularMineGroupConversationActivity";
    /** Upper bound of conversations read from the local store. */
    private static final int LOAD_COUNT = 2000;

    public interface OnGroupLoadedListener {
        void onGroupLoaded(List<GroupComponent> createdGroups, List<GroupComponent> joinedGroups);
    }

    private final List<OnGroupLoadedListener> listeners = new ArrayList<>();
    private List<GroupComponent> createdGroups;
    private List<GroupComponent> joinedGroups;
    private TextView createdTab;
    private TextView joinedTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_group_conversation);
        setTitle(R.string.contact_select_my_group);
        createdTab = (TextView) findViewById(R.id.tv_tab_created);
        joinedTab = (TextView) findViewById(R.id.tv_tab_joined);
        createdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(ModularMineGroupConversationFragmentV2.MODE.CREATE);
            }
        });
        joinedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMode(ModularMineGroupConversationFragmentV2.MODE.JOIN);
            }
        });
        showMode(ModularMineGroupConversationFragmentV2.MODE.fromValue(
                getIntent().getIntExtra("intent_key_group_mode", ModularMineGroupConversationFragmentV2.MODE.CREATE.getValue())));
        loadGroups();
    }

    private void showMode(ModularMineGroupConversationFragmentV2.MODE mode) {
        createdTab.setSelected(mode == ModularMineGroupConversationFragmentV2.MODE.CREATE);
        joinedTab.setSelected(mode == ModularMineGroupConversationFragmentV2.MODE.JOIN);
        Fragment fragment = new ModularMineGroupConversationFragmentV2();
        Bundle args = new Bundle();
        args.putInt("intent_key_group_mode", mode.getValue());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_group_container, fragment).commitAllowingStateLoss();
    }

    private void loadGroups() {
        ConversationService service = IMEngine.getIMService(ConversationService.class);
        if (service == null) {
            onGroupsLoaded(null);
            return;
        }
        service.listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                onGroupsLoaded(conversations);
            }

            @Override
            public void onException(String code, String reason) {
                IMLogger.logError(TAG, "list conversations failed: " + code + " " + reason);
                onGroupsLoaded(null);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, LOAD_COUNT, Conversation.TYPE_SINGLE | Conversation.TYPE_GROUP);
    }

    /**
     * Keeps live group conversations only, splits them by owner, and within each list puts the
     * internal groups before the external ones.
     */
    void onGroupsLoaded(List<Conversation> conversations) {
        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        GroupComponent createdInternal = new GroupComponent(getString(R.string.mine_group_internal));
        GroupComponent createdExternal = new GroupComponent(getString(R.string.group_type_external));
        GroupComponent joinedInternal = new GroupComponent(getString(R.string.mine_group_internal));
        GroupComponent joinedExternal = new GroupComponent(getString(R.string.group_type_external));
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (conversation == null || conversation.type() != Conversation.TYPE_GROUP
                        || conversation.status() != Conversation.ConversationStatus.NORMAL) {
                    continue;
                }
                boolean external = ConversationUtils.isExternalConversation(conversation);
                if (conversation.getOwnerId() == uid) {
                    (external ? createdExternal : createdInternal).conversations.add(conversation);
                } else {
                    (external ? joinedExternal : joinedInternal).conversations.add(conversation);
                }
            }
        }
        createdGroups = new ArrayList<>();
        createdGroups.add(createdInternal);
        createdGroups.add(createdExternal);
        joinedGroups = new ArrayList<>();
        joinedGroups.add(joinedInternal);
        joinedGroups.add(joinedExternal);
        for (OnGroupLoadedListener listener : new ArrayList<>(listeners)) {
            listener.onGroupLoaded(createdGroups, joinedGroups);
        }
    }

    /** A listener that registers after the load gets the lists at once. */
    public void addOnGroupLoadedListener(OnGroupLoadedListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (createdGroups != null) {
            listener.onGroupLoaded(createdGroups, joinedGroups);
        }
    }

    public void removeOnGroupLoadedListener(OnGroupLoadedListener listener) {
        listeners.remove(listener);
    }
}
