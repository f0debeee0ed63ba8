/*
 * Shows the classified messages in a sticky-header grid, with four columns for images and videos
 * and one column otherwise, and drives paging through the presenter. When scrolling stops with the
 * last item visible, the page counter goes up and the presenter is asked for the next batch with
 * the current keyword. search resets the page counter and the presenter's paging state before
 * asking again. render passes the adapter whether the batch is page 1, and an item click opens the
 * chat at that message.
 */
package com.alibaba.taurus.im.chatmsg.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.dingtalk.permission.compat.util.common.ToastUtils;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.taurus.im.chatmsg.component.model.BaseChatMsgClassifyListModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊分类 view - 自由组合 UI 与逻辑
 *
 */
public class ChatMsgClassifyListComponentView extends BaseComponentView<ChatMsgClassifyListComponentVO,
    ChatMsgClassifyListComponentPresenter> implements AdapterView.OnItemClickListener, TaurusPageableRecyclerView.OnLoadMoreListener {

    /**
     * Applied as the grid's vertical spacing only in category 2.
     */
    private int verticalSpacing = 20; // card 间距
    private View rootView;
    private StickyGridHeadersGridView gridView;
    private List<BaseChatMsgClassifyListModel> models;
    private List<PhotoObject> photos;
    private ChatMsgClassifyListComponentPresenter presenter;
    private Activity activity;
    private int classifyType;
    private ChatMsgClassifyAdapter adapter;

    /** 给分页用的一些参数 */
    private String searchKeyword ;
    /**
     * Starts at 1. Only the check page == 1 in render reads it.
     */
    private int page = 1;
    private int firstVisibleIndex ;

    ChatMsgClassifyListComponentView(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_chatmsg_classify, null);

        gridView = (StickyGridHeadersGridView)rootView.findViewById(R.id.stickyListView);
        gridView.requestFocus();
        photos = new ArrayList<>();
        // Uses the same category key as the presenter's bundle, with 0 when it is absent.
        classifyType = activity.getIntent().getIntExtra("chatmsg_classify_type", 0);

        /** 图片类型需要动态改变为 4列 */
        if (classifyType == 3) {
            gridView.setNumColumns(4);
        } else {
            gridView.setNumColumns(1);
        }

        adapter = new ChatMsgClassifyAdapter(activity, classifyType);
        gridView.setAdapter(adapter);
        /** 滚动到底部时加载更多 */
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /** 当停止滚动并且处于底部的时候 */
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    /** 加载更多 */
                    page++;
                    // presenter must already be set through setPresenter. searchKeyword stays null
                    // until search has been called.
                    presenter.getSearchResult(searchKeyword);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisibleIndex = firstVisibleItem;
            }
        });

        adapter.setOnItemClickListener(this);

        if (classifyType == 2) {
            gridView.setBackgroundColor(activity.getResources().getColor(R.color.taurusColorBackground));
            gridView.setVerticalSpacing(verticalSpacing);
        }
    }

    /**
     * This only advances the page counter and requests nothing.
     */
    @Override
    public void onLoadMore(TaurusPageableRecyclerView view) {
        /** 加载更多 */
        page++;
    }

    @Override
    public void setPresenter(ChatMsgClassifyListComponentPresenter componentPresenter) {
        this.presenter = componentPresenter;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void render(ChatMsgClassifyListComponentVO componentVO) {
        super.render(componentVO);
        /** 这个是为了分页加载 做区分 */
        List<BaseChatMsgClassifyListModel> localModels = componentVO.models == null ? new ArrayList<>() : componentVO.models;
        // localModels is never null, so an empty batch still reaches the adapter.
        adapter.updateModels(localModels, page == 1);
        // The adapter's current list is kept so click positions index the same list the grid
        // displays.
        models = adapter.getModels();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemLayout, int position, long id) {
        AIMMessage message = models.get(position).getMessage();
        String conversationId = activity.getIntent().getStringExtra("conversation_id");
        // Locates the message by its mid, because the model's message id holds the creation time.
        IMUtils.openChatAndLocateMessage(activity, conversationId, message.mid);
    }

    /*
        搜索
     */
    public void search(String keyword) {

        /** 每次重新搜索的时候要重新 计数 */
        this.searchKeyword = keyword;
        page = 1;
        // The reset must come before the fetch, so the new query starts from the current time
        // instead of the old end time.
        presenter.resumeSearchEndTime();
        presenter.getSearchResult(searchKeyword);
    }

    void showToast(String message) {
        ToastUtils.show(activity, message);
    }
}
