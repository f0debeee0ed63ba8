/*
 * Shows one of two group lists in an expandable list: the groups the user created or the groups
 * the user joined, chosen once in onCreate from the fragment arguments. The host activity sends
 * both lists through onGroupLoaded. The fragment keeps only the list that matches its mode, copies
 * it into its own groups list and redraws, keeping every group expanded and hiding the progress
 * view. Views are looked up in onCreateView, the adapter and listeners are set up in
 * onActivityCreated, and the listener is removed from the host in onDestroyView.
 */
package com.alibaba.android.dingtalkim.mygroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.MineGroupConversationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我创建的群、我加入的群（V2）
 */
public class MineGroupConversationFragmentV2 extends DingtalkBaseFragment implements MineGroupConversationActivity.OnGroupLoadedListener {
    public static final String TAG = MineGroupConversationFragmentV2.class.getSimpleName();

    private View progressView;
    private ExpandableListView groupListView;
    private RimetListEmptyView emptyView;
    private ExpandableGroupConversationAdapter adapter;
    private final List<GroupComponent> groups = new ArrayList<>();
    /**
     * Selects which of the two lists the fragment shows; the integer value matches what the
     * "intent_key_group_mode" argument carries.
     */
    public enum MODE {
        CREATE(0),
        JOIN(1);

        private final int value;

        MODE(int value) {
            this.value = value;
        }
        public int getValue(){
            return value;
        }

        /**
         * Maps 0 to CREATE and every other value, for example 1 or 7, to JOIN.
         */
        static MODE fromValue(int value){
            switch (value) {
                case 0:
                    return CREATE;
                case 1:
                    return JOIN;
                default:
                    return JOIN;
            }
        }
    }

    private MODE mode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // Bundle.getInt returns 0 for a missing key, so an argument bundle without
        // "intent_key_group_mode" gives CREATE.
        mode = MODE.fromValue(bundle.getInt("intent_key_group_mode"));

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_group_conversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base onCreateView because the lookups read mFragmentView.
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before the listener is registered, because an onGroupLoaded
        // callback goes straight into showGroups, which calls adapter.setData.
        setupList();
        setupListeners();
    }

    private void initViews() {
        progressView = mFragmentView.findViewById(R.id.rl_progress);
        groupListView = (ExpandableListView) mFragmentView.findViewById(R.id.group_list);
        emptyView = (RimetListEmptyView) mFragmentView.findViewById(R.id.list_empty_view);
    }


    private void setupList() {
        adapter = new ExpandableGroupConversationAdapter(getActivity());
        groupListView.setAdapter(adapter);
        adapter.setData(groups);
        emptyView.setEmptyIconFontResource(R.string.icon_group_fill);
        // Only the empty-state text depends on mode; the icon is shared and the action button is
        // hidden either way.
        if (mode == MODE.CREATE) {
            emptyView.setEmptyTextContent(R.string.dt_contact_group_empty_create);
        } else {
            emptyView.setEmptyTextContent(R.string.dt_contact_group_empty_join);
        }
        emptyView.findViewById(R.id.btn_empty_action).setVisibility(View.GONE);
    }

    private void setupListeners() {
        // Together with the consumed group clicks below and the expandGroup loop in showGroups,
        // this keeps every group open with its children visible.
        groupListView.setOnGroupCollapseListener(null);
        //设置点击监听事件，不需要展开折叠的功能
        groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //消费点击事件，分组保持展开
                return true;
            }
        });

        // Registration happens only under MineGroupConversationActivity; with any other host no
        // group data arrives this way and the progress view is left as it is.
        if (getActivity() instanceof MineGroupConversationActivity) {
            MineGroupConversationActivity activity = (MineGroupConversationActivity) getActivity();
            activity.addOnGroupLoadedListener(this);
        }
    }


    private void showGroups(List<GroupComponent> groupPairs) {
        // The list is replaced before the isAdded check, so data delivered while detached still
        // lands in groups; null or empty input leaves it empty.
        groups.clear();
        if (groupPairs != null && !groupPairs.isEmpty()) {
            groups.addAll(groupPairs);
        }

        if (!isAdded()) {
            return;
        }
        adapter.setData(groups);
        // Expands indices 0 to size-1; for three groups this calls expandGroup(0), (1) and (2).
        for (int i = 0; i < groups.size(); i++) {
            groupListView.expandGroup(i);
        }

        // Both branches hide the progress view; on an empty adapter the list hands display to
        // emptyView, which AdapterView shows while there is nothing to list.
        if (!adapter.isEmpty()) {
            groupListView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            groupListView.setEmptyView(emptyView);
        }
        TraceUtils.logTraceError("im", DingtalkBaseConsts.LOAD_CONV_TAG, "load gp sz="+groups.size());
    }


    @Override
    public void onGroupLoaded(List<GroupComponent> createdGroups, List<GroupComponent> joinedGroups) {
        // Only the list matching mode is passed on; the other argument is ignored.
        if (mode == MODE.CREATE) {
            showGroups(createdGroups);
        } else if (mode == MODE.JOIN) {
            showGroups(joinedGroups);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the host after the base teardown, so later loads no longer reach a
        // fragment whose views are gone.
        super.onDestroyView();
        //移除reload收取
        if (getActivity() instanceof MineGroupConversationActivity) {
            ((MineGroupConversationActivity) getActivity()).removeOnGroupLoadedListener(this);
        }
    }
}
