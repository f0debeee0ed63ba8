/*
 * Shows a tabbed pager of ding lists for all, unread and sent dings, plus a new-comment tab when
 * comments are enabled. Each page is a sticky RecyclerView that the inner ViewPagerAdapter builds
 * on demand. Selecting a page, or the startup unread-count check, calls loadTabData, which asks
 * the presenter for the first page of that tab. Presenter results come back through bindData,
 * which diffs the new items into the page's adapter and updates the tab badges. Scrolling a page
 * to its edge calls loadMoreData, using the first or last item as the cursor. A read-status
 * receiver, registered in the constructor and removed in onDestroy, updates lists and badges when
 * dings are read elsewhere.
 */
package com.alibaba.taurus.android.ding.components.dinglist;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.ui.widget.TaurusStickyRecyclerView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.ding.components.dinglist.widget.DingListTabLayout;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.android.ding.model.DingListUnReadModel;
import com.alibaba.taurus.android.ding.tools.DingActionSheetHelper;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.ding.model.dinglist.AudioPlayInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListComponentVO;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.ding.model.dinglist.DingListVO;
import com.alibaba.taurus.ding.readinfo.DingMsgReadStatusChangedMessage;
import com.alibaba.taurus.ding.tools.DingAudioPlayer;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.model.ding.DingModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class DingListComponentView extends BaseComponentView<DingListComponentVO, DingListComponentPresenter> implements View.OnClickListener {

    /**
     * Tag passed to the error and warning log calls in this view.
     */
    private final String TAG = "DingListComponentView";

    private View rootview;
    private DingListTabLayout tabLayout;
    private ViewPager viewPager;
    private final ViewPagerAdapter pagerAdapter;
    private TaurusEmptyView emptyView;
    private IconFontImageView addButton;
    /**
     * Created in the constructor only after pagerAdapter and tabs exist, because it keeps
     * references to both; removed again in onDestroy.
     */
    private DingReadStatusMessageReceiver readStatusReceiver;
    private DingListComponentPresenter presenter;
    /**
     * Rebuilt every time a more icon is tapped, so it always holds the labels for the item that
     * was tapped.
     */
    private DingActionSheetHelper actionSheetHelper;
    /**
     * Item whose more menu was opened last. The action sheet callback only passes a label and a
     * position, so actionSheetListener and canModify read the item from here.
     */
    private DingListItemVO selectedItem;

    /**
     * Tab models in page order: all, unread, sent, then new_comment when enabled, so there are 3
     * or 4 entries. The same list instance is shared with pagerAdapter and readStatusReceiver, so
     * changes to its items are seen by all three.
     */
    private List<DingListVO> tabs = null;

    private boolean autoRefresh = true;
    /**
     * Static, so it is shared by every instance. The first page listener keeps it in step with the
     * selected page. Item clicks, recall and delete use it as the page index.
     */
    public static int currentPage = 0;
    /**
     * Preference key that records whether the one-time modify tip toast has already been shown.
     */
    public static final String FIRST_MODIFY_DING_KEY = "first_modify_ding";
    private Activity activity;

    //修改待办时长限制24小时
    private int modifyWindowMillis = 24 * 60 * 60 * 1000;


    public DingListComponentView(Activity activity) {
        super(activity);
        this.activity = activity;
        rootview = LayoutInflater.from(activity).inflate(R.layout.ding_list_content_ding, null);
        tabLayout = (DingListTabLayout) rootview.findViewById(R.id.ding_sliding_tab);
        viewPager = (ViewPager) rootview.findViewById(R.id.ding_list_view_pager);
        emptyView = (TaurusEmptyView) rootview.findViewById(R.id.ding_list_empty_tip);
        emptyView.showDefaultEmptyText(DingUtils.formatWithDingAlias(activity.getString(R.string.ding_has_no_messages)));
        emptyView.showDefaultEmptyImage(true);
        // Keeps one page on each side of the current page alive. Pages further away are removed
        // from the container by destroyItem.
        viewPager.setOffscreenPageLimit(1);
        addButton = rootview.findViewById(R.id.ding_add_icon);
        addButton.setOnClickListener(this);

        // tabs must be built before the adapter, because the adapter keeps this list reference
        // instead of copying it.
        initTabs();
        pagerAdapter = new ViewPagerAdapter(tabs);
        pagerAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pageIndex, View view, DingListItemVO item) {
                onItemClicked(pageIndex, view, item);
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // Reset here because currentPage is static and may still hold the page index from an
        // earlier instance.
        currentPage = 0;

        // This listener only records the selected page. The listener that reloads data on
        // selection is added in bindPresenter.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Placed after the adapter is created, because the receiver is handed pagerAdapter and
        // tabs.
        registerReceiver();

        // The tab strip is attached last, after the pager already has its adapter.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Maps a page index to the matching presenter request, passing a null cursor and "down" to
     * fetch the first page. The result arrives later through bindData. presenter must already be
     * bound. For an index outside 0 to 3, only the loading indicator is shown.
     */
    public void loadTabData(int index) {
        showLoading();

        if (index == 0) {
            presenter.getAllDingList(null, "down");
        } else if (index == 1) {
            presenter.getUnreadDingList(null, "down");
        } else if (index == 2) {
            presenter.getSentDingList(null, "down");
        } else if (index == 3) {
            presenter.getDingCommentList(null, "down");
        }
    }

    /**
     * Reloads the first page of whatever page the pager currently shows.
     */
    public void refreshCurrentTab() {
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            loadTabData(index);
        }
    }

    /**
     * The first argument of each DingListVO is the cursor key that loadMoreData switches on. Every
     * list starts empty, so each adapter begins with no rows. Code elsewhere treats index 1 as
     * unread and index 3 as comments, which depends on this order.
     */
    private void initTabs() {
        tabs = new ArrayList<>(4);
        DingListVO all = new DingListVO("all", activity.getResources().getString(R.string.ding_list_tab_all), new ArrayList<>(0));
        DingListVO unread = new DingListVO("unread", activity.getResources().getString(R.string.ding_list_tab_unread), new ArrayList<>(0));
        DingListVO send = new DingListVO("sent", activity.getResources().getString(R.string.ding_list_tab_sent), new ArrayList<>(0));
        tabs.add(all);
        tabs.add(unread);
        tabs.add(send);

        if (DingKitUtils.isCommentEnabled()) {
            DingListVO dingComment = new DingListVO("new_comment", activity.getResources().getString(R.string.ding_list_tab_comment), new ArrayList<>(0));
            tabs.add(dingComment);
        }
    }

    private void registerReceiver() {
        // Passes this view, the tab strip, the adapter and the shared tabs list. The receiver
        // holds the first three through weak references and checks each one before use.
        readStatusReceiver = new DingReadStatusMessageReceiver(DingListComponentView.this, tabLayout, pagerAdapter, tabs);
        BundlePlatform.registerReceiver(DingMsgReadStatusChangedMessage.class, readStatusReceiver);
    }

    /**
     * Stores the presenter for this view and for the adapter's load-more requests. It then adds a
     * second page listener that refreshes the empty tip and reloads whichever page is selected.
     * Finally it fetches unread counts to choose the first page: unread dings go to page 1,
     * otherwise unread comments (with comments enabled) go to page 3, otherwise page 0. For
     * example, unreadCount 0 and unreadCommentCount 2 with comments enabled selects page 3.
     */
    @Override
    public void bindPresenter(DingListComponentPresenter presenter) {
        this.presenter = presenter;
        pagerAdapter.setPresenter(presenter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEmptyView();
                loadTabData(position);
            }
        });
        // setCurrentItem(1) or setCurrentItem(3) moves away from page 0, so it fires
        // onPageSelected, and the listener above loads that tab.
        presenter.getUnReadCount(new BaseServiceCallBack<DingListUnReadModel>() {
            @Override
            public void onSuccess(DingListUnReadModel model) {
                if (model.unreadCount > 0) {
                    //如果未读钉钉大于0则定位到待读
                    viewPager.setCurrentItem(1);
                } else if (model.unreadCommentCount > 0 && DingKitUtils.isCommentEnabled()) {
                    //如果未读钉钉评论大于0则定位到钉钉评论
                    viewPager.setCurrentItem(3);
                } else {
                    resetToAllTab();
                }
            }

            @Override
            public void onError(BaseErrorMessage message) {
                // On failure the All tab is still loaded, so the view does not stay empty.
                GDLogUtil.e("TaurusIm", TAG, message.errorMsg);
                resetToAllTab();
            }
        });
    }

    /**
     * ViewPager fires onPageSelected only when the page actually changes. Since the pager normally
     * starts on page 0, this method refreshes the empty tip and loads page 0 itself instead of
     * relying on the listener.
     */
    private void resetToAllTab() {
        viewPager.setCurrentItem(0);
        updateEmptyView();
        loadTabData(0);

    }

    @Override
    public View getView() {
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyView();
    }

    /**
     * Shows the empty tip when there are no tabs or when the tab model for the current page has no
     * items. Otherwise it hides the tip.
     */
    public void updateEmptyView() {
        if (CollectionUtils.isEmpty(tabs) || CollectionUtils.isEmpty(tabs.get(viewPager.getCurrentItem()).items)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies each non-null list in the result to a fixed page: downList to 0, upList to 1,
     * unreadList to 2, readList to 3. The badge numbers come from the last non-null list in that
     * order. Its count goes to badge 1, and its total goes to badge 3 when comments are enabled.
     * For example, a result with only upList, count 5 and total 2, sets badge 1 to 5 and badge 3
     * to 2.
     */
    @Override
    public void bindData(DingListComponentVO vo) {
        if (vo == null) {
            return;
        }
        int unreadCount = 0;
        int commentCount = 0;
        if (vo.downList != null && vo.downList.items != null) {
            updateTab(0, tabs.get(0), vo.downList, vo.fetchDirection);
            unreadCount = vo.downList.count;
            commentCount = vo.downList.total;
        }
        if (vo.upList != null && vo.upList.items != null) {
            updateTab(1, tabs.get(1), vo.upList, vo.fetchDirection);
            unreadCount = vo.upList.count;
            commentCount = vo.upList.total;
        }
        if (vo.unreadList != null && vo.unreadList.items != null) {
            updateTab(2, tabs.get(2), vo.unreadList, vo.fetchDirection);
            unreadCount = vo.unreadList.count;
            commentCount = vo.unreadList.total;
        }
        if (vo.readList != null && vo.readList.items != null) {
            updateTab(3, tabs.get(3), vo.readList, vo.fetchDirection);
            unreadCount = vo.readList.count;
            commentCount = vo.readList.total;
        }
        tabLayout.setUnreadCount(1, unreadCount);
        if (DingKitUtils.isCommentEnabled()) {
            tabLayout.setUnreadCount(3, commentCount);
        }
        DingLogger.logWarn(TAG, "unreadCount:" + unreadCount + "---commentsUnread:" + commentCount);
        // The base class receives the data only after the pages have been updated. The empty tip
        // is then re-evaluated against the new items.
        super.bindData(vo);
        updateEmptyView();
    }

    /**
     * Computes the DiffUtil result between the tab model's current items and the new items, before
     * the adapter receives the new list. If the page has not been built yet, it returns without
     * copying total and count. Otherwise it copies them into the tab model, which the receiver
     * later uses to decrement the unread badge. Then it hands the list to the adapter and replays
     * the diff as range notifications.
     */
    private void updateTab(int pageIndex, DingListVO listVO, DingListVO newListVO, String direction) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(listVO.items, newListVO.items));
        // ViewPager builds pages lazily, so views has no entry for a page that has never been
        // shown.
        if (pagerAdapter.getViews().get(pageIndex) == null) {
            return;
        }
        if (listVO != null && newListVO != null) {
            listVO.total = newListVO.total;
            listVO.count = newListVO.count;
        }

        final DingListViewAdapter adapter = (DingListViewAdapter) pagerAdapter.getViews().get(pageIndex).getAdapter();
        TaurusStickyRecyclerView rv = pagerAdapter.getViews().get(pageIndex);
        // loadMoreData turns paging off while a request is in flight. A response turns it back on
        // here.
        rv.setPageable(true);
        // Only "down" fetches update the end-of-list flag. When hasMore is false, further downward
        // load-more is stopped.
        if (TextUtils.equals("down", direction)) {
            if (newListVO.hasMore) {
                rv.setDownsideLoadEnd(false);
            } else {
                rv.setDownsideLoadEnd(true);
            }
        }
        adapter.updateItems(newListVO.items);
        // Passing the diff as insert, remove, move and change ranges lets the RecyclerView animate
        // only the rows that differ.
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                adapter.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                adapter.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                adapter.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                adapter.notifyItemRangeChanged(position, count, payload);
            }
        });
    }

    /**
     * Removes the read-status receiver and stops the shared audio player, so no playback continues
     * after the view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        DingAudioPlayer.getInstance().stop();
    }

    private void unregisterReceiver() {
        BundlePlatform.unregisterReceiver(DingMsgReadStatusChangedMessage.class, readStatusReceiver);
    }

    @Override
    public void onClick(View v) {
        // DingUtils.isThrottled guards against repeated taps. The create route is opened with
        // source type new_ding and a contact-select scene tag.
        if (v.getId() == addButton.getId()) {
            if (!DingUtils.isThrottled()) {
                Bundle bundle = new Bundle();
                bundle.putString("DingSourceType", "new_ding");
                bundle.putString("ContactRemoteSelectScene", "DING-listPlusSign");
                ARouter.getInstance().build("/ding/create").with(bundle).navigation(activity);
            }
        }
    }

    /**
     * Chooses the action by which child view was tapped. The more icon opens an action sheet, the
     * source view opens the chat, and any other view opens the ding detail. A null item is
     * ignored.
     */
    public void onItemClicked(int pageIndex, final View fromView, final DingListItemVO item) {
        if (item == null) {
            return;
        }
        if (fromView.getId() == R.id.ding_list_item_more_ic) {
            // Set before canModify runs, because canModify reads selectedItem rather than its
            // argument.
            selectedItem = item;

            List<String> items = new ArrayList<>();
            // Menu contents: a sent, scheduled ding offers delete only. A sent ding in any other
            // state offers recall, modify if allowed, and delete. A received ding offers delete.
            // actionSheetListener matches these labels by text, so both places must use the same
            // string resources.
            if (item.isSent) {
                if (TextUtils.equals(item.dingStatus, "schedule")) {
                    items.add(context.getString(R.string.ding_oper_delete));
                } else {
                    if (canRecall(selectedItem.createTime)) {
                        items.add(context.getString(R.string.ding_oper_recall));
                    }
                    if (canModify(selectedItem.createTime)) {
                        items.add(context.getString(R.string.ding_oper_modify));
                    }
                    items.add(context.getString(R.string.ding_oper_delete));
                }
            } else {
                items.add(context.getString(R.string.ding_oper_delete));
            }
            // The cast requires that context is a FragmentActivity.
            actionSheetHelper = new DingActionSheetHelper((FragmentActivity) context, "", actionSheetListener);
            actionSheetHelper.buildItems(items.toArray(new String[items.size()]), Gravity.CENTER);
            actionSheetHelper.show();
        } else if (fromView.getId() == R.id.ding_source) {
            // A source tap needs item.ext to read the message id.
            if (null == item || item.ext == null) {
                return;
            }
            // When a message id is present, the chat opens at that message. Otherwise the
            // conversation page opens only when getAtType returns 1 or 2.
            if (!TextUtils.isEmpty(item.sourceId)) {
                if (!TextUtils.isEmpty(item.ext.msgId)) {
                    DingKitUtils.openChatAndLocateMsg(activity, item.sourceId, item.ext.msgId);
                } else {
                    int sourceType = DingUtils.getAtType(item.sourceId);
                    if (sourceType == 2 || sourceType == 1) {
                        IMInterface.getInterfaceImpl().navToConversationPage(activity, item.sourceId, false);
                    }
                }
            }
            // Opening the source also marks an unread item as read through the presenter.
            if (!item.hasRead) {
                presenter.markRead(item);
            }
        } else {
            DingUtils.openDingDetail(activity, item.dingId);
            // A null id makes stopAudioIfPlaying stop any playback, whichever ding it belongs to.
            stopAudioIfPlaying(null);
        }
    }

    /**
     * pageIndex receives the static currentPage, not the position of the page that raised the
     * click.
     */
    public interface OnItemClickListener {
        void onItemClick(int pageIndex, View view, DingListItemVO item);
    }

    /**
     * Builds one TaurusStickyRecyclerView per tab on demand and keeps them in views by position,
     * so updateTab and the receiver can reach a page's adapter. destroyItem removes a page from
     * the container but leaves its entry in views.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<DingListVO> tabs;
        private DingListComponentPresenter presenter;
        private SparseArray<TaurusStickyRecyclerView> views = new SparseArray<>(4);
        private OnItemClickListener itemClickListener;

        public ViewPagerAdapter(List<DingListVO> items) {
            tabs = items;
        }

        public void setPresenter(DingListComponentPresenter presenter) {
            this.presenter = presenter;
        }

        public SparseArray<TaurusStickyRecyclerView> getViews() {
            return views;
        }

        /**
         * Pages 1 and 3 get a sticky header whose tap marks everything read. The page position is
         * stored as the header's tag so tabClickListener can tell the two apart. Each page gets 16
         * dp margins on left, right and bottom, and an adapter wrapping the tab model's own items
         * list.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final TaurusStickyRecyclerView listView = new TaurusStickyRecyclerView(container.getContext());
            if (position == 1 || position == 3) {//待读和评论列表添加全部已读头部
                LayoutInflater inflater = LayoutInflater.from(activity);
                View markView = inflater.inflate(R.layout.ding_list_header_ding, null);
                View markFormAllRead = markView.findViewById(R.id.ding_list_head);
                markFormAllRead.setOnClickListener(tabClickListener);
                markFormAllRead.setTag(position);
                listView.addStickyView(markView);
            }
            int padding = AndroidUtil.dpToPx(container.getContext(), 16.0F);
            listView.addItemDecoration(new DingListItemMarginDecoration(padding, 0, padding, padding));
            LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            DingListViewAdapter adapter = new DingListViewAdapter(tabs.get(position).items);
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemListener);
            // Putting the new list in views replaces any entry left from an earlier build of this
            // position.
            views.put(position, listView);
            bindLoadMore(listView, position);
            container.addView(listView);
            return listView;
        }

        /**
         * The row adapter's callback carries no page index, so the static currentPage is added
         * before forwarding.
         */
        private DingListViewAdapter.OnItemClickListener itemListener = new DingListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DingListItemVO item) {
                itemClickListener.onItemClick(currentPage, view, item);
            }
        };

        /**
         * Reads the position tag set in instantiateItem. Page 1 calls markReadAll and page 3 calls
         * markReadAllDingComment, both with the logged-in user id. Any exception, such as a tag
         * that is not an Integer, is caught and printed.
         */
        private View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    try {
                        int page = (Integer) v.getTag();
                        if (page == 1) {
                            DingListComponentView.this.presenter.markReadAll(LoginManager.getInstance().getUserId());
                        } else if (page == 3) {
                            DingListComponentView.this.presenter.markReadAllDingComment(LoginManager.getInstance().getUserId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        /**
         * The lambda captures this page's position, so each list requests more data for its own
         * tab.
         */
        private void bindLoadMore(final TaurusStickyRecyclerView recyclerView, final int position) {
            recyclerView.setOnLoadMoreListener2((scrollDirection, upsideLoadingFooter) ->
                    loadMoreData(position, recyclerView, scrollDirection, upsideLoadingFooter));
        }

        /**
         * Returns without a request when no presenter is bound or the tab has no items, because
         * the cursor comes from an existing item. An "up" scroll uses the first item as the
         * cursor. Anything else uses the last item with "down". For example, a downward scroll
         * over 10 items sends items.get(9). Paging stays off until updateTab turns it back on.
         */
        private void loadMoreData(int tabIndex, TaurusStickyRecyclerView recyclerView, String direction, final TaurusPageableRecyclerView footerView) {
            if (presenter == null) {
                return;
            }

            boolean isUp = TextUtils.equals("up", direction);

            List<DingListItemVO> items = tabs.get(tabIndex).items;
            if (items == null || items.size() <= 0) {
                return;
            }
            DingListItemVO start = isUp ? tabs.get(tabIndex).items.get(0)
                    : tabs.get(tabIndex).items.get(items.size() - 1);
            recyclerView.setPageable(false);
            // Dispatch uses the tab's cursor key rather than its position, so it stays correct
            // whether or not the comment tab exists. An unknown key sends no request.
            switch (tabs.get(tabIndex).cursor) {
                case "all":
                    presenter.getAllDingList(start, isUp ? "up" : "down");
                    break;
                case "unread":
                    presenter.getUnreadDingList(start, isUp ? "up" : "down");
                    break;
                case "sent":
                    presenter.getSentDingList(start, isUp ? "up" : "down");
                    break;
                case "new_comment":
                    presenter.getDingCommentList(start, isUp ? "up" : "down");
                    break;
                default:
                    break;
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).groupName;
        }

        @Override
        public int getCount() {
            // The page count follows the size of the tabs list, so it is 3 or 4 depending on the
            // comment feature.
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        /**
         * Replaces the adapter's tab list and pushes each non-empty item list to a page that is
         * already built. Empty lists are skipped, so those pages keep the rows they already have.
         */
        public void setTabs(List<DingListVO> tabs) {
            this.tabs = tabs;
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).items == null || tabs.get(i).items.size() == 0) {
                    continue;
                }
                if (views.get(i) != null && views.get(i).getAdapter() != null) {
                    ((DingListViewAdapter) views.get(i).getAdapter()).setItems(tabs.get(i).items);
                }
            }
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

    }

    /**
     * Uses Objects.equals for both item identity and content, so the diff depends entirely on
     * DingListItemVO.equals. A null list counts as size 0. For example, old [A, B] and new [A, B,
     * C] with equal A and B gives one insertion at position 2.
     */
    static class DiffCallback extends DiffUtil.Callback {
        private final List<DingListItemVO> oldList;
        private final List<DingListItemVO> newList;

        public DiffCallback(List<DingListItemVO> oldList, List<DingListItemVO> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return Objects.equals(oldList.get(oldItemPosition), newList.get(newItemPosition));
        }
    }

    /**
     * Reacts to read-status broadcasts for the DingMsgReadStatusChangedMessage class it is
     * registered for. Type 2 clears a whole tab. Type 1 marks a single ding read. The tabs list is
     * the view's own instance, so changes here are visible to the pages.
     */
    public class DingReadStatusMessageReceiver implements MessageReceiver {
        private final WeakReference<DingListComponentView> viewRef;
        private final WeakReference<DingListTabLayout> tabLayoutRef;
        private final WeakReference<DingListComponentView.ViewPagerAdapter> adapterRef;
        private final List<DingListVO> tabs;

        /**
         * After a type 1 message, the current tab is reloaded from the first page when its item
         * count equals this value. For example, with 6 items left the tab reloads, with 5 or 7 it
         * does not.
         */
        public int refreshThreshold = 6;

        @Override
        public void onMessage(Message m) {
            // The cast relies on the receiver being registered only for
            // DingMsgReadStatusChangedMessage.
            DingMsgReadStatusChangedMessage message = (DingMsgReadStatusChangedMessage) m;
            handleReadStatus(message);
        }

        private void onCleared() {

        }

        DingReadStatusMessageReceiver(DingListComponentView view, DingListTabLayout tabLayout, DingListComponentView.ViewPagerAdapter adapter, List<DingListVO> tabs) {
            this.viewRef = new WeakReference<>(view);
            this.tabLayoutRef = new WeakReference<>(tabLayout);
            this.adapterRef = new WeakReference<>(adapter);
            this.tabs = tabs;
        }

        /**
         * Returns early when the adapter reference is cleared or the message is null. Every other
         * path ends by refreshing the empty tip through the view.
         */
        public void handleReadStatus(DingMsgReadStatusChangedMessage message) {
            if (adapterRef.get() == null) {
                return;
            }
            if (null == message) {
                return;
            }
            // For type 2, message.count carries a tab index. Tab 1 or 3 has its item list cleared
            // and re-bound to the page adapter, then the tip is shown and that tab's badge is set
            // to 0.
            if (message.type == 2) {
                int tab = message.count;
                if (adapterRef.get() != null) {
                    TaurusStickyRecyclerView recyclerView = adapterRef.get().getViews().get(tab);
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        DingListViewAdapter adapter = (DingListViewAdapter) recyclerView.getAdapter();
                        if (tab == 1) {
                            if (tabs.get(1) != null && tabs.get(1).items != null) {
                                tabs.get(1).items.clear();
                                adapter.setItems(tabs.get(1).items);
                            }
                        } else if (tab == 3) {
                            if (tabs.get(3) != null && tabs.get(3).items != null) {
                                tabs.get(3).items.clear();
                                adapter.setItems(tabs.get(3).items);
                            }
                        }
                    }
                    if (emptyView != null) {
                        //只会从待读列表和评论列表点击进来，所以直接显示为没有数据即可
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (tabLayoutRef.get() != null) {
                    tabLayoutRef.get().setUnreadCount(tab, 0);
                }
            } else if (message.type == 1) {
                if (viewRef.get() != null) {
                    DingListComponentView view = viewRef.get();
                    if (view != null && view.viewPager != null) {
                        int position = view.viewPager.getCurrentItem();
                        if (position == 1) {//未读列表
                            DingListVO listVO = tabs.get(1);
                            if (listVO != null) {
                                int x = markItemRead(message, listVO.items, 1);
                                if (tabLayoutRef.get() != null) {
                                    listVO.count -= x;
                                    tabLayoutRef.get().setUnreadCount(1, listVO.count > 0 ? listVO.count : 0);
                                }
                            }
                        }
                        if (tabs.get(position) != null && tabs.get(position).items != null && tabs.get(position).items.size() == refreshThreshold) {
                            view.loadTabData(position);
                        }
                    }
                }
            }
            if (viewRef.get() != null) {
                viewRef.get().updateEmptyView();
            }
        }

        /**
         * Scans the list, tracking the row index alongside the iterator, and stops at the first
         * item whose dingId matches message.content. Tabs 1 and 3 set hasRead. The returned count
         * is 1 for tab 1 and the item's unread comment count for tab 3. If no item matches, it
         * returns 0.
         */
        private int markItemRead(DingMsgReadStatusChangedMessage message, List<DingListItemVO> listVOs, int tab) {
            if (CollectionUtils.isEmpty(listVOs)) {
                return 0;
            }
            int index = -1;
            Iterator<DingListItemVO> iterator = listVOs.iterator();
            DingListItemVO item;
            while (iterator.hasNext()) {
                item = iterator.next();
                index++;
                if (TextUtils.equals(message.content, item.dingId)) {
                    int markCount = 0;
                    if (tab == 1 || tab == 3) {
                        item.hasRead = true;
                        markCount = tab == 3 ? (int) item.unReadCommentCount : 1;
                    }
                    // Removing through the iterator changes the shared model list, and
                    // notifyItemRemoved(index) tells the RecyclerView which row went. For example,
                    // [d1, d2, d3] with content d2 removes row 1 and returns 1.
                    if (adapterRef.get() != null && tab == 1) {
                        SparseArray<TaurusStickyRecyclerView> views = adapterRef.get().getViews();
                        RecyclerView recyclerView = views.get(views.keyAt(tab));
                        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
                        if (recyclerAdapter != null) {
                            iterator.remove();
                            recyclerAdapter.notifyItemRemoved(index);
                        }
                    }
                    return markCount;
                }
            }
            return 0;

        }
    }


    //停止当前语音
    private void stopAudioIfPlaying(String id) {
        // Does nothing when the player has no play info. An empty or null id stops playback
        // unconditionally. Otherwise it stops only when the playing audio ding's path equals id.
        // In both stop cases the play info is cleared.
        AudioPlayInfo playInfo = DingAudioPlayer.getInstance().getAudioPlayInfo();
        if (playInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            DingAudioPlayer.getInstance().stop();
            DingAudioPlayer.getInstance().setAudioPlayInfo(null);
        } else if (playInfo.audioDing != null && (id.equals(playInfo.audioDing.path))) {
            DingAudioPlayer.getInstance().stop();
            DingAudioPlayer.getInstance().setAudioPlayInfo(null);
        }
    }

    /**
     * Matches the tapped label against the string resources used to build the menu, and ignores
     * the position. Recall and delete pass currentPage, so the presenter knows which tab the ding
     * came from. An audio ding that is recalled or deleted has its playback stopped if its path is
     * the one playing.
     */
    private com.alibaba.dinggov.ui.actionsheet.OnItemClickListener actionSheetListener = new com.alibaba.dinggov.ui.actionsheet.OnItemClickListener() {

        @Override
        public void onClick(View footerView, String label, int position) {
            if (selectedItem == null) {
                return;
            }
            if (TextUtils.equals(label, context.getString(R.string.ding_oper_recall))) {
                presenter.recallDing(selectedItem.dingId, currentPage);
                if (selectedItem.vo instanceof AudioDing) {
                    stopAudioIfPlaying(((AudioDing) selectedItem.vo).path);
                }
            } else if (TextUtils.equals(label, context.getString(R.string.ding_oper_markread))) {
                presenter.markRead(selectedItem);
            } else if (TextUtils.equals(label, context.getString(R.string.ding_oper_delete))) {
                presenter.deleteDing(selectedItem.dingId, currentPage);
                if (selectedItem.vo instanceof AudioDing) {
                    stopAudioIfPlaying(((AudioDing) selectedItem.vo).path);
                }
            } else if (TextUtils.equals(label, context.getString(R.string.ding_oper_modify))) {
                // The tip toast appears only on the first modify. The preference flag is then set,
                // so it is not shown again.
                boolean remindModify = PreferenceUtilsV2.getBooleanRaw(FIRST_MODIFY_DING_KEY);
                if (!remindModify) {
                    ToastUtil.showToast(context, DingUtils.formatWithDingAlias(activity.getString(R.string.ding_oper_modify_tip)));
                    PreferenceUtilsV2.setBooleanDefault(FIRST_MODIFY_DING_KEY, true);
                }

                // The full detail is fetched first, because the create screen needs the whole
                // DingModel for modify mode. Navigation is posted to the main-thread handler, so
                // it runs on the UI thread whichever thread delivers the callback.
                presenter.getDingDetail(selectedItem.dingId, new BaseServiceCallBack<DingModel>() {
                    @Override
                    public void onError(BaseErrorMessage message) {
                        GDLogUtil.e("TaurusIm", TAG, message.errorMsg);
                    }

                    @Override
                    public void onSuccess(final DingModel model) {
                        ThreadPool.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ARouter.getInstance().build("/ding/create")
                                        .withSerializable("DingDetailInfo", model)
                                        .withString("DingSourceType", "modify_ding")
                                        .navigation(activity);
                            }
                        });
                    }
                });
            }
        }
    };

    private boolean canRecall(long createTime) {
        return true;
    }

    /**
     * Returns false when the modify feature gate is off. Otherwise all three filters must pass:
     * the ding is not a URLDing with bizType groupAnnouncement; getAtType is not 1 unless the ding
     * is an AttachmentDing; and the ding was created within the 24-hour window. It reads
     * selectedItem, so onItemClicked must set it first.
     */
    private boolean canModify(long createTime) {//判断钉钉是否可以被修改
        // 开启此功能的FeatureGate
        if (!DingKitUtils.isModifyEnabled()) {
            DingLogger.logError(TAG, "MODIFY_DING:feature is closed");
            return false;
        }
        int target = DingUtils.getAtType(selectedItem.sourceId);

        boolean antMeetingFilter = !(selectedItem.vo instanceof URLDing && "groupAnnouncement".equals(((URLDing) selectedItem.vo).bizType));
        boolean atTypeFilter = target != 1 || selectedItem.vo instanceof AttachmentDing;
        // For example, a ding created 23 hours ago gives createTime + 86,400,000 greater than now,
        // so it passes. One created 25 hours ago fails.
        boolean timeFilter = (createTime + modifyWindowMillis) > System.currentTimeMillis();

        return atTypeFilter && timeFilter && antMeetingFilter;
    }




}
