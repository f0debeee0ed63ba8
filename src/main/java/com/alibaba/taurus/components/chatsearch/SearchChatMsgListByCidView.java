/*
 * Builds the conversation message-search screen and routes user actions to the presenter. The
 * constructor inflates the layout and wires up the list, adapter, text watcher, error reset,
 * load-more and IME handlers. It also prefills the keyword and title from the activity's intent
 * extras. A search action or an error-view reset starts a fresh search, load-more asks for the
 * next page, and bindData redraws either the list or the empty tip. Row taps open the chat at the
 * tapped message after a delay, and both back and cancel close the activity.
 */
package com.alibaba.taurus.components.chatsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.dinggov.ui.adapter.TextWatcherAdapter;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.ClearableEditText;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.ui.widget.TaurusTextView;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.utils.KeyBoardUtils;
import com.alibaba.taurus.utils.NavigatorUtil;

import java.util.ArrayList;

public class SearchChatMsgListByCidView
        extends BaseComponentView<SearchChatMsgListByCidVO, SearchChatMsgListByCidPresenter>
        implements View.OnClickListener, SearchChatMsgListByCidAdapter.OnChatClickListener {

    private View rootView;
    private TextView emptyTipView;
    private TaurusEmptyView errorView;
    private ClearableEditText searchEditText;
    private TaurusTextView titleView;
    private TaurusPageableRecyclerView recyclerView;
    private SearchChatMsgListByCidAdapter adapter;
    private View cancelView;
    private View watermarkView;
    private SearchChatMsgListByCidPresenter presenter;

    private Activity activity;
    private String keyword;


    public SearchChatMsgListByCidView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws. The activity's intent, result and
        // finish are used later.
        activity = (Activity) context;

        rootView = LayoutInflater.from(context).inflate(R.layout.chatmsg_search_component_view, null);
        recyclerView = rootView.findViewById(R.id.search_recycler_view);
        rootView.findViewById(R.id.itv_back).setOnClickListener(this);
        emptyTipView = rootView.findViewById(R.id.search_empty_tip);
        titleView = rootView.findViewById(R.id.search_chat_title);
        searchEditText = rootView.findViewById(R.id.search_edit_text);
        cancelView = rootView.findViewById(R.id.search_cancel);
        errorView = rootView.findViewById(R.id.search_error_view);
        watermarkView = rootView.findViewById(R.id.search_watermark);

        cancelView.setOnClickListener(this);


        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SearchChatMsgListByCidAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setChatClickListener(this);

        searchEditText.addTextChangedListener(new WatcherAdapter());
        errorView.setOnResetClickListener(this::onResetClick);
        recyclerView.setOnLoadMoreListener(this::onLoadMore);
        searchEditText.setOnEditorActionListener(this::onEditorAction);

        Bundle args = activity.getIntent().getExtras();

        // Without extras, the field stays blank, keyword stays null and the title is not set.
        if (args != null) {
            keyword = args.getString("keyword");
            searchEditText.setText(keyword);
            titleView.setText(String.format(context.getString(R.string.search_chat_title_format),
                    args.getString("chat_title")));
        }

    }

    /**
     * Uses the field's current text rather than the last searched keyword, and does nothing when
     * that text is empty.
     */
    private void onResetClick(View view) {
        if (searchEditText.getText() != null) {
            keyword = searchEditText.getText().toString();
            if (!StringUtil.isEmpty(keyword)) {
                presenter.searchChatMsg(keyword, true);
            }
        }
    }

    /**
     * Paging is switched off right after the request. bindData switches it back on from hasMore
     * for non-empty results, and showError also switches it on.
     */
    private void onLoadMore(TaurusPageableRecyclerView view) {
        presenter.searchChatMsg(keyword, false);
        recyclerView.setPageable(false);
    }

    /**
     * keyword is refreshed from the field on every editor action, including ones that are not
     * searches. Only IME_ACTION_SEARCH with non-empty text hides the keyboard, turns off paging
     * and runs a reset search, returning true to consume the event. Every other case returns
     * false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        keyword = searchEditText.getText() + "";
        if (!StringUtil.isEmpty(keyword)) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyBoardUtils.hideKeyboard((Activity) mContext);
                recyclerView.setPageable(false);
                getPresenter().searchChatMsg(keyword, true);
                return true;
            }
        }
        return false;
    }


    @Override
    public void setPresenter(SearchChatMsgListByCidPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public SearchChatMsgListByCidPresenter getPresenter() {
        return presenter;
    }

    /**
     * An empty record list shows the empty tip with the current keyword, clears the adapter and
     * leaves the pageable state unchanged. Otherwise paging and the end marker follow hasMore; for
     * example, hasMore true keeps load-more on and the end marker off.
     */
    @Override
    public void bindData(SearchChatMsgListByCidVO vo) {
        super.bindData(vo);
        errorView.setVisibility(View.GONE);
        if (vo.getRecords().size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText(String.format(activity.getString(R.string.search_empty_chat_result_tip_format),
                    keyword));
            adapter.setRecords(new ArrayList<>(0));
        } else {
            recyclerView.setPageable(vo.hasMore);
            recyclerView.setEnd(!vo.hasMore);
            emptyTipView.setVisibility(View.GONE);
            adapter.setRecords(vo.getRecords());
        }
    }

    /**
     * Switches paging back on and shows the error view, whose reset button runs onResetClick.
     */
    @Override
    public void showError() {
        super.showError();
        recyclerView.setPageable(true);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by back and cancel. Both hide the keyboard and finish the activity, but only cancel
     * sets RESULT_OK first.
     */
    @Override
    public void onClick(View v) {
        KeyBoardUtils.hideKeyboard((Activity) mContext);
        if (v == cancelView) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.finish();
    }

    /**
     * Posts the navigation through ThreadPool.postDelayed with a delay of 200. It passes the
     * message's conversation id and its message id converted to a string.
     */
    @Override
    public void onChatClick(View view, SearchChatRecordModel searchChatRecordModel) {
        ThreadPool.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                NavigatorUtil.openChat(
                        mContext, searchChatRecordModel.searchResult.getMessage().conversation().conversationId(),
                        String.valueOf(searchChatRecordModel.searchResult.getMessage().messageId()));
            }
        }, 200);
    }

    /**
     * Clears the shown rows as soon as the field becomes empty. Typing never starts a search;
     * searches only run from the IME search action or the error reset.
     */
    class WatcherAdapter extends TextWatcherAdapter {
        private WatcherAdapter() {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() == 0 && adapter != null) {
                adapter.setRecords(new ArrayList<>(0));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }


    }
}
