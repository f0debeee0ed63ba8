/*
 * Shows the user's groups in a pageable recycler view and acts on a tapped group according to the
 * selection mode in params. initView runs inside the constructor, so the adapter receives params
 * and viewModel as they stand after the base constructor. The presenter arrives later through
 * setPresenter; the single-choice tap path and load-more both call it, so it has to be set before
 * the user can interact. setData fills the adapter with a page of items, and resetList empties it
 * and re-enables paging so a new round of loading can start.
 */
package com.alibaba.taurus.contactselect.components.group;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.BaseContactSelectComponentView;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.List;

public class MyGroupSelectView extends BaseContactSelectComponentView<List<MyGroupSelectVO.Item>, MyGroupSelectPresenter> {
    private View rootView;
    private TaurusPageableRecyclerView recyclerView;
    private TaurusEmptyView emptyView;
    private MyGroupSelectAdapter adapter;
    private MyGroupSelectPresenter presenter;
    private int selectType;

    public MyGroupSelectView(Activity activity, int selectType) {
        super(activity);
        this.selectType = selectType;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_chat_group_select, null);
        recyclerView = rootView.findViewById(R.id.rv_list);
        emptyView = rootView.findViewById(R.id.view_empty);

        // The adapter starts empty and gets its rows from setData or resetList.
        adapter = new MyGroupSelectAdapter(activity, new ArrayList<>(0), params, viewModel);
        adapter.setGroupClickListener((model, view, position) -> onItemClick(model, view, position));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(pageableRecyclerView -> onLoadMore(pageableRecyclerView));
    }

    private void onItemClick(ContactSelectModel model, View view, int position) {
        // The modes are checked in order: chooseGroupMember takes priority over
        // supportMultiChoose, and anything else is treated as single choice.
        if (params.chooseGroupMember) {
            // Stores the tapped group's conversation id in params, then opens the recipient page,
            // passing on the current activity's extras and the group title.
            params.conversationId = model.getConversation().conversationId();
            ARouter.getInstance()
                    .build("/contactselect/select_recipient.html")
                    .with(activity.getIntent().getExtras())
                    .withString("groupMemberTitle", model.getConversation().title())
                    .navigation(activity);
        } else if (params.supportMultiChoose) {
            // 处理多选逻辑
            if (viewModel.getContactSelectData().getValue().contains(model)) {
                viewModel.getContactSelectData().removeContact(model);
            } else {
                viewModel.getContactSelectData().addContact(model);
            }
            // Only the tapped row is rebound, so its selection state redraws after the toggle
            // above without refreshing the whole list.
            adapter.notifyItemChanged(position);
        } else {
            // 选中某一项后立即发送完成事件
            viewModel.getContactSelectData().clear();
            viewModel.getContactSelectData().addContact(model);
            // Because the selection was cleared before addContact, it now holds only this model,
            // and that one-element selection is what the finish event carries as its data.
            Event<Object> event = new Event<>("EVENT_SELECT_FINISH");
            event.data = viewModel.getContactSelectData().getValue();
            presenter.dispatchEvent(event);
        }
    }

    /**
     * The pageable view passed in is not used; the presenter decides what to load next.
     */
    private void onLoadMore(TaurusPageableRecyclerView pageableRecyclerView) {
        // 加载更多数据
        presenter.loadMoreGroup();
    }

    @Override
    public void setPresenter(MyGroupSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void setData(List<MyGroupSelectVO.Item> data) {
        super.setData(data);

        // Data that is not empty hides the empty view and replaces the adapter's items. Null or
        // empty data leaves the adapter and the empty view as they are and switches paging off.
        if (data != null && data.size() != 0) {
            emptyView.setVisibility(View.GONE);
            adapter.setItems(data);
        } else {
            recyclerView.setEnd(false);
            recyclerView.setPageable(false);
        }
    }

    /**
     * Switches paging back on and empties the adapter; nothing happens when rv_list was not found
     * in the layout.
     */
    public void resetList() {
        if (recyclerView != null) {
            recyclerView.setEnd(true);
            recyclerView.setPageable(true);
            adapter.setItems(new ArrayList<>());
        }
    }
}
