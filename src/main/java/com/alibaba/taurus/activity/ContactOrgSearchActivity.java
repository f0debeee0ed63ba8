/*
 * Hosts two ContactTypeSearchFragment pages in a ViewPager tied to a TabLayout. Each page is set
 * up with its position and with the tenant and staff ids from the intent. The intent's pageIndex
 * picks the starting tab, a trace event records each tab selection, and a touch outside the
 * focused text field hides the keyboard.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.fragment.ContactTypeSearchFragment;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.adapter.ViewPageAdapter;
import com.alibaba.taurus.utils.KeyBoardUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * 公司和员工搜索activity
 */
public class ContactOrgSearchActivity extends BaseActionBarActivity {

    /**
     * Two pages; each index is passed to setSearchParams and lines up with the titles array.
     */
    private Fragment[] fragments = new Fragment[2];

    private String[] titles;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.org_search_title);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_first;
    }

    private void initViews() {
        // Titles are in the same order as the fragments: company first, then contact.
        titles = new String[]{getString(R.string.search_company), getString(R.string.search_contract)};

        String tenantId = getIntent().getStringExtra("tenantId");
        String staffId = getIntent().getStringExtra("staffCode");
        // Without a pageIndex extra the first (company) tab is shown.
        int currentPage = getIntent().getIntExtra("pageIndex", 0);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        for (int i = 0; i < fragments.length; i++) {
            ContactTypeSearchFragment fragment = new ContactTypeSearchFragment();
            fragment.setSearchParams(i, tenantId, staffId);
            fragments[i] = fragment;
        }

        // A limit equal to the page count keeps both pages alive, so switching tabs does not
        // rebuild either search.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setCurrentItem(currentPage);
        // Tabs are built from the adapter, so this must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        //添加tab切换监听
        setupTabListener();
    }

    /**
     * The listener is added after the starting tab is set, so that first selection never reaches
     * it. The entry event below is logged directly instead.
     */
    private void setupTabListener() {
        //进入页面时记录一次公司tab的埋点
        TraceUtils.logNamedEvent(getPageName(), "Button-Address_Cs_Org");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Concatenation turns a null tab text into "null", which matches neither title, so
                // no event is logged.
                String tabName = "" + tab.getText();
                //选中时记录质量点
                if (getString(R.string.search_company).equals(tabName)) {
                    TraceUtils.logNamedEvent(getPageName(), "Button-Address_Cs_Org");
                } else if (getString(R.string.search_contract).equals(tabName)) {
                    TraceUtils.logNamedEvent(getPageName(), "Button-Address_Cs_Contact");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public String getPageName() {
        // mPageName is inherited and filled on first use.
        if (mPageName == null) {
            mPageName = "Address_Cs";
        }
        return mPageName;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                KeyBoardUtils.hideKeyboard(ContactOrgSearchActivity.this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. Edges count as outside. For a field at (0,100) sized 300x50, a touch at (150,120)
     * gives false and one at (150,160) gives true.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
