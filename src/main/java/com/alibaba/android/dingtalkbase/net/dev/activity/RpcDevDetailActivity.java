/*
 * Shows one logged RPC, passed under the "data" extra, across four pages: info, headers, request
 * and response. A ViewPager holds the pages and a DtSimpleTabView the matching labels; selecting a
 * page selects the tab and tapping a tab moves the pager. loadDetail reads the extra, closes the
 * screen if it is missing, fills the tab labels and hands the entry to PageAdapter, which pushes
 * each part into its fragment. The copy button puts the whole entry's JSON on the clipboard.
 */
package com.alibaba.android.dingtalkbase.net.dev.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;
import com.alibaba.android.dingtalkbase.net.dev.view.RpcDetailInfoFragment;
import com.alibaba.android.dingtalkbase.net.dev.view.RpcDetailJsonFragment;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkui.navigate.tab.AbstractTabView;
import com.alibaba.android.dingtalkui.navigate.tab.DtSimpleTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * RPC详情页，给开发使用的
 */
public class RpcDevDetailActivity extends DingtalkBaseActivity {

    /**
     * Tab的文案
     */
    private static final String TAB_INFO = "Info";
    private static final String TAB_HEADERS = "Headers";
    private static final String TAB_REQUEST = "Request";
    private static final String TAB_RESPONSE = "Response";

    /**
     * 携带的data Key
     */
    private static final String EXTRA_DATA = "data";


    /**
     * TabView
     */
    private DtSimpleTabView tabView;

    /**
     * viewPager
     */
    private ViewPager viewPager;

    /**
     * adapter
     */
    private PageAdapter pageAdapter;

    /**
     * 一键复制的按钮
     */
    private View copyButton;

    /**
     * 当前的网络请求详情对象
     */
    private NetRpcDetailDO netRpcDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rpc_dev_detail);

        tabView = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.view_pager);
        // The adapter builds its four fragments in its constructor, so they exist before
        // loadDetail calls setDetail.
        pageAdapter = new PageAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pageAdapter);

        copyButton = findViewById(R.id.copy_button);


        //滑动页面时同步切换标签
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                tabView.setSelect(position);
            }
        });

        //监听标签 点击切换的事件
        tabView.setOnTabSwitchListener(new AbstractTabView.OnTabSwitchListener() {
            @Override
            public void onTabSwitched(View oldView, int oldIndex, View newView, int newIndex) {
                viewPager.setCurrentItem(newIndex);
            }
        });

        //监听 一键复制 点击事件，拷贝完整内容
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // netRpcDetail stays null when the extra is absent or of the wrong type.
                if (netRpcDetail != null) {
                    ClipboardWrapper.copyText(RpcDevDetailActivity.this, netRpcDetail.toJsonString(), "copy success!");
                }
            }
        });

        //加载详情内容
        loadDetail();
    }

    /**
     * 加载详情内容
     */
    private void loadDetail() {

        //解析数据
        Bundle extras = getIntent().getExtras();

        // The instanceof check rejects a null or mistyped extra, leaving netRpcDetail null so the
        // screen finishes.
        if (extras != null && extras.get(EXTRA_DATA) instanceof NetRpcDetailDO) {
            netRpcDetail = (NetRpcDetailDO) extras.get(EXTRA_DATA);
        }

        if (netRpcDetail == null) {
            finish();
            return;
        }

        String title = netRpcDetail.getKey();
        if (title == null) { title = "";}
        setTitle(title);

        //初始化Tab
        String[] tabTags = {
                TAB_INFO,TAB_HEADERS,TAB_REQUEST,TAB_RESPONSE
        };

        // Tab order must match PageAdapter's fragment order (0 info, 1 headers, 2 request, 3
        // response), since tab and page indices are passed to each other directly.
        tabView.setItems(tabTags);
        tabView.setSelect(0);

        pageAdapter.setDetail(netRpcDetail);
    }

    /**
     * Fixed four-page adapter whose list order decides which fragment shows which part of the
     * entry.
     */
    static class PageAdapter  extends FragmentPagerAdapter {
        List<DingtalkBaseFragment> fragments = new ArrayList<DingtalkBaseFragment>();


        public PageAdapter(FragmentManager fm) {
            super(fm);
            if (fragments == null) {
                fragments = new ArrayList<DingtalkBaseFragment>();
            }
            fragments.add(new RpcDetailInfoFragment());
            fragments.add(new RpcDetailJsonFragment());
            fragments.add(new RpcDetailJsonFragment());
            fragments.add(new RpcDetailJsonFragment());
            // Reuse fragments restored by the FragmentManager so setDetail fills the shown instances.
            for (int i = 0; i < fragments.size(); i++) {
                // The tag follows the name FragmentPagerAdapter gives each page, built from the
                // pager's view id and the position used as the default item id; a fragment found
                // under it was restored after recreation and would be shown instead of the new one
                // from getItem.
                Fragment restored = fm.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
                // The class check keeps a restored fragment only at a position expecting that
                // type, e.g. a restored RpcDetailInfoFragment is accepted only at index 0.
                if (restored instanceof DingtalkBaseFragment
                        && restored.getClass() == fragments.get(i).getClass()) {
                    fragments.set(i, (DingtalkBaseFragment) restored);
                }
            }
        }



        public void setDetail(NetRpcDetailDO item) {
            if (item != null && fragments != null) {

                // Each index is guarded by size and type, so a missing or mismatched page is
                // skipped instead of failing the whole fill.
                if (fragments.size() > 0 && fragments.get(0) instanceof RpcDetailInfoFragment) {
                    ((RpcDetailInfoFragment) fragments.get(0)).setDetail(item);
                }

                if (fragments.size() > 1 && fragments.get(1) instanceof RpcDetailJsonFragment) {
                    ((RpcDetailJsonFragment) fragments.get(1)).setJson(item.headers);
                }

                if (fragments.size() > 2 && fragments.get(2) instanceof RpcDetailJsonFragment) {
                    ((RpcDetailJsonFragment) fragments.get(2)).setJson(item.request);
                }

                if (fragments.size() > 3 && fragments.get(3) instanceof RpcDetailJsonFragment) {
                    ((RpcDetailJsonFragment) fragments.get(3)).setJson(item.response);
                }
            }
        }



        @Override
        public Fragment getItem(int i) {
            // Out-of-range positions return null; with the fixed list, positions 0 to 3 are valid.
            return fragments != null && i < fragments.size() ? fragments.get(i) : null;
        }

        @Override
        public int getCount() {
            // Returns 4 in practice, since the constructor fills the list.
            return fragments != null ? fragments.size() : 0;
        }
    }
}
