/*
 * Shows a paged, searchable list of terminals fetched from the server, lets the user tick up to
 * 200 in total, then returns the result as JSON. Beans passed in under INTENT_DATA become locked
 * entries that cannot be unticked, and ticks made here go into a separate selected list. Each
 * non-empty response is matched against both lists so flags survive refresh, paging and search.
 * initData must run before the first loadData so the locked list is already filled. Confirming
 * merges the two lists and sends them back under INTENT_BACK_DATA with RESULT_OK.
 */
package com.quatenex.meetingsdk;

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
import java.util.List;

/**
 * desc: 选人控制台
 */
public class SelectTerminalActivity extends BaseActivity {
    public ImageView vision_back_iv;
    public Button vision_confirm_btn;
    public RecyclerView vision_recyclerView;
    public VisionTerminalItemAdapter mListItemAdapter;
    public MySwipeRefreshLayout vision_refresh;
    /**
     * Zero-based page requested next; it is reset to 0 before every reload and recomputed from the
     * list size on load-more.
     */
    public int mPageNum;
    public static final int PAGE_SIZE = 10;
   /**
    * Backing list shared with the adapter, so it is changed in place rather than replaced.
    */
   public List<TerminalBean.ListBean> mList = new ArrayList<>();


   /**
    * Entries ticked on this screen; they can be unticked again, and their count is shown on the
    * confirm button.
    */
   public    List<TerminalBean.ListBean> mSelectedList = new ArrayList<>();
    /**
     * Entries handed in by the caller; clicks on them are ignored, but they still count toward the
     * 200 limit.
     */
    public final List<TerminalBean.ListBean> mSelectCannotCancelList = new ArrayList<>();
    public String mFromData;
    public ImageView closeSearch;
    public EditText vision_etSearch;

    public ListCompositeDisposable mCompositeDisposable = new ListCompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatuBar(true);
        setContentView(R.layout.vision_activity_select_terminal);
        // Must come before loadData so the first page can flag the locked entries.
        initData();
        initView();
        mPageNum = 0;
        loadData(true, true);
    }


    private void initData() {
        mFromData = getIntent().getStringExtra("INTENT_DATA");
        // A missing or empty extra leaves the locked list empty; otherwise every parsed bean is
        // locked.
        if (!TextUtil2.isEmpty(mFromData)) {
            List<TerminalBean.ListBean> list = GsonUtil.fromJsonList(mFromData, TerminalBean.ListBean.class);
            if (list.size() > 0) {
                mSelectCannotCancelList.addAll(list);
            }
        }
    }



    private void initView() {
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
                int size = mList.size();
                // A short last page means the server has nothing more: with 25 items, 25 % 10 = 5,
                // so the footer shows no more data. With 20 items the next page is 20 / 10 = 2,
                // the third zero-based page.
                if (size % PAGE_SIZE != 0) {
                    mListItemAdapter.footerNoMoreData();
                    return;
                }
                mPageNum = size / PAGE_SIZE;
                loadData(false, false);
            }
        });

        vision_refresh = findViewById(R.id.vision_refresh);
        vision_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from page 0 without the loading dialog; both callbacks
                // stop the swipe spinner.
                mPageNum = 0;
                loadData(true, false);
            }
        });

        closeSearch = findViewById(R.id.vision_closeSearch);
        closeSearch.setOnTouchListener(new OnPressEffectTouchListener());
        closeSearch.setOnClickListener(this::onClearSearchClick);
        vision_etSearch = findViewById(R.id.vision_etSearch);
        vision_etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        vision_etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search reloads from page 0 using the trimmed text that loadData reads; other
                // editor actions are not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPageNum = 0;
                    loadData(true, true);
                    return true;
                }
                return false;
            }
        });
        vision_confirm_btn = findViewById(R.id.vision_confirm_btn);
        vision_confirm_btn.setOnClickListener(this::onConfirmClick);
    }

    private void onBackClick(View view) {
        onBackPressed();  //返回
    }

    private void onConfirmClick(View view) {
        // Merges the ticked entries into the locked ones so the caller gets the full set in one
        // JSON array.
        mSelectCannotCancelList.addAll(mSelectedList);
        Intent intent = new Intent();
        intent.putExtra("INTENT_BACK_DATA", GsonUtil.toJson(mSelectCannotCancelList));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * needRefresh replaces the list instead of appending, and needLoading shows the blocking
     * dialog. The search key is read at call time, so paging keeps the current filter.
     */
    private void loadData(boolean needRefresh, boolean needLoading) {
        if (needLoading) {
            showLoadingDialog();
        }
        String key = vision_etSearch.getText().toString().trim();
        HttpRequest.terminal_user_list(this, mPageNum, PAGE_SIZE, key, new ResponseSubscriber<TerminalBean>() {
            @Override
            public void onFailure(int code, String status, String message) {
                dismissLoadingDialog();
                ToastUtil.showToast(message);
                vision_refresh.setRefreshing(false);
                // Only a load-more failure changes the footer; a failed refresh keeps the old
                // rows.
                if (!needRefresh) {
                    mListItemAdapter.footerFailed();
                }
            }

            @Override
            public void onSuccess(TerminalBean data) {
                dismissLoadingDialog();
                vision_refresh.setRefreshing(false);
                if (data.list != null) {
                    if (needRefresh) {
                        mList.clear();
                    }
                    // Flags are rebuilt with contains, which depends on ListBean equality; when
                    // one of the two lists is empty, that flag on the new beans is left as
                    // received.
                    if (data.list.size() > 0) {
                        //判断选中的状态
                        if (mSelectedList.size() > 0) {
                            for (TerminalBean.ListBean listBean : data.list) {
                                listBean.isCheck = mSelectedList.contains(listBean);
                            }
                        }
                        if (mSelectCannotCancelList.size() > 0) {
                            for (TerminalBean.ListBean listBean : data.list) {
                                listBean.isCheckCannotCancel = mSelectCannotCancelList.contains(listBean);
                            }
                        }
                        mListItemAdapter.footerLoadCompleted();
                        mList.addAll(data.list);
                    } else if (!needRefresh) {
                        mListItemAdapter.footerNoMoreData();
                    }
                    // Only a refresh redraws the whole list here; for appended pages this method
                    // only updates the footer state.
                    if (needRefresh) {
                        mListItemAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A null list leaves mList untouched, even on refresh.
                    ToastUtil.showToast("暂无数据");
                    if (!needRefresh) {
                        mListItemAdapter.footerNoMoreData();
                    }
                }
            }
        });
    }


    /**
     * item 点击（选人逻辑）
     *
     * @param position
     */
    private void itemClick(int position) {
        TerminalBean.ListBean listBean = mList.get(position);
        if (listBean != null) {
            // Locked entries ignore clicks. A ticked entry is unticked, and a new tick is refused
            // once locked plus selected reach 200, for example 150 locked and 50 selected.
            if (listBean.isCheckCannotCancel) {
                return;
            } else if (listBean.isCheck) {
                listBean.isCheck = false;
                mSelectedList.remove(listBean);
            } else if ((mSelectCannotCancelList.size() + mSelectedList.size()) >= 200) {
                ToastUtil.showToast("已达最大选择数量");
                return;
            } else {
                listBean.isCheck = true;
                mSelectedList.add(listBean);
            }
            mListItemAdapter.notifyItemChanged(position);
        }
        // Reached after a toggle or a null bean; the early returns leave the label unchanged.
        vision_confirm_btn.setText(String.format("确定 (%d)", mSelectedList.size()));
    }

    private void onItemDetail(int index) {
        TerminalBean.ListBean listBean = mList.get(index);

        if (listBean != null) {
            new TerminalDetailDialog(this).setTerminal(listBean).show();
        }
    }

    private void onClearSearchClick(View view) {
        // Only clears the text; the list keeps the last results until the next search or refresh.
        vision_etSearch.setText("");
    }

    /**
     * 隐藏输入法
     * <p>
     * view 随意一个控件
     */
    public void hideInput(View view) {
        // A null view is ignored; any attached view works because only its window token is used.
        if (null == view) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onEventMainThread(RxEvent rxEvent) {
        super.onEventMainThread(rxEvent);
        if (rxEvent instanceof NormalEnvent) {
            NormalEnvent envent = (NormalEnvent) rxEvent;
        }
    }

}
