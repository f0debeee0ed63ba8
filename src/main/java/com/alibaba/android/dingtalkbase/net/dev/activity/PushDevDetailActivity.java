/*
 * Shows one logged push, passed by PushDevHistoryActivity under the "data" extra, as JSON in a
 * single RpcDetailJsonFragment titled with the entry's key; without a valid NetPushDetailDO the
 * screen closes at once.
 */
package com.alibaba.android.dingtalkbase.net.dev.activity;

import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.net.dev.model.NetPushDetailDO;
import com.alibaba.android.dingtalkbase.net.dev.view.RpcDetailJsonFragment;
import com.alibaba.android.dingtalkbase.utils.DingtalkFragmentManager;

/**
 * Push 详情页
 */
public class PushDevDetailActivity extends DingtalkBaseActivity {
    /**
     * 携带的data Key
     */
    private static final String EXTRA_DATA = "data";

    /**
     * 当前的Push详情对象
     */
    private NetPushDetailDO netPushDetail;

    private RpcDetailJsonFragment detailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_push_dev_detail);

        DingtalkFragmentManager dm = new DingtalkFragmentManager(this, R.id.root_view);

        // The fragment is created and added before loadDetail runs, so setJson below has an
        // instance to fill.
        detailFragment = new RpcDetailJsonFragment();
        dm.addFragment(RpcDetailJsonFragment.class.getSimpleName(), detailFragment);

        //加载详情内容
        loadDetail();
    }

    /**
     * 加载详情内容
     */
    private void loadDetail() {

        //解析数据
        Bundle extras = getIntent().getExtras();

        // The instanceof check also rejects a null or differently typed extra, which leaves
        // netPushDetail null and triggers finish.
        if (extras != null && extras.get(EXTRA_DATA) instanceof NetPushDetailDO) {
            netPushDetail = (NetPushDetailDO) extras.get(EXTRA_DATA);
        }

        if (netPushDetail == null) {
            finish();
            return;
        }

        String title = netPushDetail.getKey();
        if (title == null) { title = "";}
        setTitle(title);

        if (detailFragment != null) {
            detailFragment.setJson(netPushDetail.objectJsonStr);
        }
    }
}
