/*
 * Shows the ding list: a list component mounted with the intent extras into the layout's
 * container, under a header titled with the ding alias and a custom back view. The first resume,
 * which follows onCreate directly, only sets a flag. Each later resume, such as on returning from
 * another screen, asks the component's view to refresh the current tab.
 */
package com.alibaba.taurus.android.ding.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.android.ding.components.dinglist.DingListComponent;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.ding.utils.DingUtils;

public class DingListActivity extends BaseActionBarActivity {

    private DingListComponent dingListComponent;

    /**
     * Stays false until the first onResume, so the refresh runs only on returns to this screen.
     */
    private boolean hasResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(DingUtils.getDingAlias());
        View dingTitle =  LayoutInflater.from(this).inflate(R.layout.ding_list_actionbar_back_ding, null);
        setLeftCustomView(dingTitle);
        dingListComponent = new DingListComponent(this);
        dingListComponent.onComponentMounted(this, getIntent().getExtras());
        FrameLayout dingListContainer = findViewById(R.id.ding_list_container);
        dingListContainer.addView(dingListComponent.getView().getView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ding_list_ding;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasResumed) {
            dingListComponent.getView().refreshCurrentTab();
        } else {
            hasResumed = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dingListComponent.onComponentUnMounted(this);
    }
}
