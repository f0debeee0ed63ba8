/*
 * Developer screen listing the logged RPCs from DevLogNetInterceptor; tapping an entry opens
 * RpcDevDetailActivity, and an always-visible menu action opens PushDevHistoryActivity for the
 * push log.
 */
package com.alibaba.android.dingtalkbase.net.dev.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.net.dev.DevLogNetInterceptor;
import com.alibaba.android.dingtalkbase.net.dev.model.BaseNetDO;
import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;
import com.alibaba.android.dingtalkbase.net.dev.view.DevLogRecycleAdapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络请求 列表
 * rpc 的 历史记录
 */
public class RpcDevHistoryActivity extends DingtalkBaseActivity {
    private static final String RPC_TITLE = "RPC请求历史";
    private static final String PUSH_MENU_TITLE = "下行消息";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rpc_dev);
        //初始化列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.log_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DevLogRecycleAdapter adapter = new DevLogRecycleAdapter();
        recyclerView.setAdapter(adapter);

        //RPC资料只会显示RPC相关的（在DevLogNetInterceptor的rpcDetails）
        CopyOnWriteArrayList<NetRpcDetailDO> rpcDetails = DevLogNetInterceptor.getInstance().getRpcDetails();
        // getRpcDetails creates the list if needed, so an empty history shows an empty list rather
        // than failing.
        adapter.setData(rpcDetails);


        //设置列表监听器
        adapter.setOnItemClickListener(new DevLogRecycleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseNetDO base) {
                Intent intent = new Intent();
                intent.setClass(RpcDevHistoryActivity.this, RpcDevDetailActivity.class);
                // The key "data" must match EXTRA_DATA in RpcDevDetailActivity, which closes
                // unless the entry is a NetRpcDetailDO.
                intent.putExtra("data", base);

                startActivity(intent);
            }
        });

        setTitle(RPC_TITLE);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 0, item id 1, order 0; the id 1 is what onOptionsItemSelected checks, so the two
        // must change together.
        menu.add(0, 1, 0, PUSH_MENU_TITLE).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Only the push menu item starts an activity; every selection, including it, is still
        // passed to super and its result returned.
        if (i == 1) {
            Intent intent = new Intent();
            intent.setClass(RpcDevHistoryActivity.this, PushDevHistoryActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
