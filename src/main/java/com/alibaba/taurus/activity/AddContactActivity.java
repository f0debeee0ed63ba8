/*
 * Shows the add-contact screen with two entries: one starts a QR scan and logs a tracking event,
 * and the other routes to the business card page.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.user.kit.R;

public class AddContactActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_add_friend);
        bindClickListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_contact;
    }

    private void bindClickListeners() {
        // Both listeners are attached once in onCreate, after the base class has inflated the
        // layout that holds these views.
        findViewById(R.id.settingItemView).setOnClickListener(v -> onAddressAddClick(v));
        findViewById(R.id.tv_mine_qrcode).setOnClickListener(v -> openBusinessCard(v));
    }

    private void onAddressAddClick(View v) {
        TaurusScan.instance.startScan(this, true);
        // The tracking event is logged under this page's name right after the scan is launched.
        TraceUtils.logNamedEvent(getPageName(), "Button_clk_Address_add_ss");
    }

    /**
     * Static because it touches no activity state and only routes by path.
     */
    private static void openBusinessCard(View v) {
        ARouter.getInstance().build("/setting/business_card.html").navigation();
    }
}
