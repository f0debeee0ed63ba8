/*
 * Shows a paged, searchable list of terminals fetched from the server, lets the user tick
 * terminals, and passes the ticked ones to SWSdk on confirm. onCreate reads the launch intent's
 * JSON list of device numbers into mSelectCannotCancelList, builds the views, then loads page 0.
 * Pull-to-refresh, the keyboard search action and scrolling to the end each set mPageNum and call
 * loadData. Its success callback either replaces or appends to mList. mSelectedList keeps ticked
 * beans across pages and searches, and every fetched page recomputes its check and lock flags from
 * that list and from the locked device numbers.
 */
package com.quatenex.meetingsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.sw_sdk.init.SWSdk;
import com.quatenex.meetingsdk.adapter.VisionTerminalItemAdapter;
import com.quatenex.meetingsdk.dialog.TerminalDetailDialog;
import com.quatenex.meetingsdk.event.NormalEnvent;
import com.quatenex.meetingsdk.event.RxEvent;
import com.quatenex.meetingsdk.lisenter.OnPressEffectTouchListener;
import com.quatenex.meetingsdk.lisenter.OnRecyclerScrollListener;
import com.quatenex.meetingsdk.net.HttpRequest;
import com.quatenex.meetingsdk.net.ResponseSubscriber;
import com.quatenex.meetingsdk.net.http.TerminalBean;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.utils.ToastUtil;
import com.quatenex.meetingsdk.view.MySwipeRefreshLayout;

import io.reactivex.internal.disposables.ListCompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTerminalActivity extends BaseActivity{

    public ListCompositeDisposable mCompositeDisposable = new ListCompositeDisposable();
    public RecyclerView vision_recyclerView;
    public MySwipeRefreshLayout vision_refresh;
    public ImageView closeSearch,vision_back_iv;
    public EditText vision_etSearch;
    public Button vision_confirm_btn;
    public VisionTerminalItemAdapter mListItemAdapter;
    public static final String INTENT_TERMINALS= "INTENT_TERMINALS";
    /**
     * Rows the adapter was built with; this class only clears and appends to it and never
     * reassigns it.
     */
    public List<TerminalBean.ListBean> mList= new ArrayList<>();
    /**
     * Ticked terminals, kept across refreshes and searches; contains and remove use ListBean
     * equality, so matching a freshly fetched bean to an earlier tick depends on how ListBean
     * defines equals.
     */
    public List<TerminalBean.ListBean> mSelectedList = new ArrayList<>();
    /**
     * Device numbers from the launch intent; rows whose devno matches are flagged
     * isCheckCannotCancel, which makes itemClick ignore them.
     */
    public final List<String> mSelectCannotCancelList = new ArrayList<>();
    public static final int PAGE_SIZE = 10;
    /**
     * Zero-based page index sent with the next request; every caller sets it before calling
     * loadData.
     */
    public int mPageNum;
    public String mFromData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatuBar(true);
        setContentView(R.layout.vision_activity_select_terminal);
        initData();
        initView();
        mPageNum = 0;
        loadData(true, true);
    }
    private void onBackClick (View view){
        onBackPressed();
    }
    private void clearSearch (View view){
        vision_etSearch.setText("");
    }
    /**
     * Locked rows are flagged before they reach mList and itemClick never adds them, so only
     * terminals the user ticked end up in the JSON array of dev_no, dev_name and hw_type maps sent
     * to the SDK.
     */
    private void confirmSelection(View view){
        final List<Map<String,String>> selected = new ArrayList<>();
        for (TerminalBean.ListBean bean : mSelectedList) {
            if (null == bean)
                continue;

            Map<String,String> map = new HashMap<>();
            map.put("dev_no",bean.devno);
            map.put("dev_name",bean.name);
            map.put("hw_type",String.valueOf(bean.type));

            selected.add(map);
        }
        SWSdk.getInstance().addTerminals(GsonUtil.toJson(selected));
        finish();
    }
    private void initView(){
        vision_back_iv = findViewById(R.id.vision_back_iv);
        vision_back_iv.setOnTouchListener(new OnPressEffectTouchListener());
        vision_back_iv.setOnClickListener(this::onBackClick);

        vision_recyclerView = findViewById(R.id.vision_recyclerView);
        vision_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListItemAdapter = new VisionTerminalItemAdapter(this, mList, this::onItemDetail);
        mListItemAdapter.setOnItemClickListener(this::itemClick);
        vision_recyclerView.setAdapter(mListItemAdapter);
        vision_recyclerView.addOnScrollListener(new OnRecyclerScrollListener() {
            @Override
            public void onLoadMore() {
                // The next page is derived from the row count: with 20 rows the remainder is 0, so
                // mPageNum becomes 2 and the third page is requested; with 23 rows the remainder
                // is 3 and no request is made.
                int len = mList.size();
                int remainder = len % PAGE_SIZE;
                if (remainder != 0) {
                    //有余数，说明已加载全部数据
                    mListItemAdapter.footerNoMoreData();
                } else {
                    //每页请求10条数据,下一页的页码，用来请求数据
                    mPageNum = len / PAGE_SIZE;
                    loadData(false, false);
                }
            }
        });
        vision_refresh = findViewById(R.id.vision_refresh);
        vision_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe restarts from page 0 and replaces the list, leaving the swipe spinner as
                // the only progress indicator.
                mPageNum = 0;
                loadData(true, false);
            }
        });

        closeSearch = findViewById(R.id.vision_closeSearch);
        closeSearch.setOnTouchListener(new OnPressEffectTouchListener());
        closeSearch.setOnClickListener(this::clearSearch);

        vision_etSearch = findViewById(R.id.vision_etSearch);

        vision_etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        vision_etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    // A search restarts from page 0 with a loading dialog; loadData reads the
                    // search text itself.
                    mPageNum = 0;
                    loadData(true, true);
                    return true;
                }
                return false;
            }
        });
        vision_confirm_btn = findViewById(R.id.vision_confirm_btn);
        vision_confirm_btn.setOnClickListener(this::confirmSelection);

    }

    private void itemClick(int position) {
        TerminalBean.ListBean bean = mList.get(position);
        // Null rows and locked rows are left unchanged, so a tap on them does nothing.
        if (null == bean || bean.isCheckCannotCancel) {
            return;
        }
        if (bean.isCheck) {
            bean.isCheck = false;
            mSelectedList.remove(bean);

        } else {
            bean.isCheck = true;
            mSelectedList.add(bean);
        }
        // Only the tapped row is redrawn, and the confirm button label is updated to show the new
        // number of ticked terminals.
        mListItemAdapter.notifyItemChanged(position);
        vision_confirm_btn.setText(String.format("确定 (%d)",mSelectedList.size()));
    }


    /**
     * isRefresh decides whether mList is cleared before new rows are added and whether the whole
     * adapter is redrawn afterwards; showLoadingDialog only controls the modal dialog.
     */
    private void loadData(boolean isRefresh, boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showLoadingDialog();
        }

        // The trimmed text is sent even when it is empty.
        String search = vision_etSearch.getText().toString().trim();
        HttpRequest.terminal_user_list(this, mPageNum, PAGE_SIZE, search, new ResponseSubscriber<TerminalBean>() {
            @Override
            public void onFailure(int errcode, String errmsg, String msg) {
                dismissLoadingDialog();
                ToastUtil.showToast(msg);
                vision_refresh.setRefreshing(false);
                // A failed refresh only stops the spinner and keeps the current rows, while a
                // failed next-page load also switches the footer to its failed state.
                if (!isRefresh) {
                    mListItemAdapter.footerFailed();
                }
            }

            @Override
            public void onSuccess(TerminalBean bean) {
                dismissLoadingDialog();
                vision_refresh.setRefreshing(false);
                if (bean.list != null) {
                    if (isRefresh) {
                        mList.clear();
                    }
                    int lenth = bean.list.size();
                    if (lenth > 0) {
                        // Restores ticks from mSelectedList, so a terminal ticked before a refresh
                        // or search shows as ticked again when it reappears.
                        if (mSelectedList.size() > 0) {
                            for (TerminalBean.ListBean man : bean.list) {
                                man.isCheck = mSelectedList.contains(man);
                            }
                        }
                        if (mSelectCannotCancelList.size() > 0) {
                            for (TerminalBean.ListBean man : bean.list) {
                                // The flag is reset before matching, so a row is locked only if
                                // its devno is in the locked list; the check compares every
                                // fetched row with every locked number.
                                man.isCheckCannotCancel = false;
                                for (String userId : mSelectCannotCancelList) {
                                    if (userId.equals(man.devno)) {
                                        man.isCheckCannotCancel = true;
                                        break;
                                    }
                                }
                            }
                        }
                        mListItemAdapter.footerLoadCompleted();
                        mList.addAll(bean.list);
                    } else {
                        //刚好加载完一页数据，没有更多数据了
                        if (!isRefresh) {
                            mListItemAdapter.footerNoMoreData();
                        }
                    }
                    // A refresh that returns an empty list still clears mList and redraws it,
                    // leaving the list empty.
                    if (isRefresh) {
                        mListItemAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A missing list leaves mList unchanged even on a refresh and shows a toast
                    // instead.
                    ToastUtil.showToast("暂无数据");
                    if (!isRefresh) {
                        mListItemAdapter.footerNoMoreData();
                    }
                }

            }
        });
    }
    /**
     * Opens a detail dialog for the row, separate from the tick toggle in itemClick.
     */
    private void onItemDetail(int position) {
        TerminalBean.ListBean bean = mList.get(position);
        if (null != bean) {
            new TerminalDetailDialog(this)
                    .setTerminal(bean)
                    .show();
        }
    }
    /**
     * The extra is parsed in initData as a JSON array of strings naming the device numbers to
     * lock; a null activity starts nothing.
     */
    public static void start(Activity activity, String terminalId) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, AddTerminalActivity.class);
        intent.putExtra(INTENT_TERMINALS, terminalId);
        activity.startActivity(intent);
    }
    /**
     * Hides the soft keyboard for the window that holds the given view; a null view is ignored.
     */
    public void hideInput(View view) {
        if (null == view) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void initData(){
        mFromData = getIntent().getStringExtra(INTENT_TERMINALS);
        // A null or empty extra leaves the locked list empty, so every row can be toggled.
        if (!TextUtil2.isEmpty(mFromData)) {
            List<String> selected = GsonUtil.fromJsonList(mFromData, String.class);
            if (selected.size() > 0) {
                mSelectCannotCancelList.addAll( selected);
            }
        }
    }
    @Override
    public void onEventMainThread(RxEvent event) {
        super.onEventMainThread(event);
        if (event instanceof NormalEnvent) {
            NormalEnvent normalEnvent = (NormalEnvent) event;

        }
    }
}
