/*
 * Shows stored network diagnosis records in a list that loads 20 rows per page from
 * DiagnosisDataDao on a background task. onCreate reads how many days to show, builds a header
 * tip, the adapter and pull-up loading, adds a header button when config allows it, and loads the
 * first page. Each loadData call queries page pageIndex, appends the rows to diagnosisList and
 * decides from the page size, the total loaded and the last row's trace time whether to offer more
 * pages. The header button starts a new diagnosis through the DiagnosisService registered with
 * BundlePlatform.
 */
package com.alibaba.taurus.traceroute.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.android.database.TaurusDatabaseManager;
import com.alibaba.taurus.android.database.diagnosis.dao.DiagnosisDataDao;
import com.alibaba.taurus.android.database.diagnosis.model.DiagnosisDataEntity;
import com.alibaba.taurus.networkdiagnostic.service.DiagnosisService;
import com.alibaba.taurus.task.callback.SimpleResultCallback;
import com.alibaba.taurus.task.task.AsyncThreadTask;
import com.alibaba.taurus.traceroute.R;
import com.alibaba.taurus.traceroute.adapter.DiagnosticHistoryListAdapter;
import com.alibaba.taurus.traceroute.util.TraceConfigUtil;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshBase;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticHistoryActivity extends BaseActionBarActivity implements HeaderWidget.OnItemClickListener {
    public static final String DIAGNOSTIC_LIST_KEY = "diagnostic_ptah_list";

    private PullToRefreshRecycleView refreshView;

    private DiagnosticHistoryListAdapter adapter;

    private DiagnosisDataDao dao;

    /**
     * Zero-based page number; the query offset is pageIndex * 20.
     */
    int pageIndex = 0;

    View emptyView;

    /**
     * Replaced in onCreate by the ndr_show_days config value, with 7 used as the default there
     * too.
     */
    int showDays = 7;//记录展示几天内的数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_diagnostic_history;
    }

    /**
     * Holds every page loaded so far; the adapter is given this whole list after each load.
     */
    List<DiagnosisDataEntity> diagnosisList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.page_title_diagnosis_history);
        //从配置获取展示几天内的数据
        showDays = TraceConfigUtil.getInt("ndr_show_days", 7);
        dao = TaurusDatabaseManager.Companion.getInstance().getDatabase().diagnosisDataDao();
        View header = LayoutInflater.from(this).inflate(R.layout.activity_header_tip, null);
        ((TextView) header.findViewById(R.id.tip_content)).setText(String.format(DinggovAppContext.getApplication().
                                getString(R.string.network_history_tip), showDays));
        emptyView = findViewById(R.id.empty_view);
        adapter = new DiagnosticHistoryListAdapter(this);
        adapter.setHeaderView(header);
        refreshView = findViewById(R.id.history_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshView.setScrollLoadEnabled(true);
        // Only pull-up triggers loading, and it passes true so pageIndex is kept and the next page
        // is fetched.
        refreshView.setOnRefreshListener(new PullToRefreshBase.SimpleOnRefreshListener<RecyclerView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                super.onPullUpToRefresh(refreshView);
                loadData(true);
            }
        });
        //按配置决定是否展示诊断按钮
        if (TraceConfigUtil.getBoolean(TraceConfigUtil.KEY_SHOW_DIAGNOSIS, true)) {
            setRightText(getString(R.string.activity_network_diagnosis));
            setHeaderMenuClickListener(this);
        }
        loadData(false);
    }

    //分页加载诊断记录
    private void loadData(boolean isRefresh) {
        // Only the first load resets the page; the empty view is also managed only on that load.
        if (!isRefresh) {
            pageIndex = 0;
        }
        AsyncThreadTask.create(this::queryDiagnosisData)
                .addCallback(new SimpleResultCallback<List<DiagnosisDataEntity>>() {
                    @Override
                    public void onSuccess(List<DiagnosisDataEntity> data) {
                        //页面初始化无数据展示空页面
                        if(!isRefresh){
                            if (data.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }

                        // pageIndex advances only on success, so a failed load asks for the same
                        // page on the next pull.
                        pageIndex++;
                        refreshView.onPullUpLoadMoreComplete();
                        diagnosisList.addAll(data);
                        boolean hasMoreData = false;
                        // More pages are offered only while fewer than 1000 rows are loaded and
                        // the page came back full. For example, 20 rows whose last trace time is 3
                        // days old, with showDays 7, give true; if it is 8 days old, the result is
                        // false; a page of 12 rows always gives false.
                        if (diagnosisList.size() < 1000 && data.size() >= 20) {
                            //根据最后一条记录的时间判断是否继续加载
                            Long lastMarkTime;
                            DiagnosisDataEntity lastData = data.get(data.size() - 1);
                            try {
                                // The trace time is read as epoch milliseconds; a value that can't
                                // be parsed keeps loading enabled.
                                lastMarkTime = Long.parseLong(lastData.getTraceTime());
                                //记录数据1000内，加载更多，并且取showDays天内的数据
                                if (System.currentTimeMillis() - lastMarkTime > showDays * 24L * 3600 * 1000) {
                                    hasMoreData = false;
                                } else {
                                    hasMoreData = true;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                hasMoreData = true;
                            }
                        }
                        adapter.setData(diagnosisList);
                        refreshView.setHasMoreData(hasMoreData, false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a failed first load the empty view is shown; on later loads the rows
                        // already shown stay in place.
                        if(!isRefresh){
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        refreshView.onPullUpLoadMoreComplete();
                    }
                })
                .scheduleDefault();
    }


    /**
     * Runs on the AsyncThreadTask thread and reads pageIndex there; the rows are copied into a new
     * ArrayList.
     */
    private List<DiagnosisDataEntity> queryDiagnosisData() throws Exception {
        List<DiagnosisDataEntity> data = dao.getDiagnosisDataList(pageIndex * 20, 20);
        return new ArrayList<>(data);

    }


    @Override
    public boolean onItemClick(View view, String resId) {
        boolean result = false;
        // "right" is the id of the header text set in onCreate; returning true marks the click as
        // handled. The diagnosis starts with an empty host string and an empty list.
        if (TextUtils.equals(resId, "right")) {
            DiagnosisService service = BundlePlatform.getService(DiagnosisService.class);
            service.startDiagnosisForHosts(this, "", new ArrayList<>());
            result = true;
        }

        return result;
    }

}
