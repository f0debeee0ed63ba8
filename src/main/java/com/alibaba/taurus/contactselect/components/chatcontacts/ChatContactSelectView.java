package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;

import java.util.ArrayList;

/**
 * The chat list of a chat picker. The full recent list is grouped (myself, recently forwarded,
 * recent chats); the pinned-only and entrance lists are plain. Checking a row goes to the click
 * listener that the component sets; scrolling to the end asks the presenter for the next page.
 */
public class ChatContactSelectView extends BaseContactSelectComponentView<ChatContactSelectVO, ChatContactSelectPresenter> {
    private final View rootView;
    private final TaurusPageableRecyclerView recyclerView;
    private final TaurusEmptyView emptyView;
    private final ChatContactListAdapter adapter;

    public ChatContactSelectView(Activity activity) {
        super(activity);
        Intent intent = activity.getIntent();
        boolean grouped = !intent.getBooleanExtra("chat_only_top", false) && intent.getLongExtra("entranceId", 0L) <= 0;
        boolean multiMode = ContactSelectDataStore.getInstance()
                .getMultiSelectViewModel(intent.getStringExtra("selectSupportMultiViewModel"))
                .getMultiModeData().isMultiMode();
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_chat_group_select, null);
        recyclerView = rootView.findViewById(R.id.rv_list);
        emptyView = rootView.findViewById(R.id.view_empty);
        adapter = new ChatContactListAdapter(new ArrayList<>(0), contactSelectViewModel.getContactSelectData().getValue(),
                params, multiMode, grouped);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(view -> {
            if (getPresenter() != null) {
                getPresenter().loadMoreContacts();
            }
        });
    }

    public void setClickListener(ChatContactListAdapter.OnChatContactClickListener clickListener) {
        adapter.setClickListener(clickListener);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void setData(ChatContactSelectVO vo) {
        super.setData(vo);
        boolean empty = vo == null || vo.contactList == null || vo.contactList.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (vo != null) {
            adapter.updateItems(vo.contactList, vo.recentForwardList);
        }
        // Paging stops once the model reports no more rows.
        recyclerView.setPageable(vo != null && vo.hasMore);
        recyclerView.setEnd(vo == null || !vo.hasMore);
    }
}
