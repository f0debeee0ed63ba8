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
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * My groups: two tabs, the groups the current user owns and those the user joined. The activity
 * loads the group conversations once and hands both lists to the fragments that registered.
 */
public class ModularMineGroupConversationActivity extends IMBaseActivity {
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
        ConversationUtils.listLiveGroups(LOAD_COUNT, Conversation.TYPE_GROUP, this::onGroupsLoaded);
    }

    /** Splits the live groups by owner, and within each list puts the internal groups before the external ones. */
    void onGroupsLoaded(List<Conversation> liveGroups) {
        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        GroupComponent createdInternal = new GroupComponent(getString(R.string.mine_group_internal));
        GroupComponent createdExternal = new GroupComponent(getString(R.string.group_type_external));
        GroupComponent joinedInternal = new GroupComponent(getString(R.string.mine_group_internal));
        GroupComponent joinedExternal = new GroupComponent(getString(R.string.group_type_external));
        for (Conversation conversation : liveGroups) {
            boolean external = ConversationUtils.isExternalConversation(conversation);
            if (conversation.getOwnerId() == uid) {
                (external ? createdExternal : createdInternal).conversations.add(conversation);
            } else {
                (external ? joinedExternal : joinedInternal).conversations.add(conversation);
            }
        }
        createdGroups = nonEmpty(createdInternal, createdExternal);
        joinedGroups = nonEmpty(joinedInternal, joinedExternal);
        for (OnGroupLoadedListener listener : new ArrayList<>(listeners)) {
            listener.onGroupLoaded(createdGroups, joinedGroups);
        }
    }

    /** The sections that hold groups: the list's fragment expands each section it is given. */
    private static List<GroupComponent> nonEmpty(GroupComponent... sections) {
        List<GroupComponent> result = new ArrayList<>();
        for (GroupComponent section : sections) {
            if (!section.conversations.isEmpty()) {
                result.add(section);
            }
        }
        return result;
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
