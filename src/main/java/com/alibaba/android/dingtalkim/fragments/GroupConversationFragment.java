package com.alibaba.android.dingtalkim.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The group list of the enterprise group picker: the live group conversations of the org in
 * "org_id" (any org when it is 0), only those the user in "user_id" owns while
 * "intent_key_only_show_my_group" is set. A tap hands the conversation to the hosting screen by
 * the local broadcast "choose_enterprise_group_conversation" (extra "conversation").
 */
public class GroupConversationFragment extends Fragment {

    private static final int LOAD_COUNT = 1000;

    private final List<Conversation> groups = new ArrayList<>();
    private final List<Conversation> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String query = "";
    private long userId;
    private long orgId;
    private boolean onlyMyGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong("user_id");
            orgId = args.getLong("org_id");
            onlyMyGroup = args.getBoolean("intent_key_only_show_my_group", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= shown.size() || getContext() == null) {
                    return;
                }
                Intent intent = new Intent("choose_enterprise_group_conversation");
                intent.putExtra("conversation", shown.get(position));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
        loadGroups();
        return listView;
    }

    private void loadGroups() {
        ConversationUtils.listLiveGroups(LOAD_COUNT, Conversation.TYPE_GROUP, this::onGroupsLoaded);
    }

    void onGroupsLoaded(List<Conversation> liveGroups) {
        groups.clear();
        for (Conversation conversation : liveGroups) {
            if (orgId > 0 && ConversationUtils.getOrgId(conversation) != orgId) {
                continue;
            }
            if (onlyMyGroup && conversation.getOwnerId() != userId) {
                continue;
            }
            groups.add(conversation);
        }
        refresh();
    }

    /** Shows only the groups whose title holds the text, ignoring case; empty text shows all. */
    public boolean search(String text) {
        query = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        refresh();
        return true;
    }

    private void refresh() {
        shown.clear();
        for (Conversation conversation : groups) {
            String title = conversation.title() == null ? "" : conversation.title();
            if (TextUtils.isEmpty(query) || title.toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(conversation);
            }
        }
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (Conversation conversation : shown) {
            adapter.add(conversation.title());
        }
        adapter.notifyDataSetChanged();
    }
}
