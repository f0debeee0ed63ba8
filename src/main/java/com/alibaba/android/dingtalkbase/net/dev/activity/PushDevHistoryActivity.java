/*
 * Lists the push log held by DevLogNetInterceptor and opens PushDevDetailActivity for a tapped
 * entry; it is reached from the menu of RpcDevHistoryActivity and reuses that screen's layout and
 * adapter.
 */
package com.alibaba.android.dingtalkbase.net.dev.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.net.dev.DevLogNetInterceptor;
import com.alibaba.android.dingtalkbase.net.dev.model.BaseNetDO;
import com.alibaba.android.dingtalkbase.net.dev.model.NetPushDetailDO;
import com.alibaba.android.dingtalkbase.net.dev.view.DevLogRecycleAdapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络请求 列表
 * 下行消息 的  历史记录
 */
public class PushDevHistoryActivity extends DingtalkBaseActivity {

    private static final String TITLE = "下行消息";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same layout as the RPC history, so it must contain log_recycler_view.
        setContentView(R.layout.activity_rpc_dev);
        //初始化列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.log_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DevLogRecycleAdapter adapter = new DevLogRecycleAdapter();
        recyclerView.setAdapter(adapter);

        //Push历史只会显示Push相关的（在DevLogNetInterceptor的pushDetails）
        CopyOnWriteArrayList<NetPushDetailDO> rpcDetails = DevLogNetInterceptor.getInstance().getPushDetails();
        // getPushDetails creates an empty list if no push has been logged yet, so the adapter
        // never receives null.
        adapter.setData(rpcDetails);


        //设置列表监听器
        adapter.setOnItemClickListener(new DevLogRecycleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseNetDO base) {
                Intent intent = new Intent();
                intent.setClass(PushDevHistoryActivity.this, PushDevDetailActivity.class);
                // The key "data" must match EXTRA_DATA in PushDevDetailActivity, and the entry
                // must be a NetPushDetailDO there or the detail screen finishes.
                intent.putExtra("data", base);

                startActivity(intent);
            }
        });

        setTitle(TITLE);
    }
}
