/*
 * Screen shown while a desktop session is online, letting the phone log it out or toggle its
 * notifications. The logout button opens an action sheet whose exit item calls viewModel.logout.
 * The loading, state and logoutSucceeded LiveData then drive a blocking progress dialog, error
 * toasts and closing the screen. The notification value is loaded locally at startup, cached in
 * notificationEnabled and broadcast as a DeviceNotifyMessage each time it arrives. A tap on the
 * notify icon asks the view model to set the opposite value remotely.
 */
package com.alibaba.taurus.account.kit.pc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.dinggov.bundle.account.DeviceNotifyMessage;
import com.alibaba.dinggov.bundle.account.LoginStatusMessage;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.WarningActionItem;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.pc.vm.PcLogoutViewModel;
import com.alibaba.taurus.utils.ProgressHelper;

/**
 * pc端登出界面
 */
public class DesktopLogoutActivity extends BaseActionBarActivity {

    /**
     * The exit item's tag is what onExitItemClick matches to tell the exit action apart from any
     * other item.
     */
    private static final String ACTION_SHEET_TAG = "LOGOUT_ACTION_SHEET";
    private static final String EXIT_ITEM_TAG = "TAG_EXIT_ITEM";

    private PcLogoutViewModel viewModel;

    private ProgressHelper progressHelper = new ProgressHelper();

    private ProgressHelper.ProgressOption progressOption = new ProgressHelper.ProgressOption();

    private ImageView pcImage;

    private ImageView notifyImage;
    private TextView notifyTipText;

    private Button logoutButton;

    private TextView closeText;
    private TaurusActionSheet actionSheet;

    /**
     * Last notification value received from the view model. It is false until the first value
     * arrives, and onNotifyClick inverts it.
     */
    private boolean notificationEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressOption.cancelable = false;
        progressOption.canceledOnTouchOutside = false;

        viewModel = ViewModelProviders.of(this).get(PcLogoutViewModel.class);

        pcImage = (ImageView)findViewById(R.id.iv_pc);
        notifyImage = (ImageView)findViewById(R.id.iv_notify);
        notifyTipText = (TextView)findViewById(R.id.tv_notify_tip);

        // Runs after both notify views are found, since it sets their visibility. The visibility
        // is decided once, from the view model's service check.
        updateNotifyVisibility();

        logoutButton = (Button) findViewById(R.id.btn_logout);

        closeText = (TextView) findViewById(R.id.tv_close);

        // Built once here and reused by every logout tap.
        actionSheet = new TaurusActionSheet.Builder(ACTION_SHEET_TAG)
                .setHeaderTitle(getString(R.string.account_logout_pc))
                .addItem(WarningActionItem.create(EXIT_ITEM_TAG, getString(R.string.account_exit)))
                .setItemClickListener((v, tag, position) -> onExitItemClick(v, tag, position))
                .build();

        viewModel.getNotifyEnabled().observe(this, notifyEnabled -> updateNotification(notifyEnabled));
        viewModel.getLogoutSucceeded().observe(this, logoutSucceeded -> handleLogoutStatus(logoutSucceeded));
        viewModel.getLoading().observe(this, loading -> handleLoading(loading));
        viewModel.getState().observe(this, state -> handleState(state));

        logoutButton.setOnClickListener(v -> onLogoutClick(v));
        closeText.setOnClickListener(v -> onCloseClick(v));
        notifyImage.setOnClickListener(v -> onNotifyClick(v));

        // Loads the locally stored notification flag. The notifyEnabled observer above updates the
        // icons and the cached flag when that value is published.
        viewModel.loadLocalNotifyEnabled();
    }

    private void onExitItemClick(View view, String key, int position) {
        // Only the exit item starts logout; other keys are ignored.
        if (EXIT_ITEM_TAG.equals(key)) {
            viewModel.logout();
            return;
        }
    }

    private void updateNotification(Boolean notifyEnabled) {
        if (notifyEnabled == null) {
            return;
        }
        notificationEnabled = notifyEnabled;
        // Every value received is broadcast before the icons change, the one loaded at startup
        // included.
        BundlePlatform.sendMessage(new DeviceNotifyMessage(notifyEnabled));
        if (notifyEnabled) {
            pcImage.setImageResource(R.drawable.account_icon_pc_with_notification);
            notifyImage.setImageResource(R.drawable.account_icon_enable_notification);
        } else {
            pcImage.setImageResource(R.drawable.account_icon_pc_without_notification);
            notifyImage.setImageResource(R.drawable.account_icon_disable_notification);
        }
    }

    private void handleLogoutStatus(Boolean status) {
        if(status==null){
            return;
        }
        // Only a false value sends the pc offline status and closes the screen; true and null do
        // nothing.
        if(!status){
            BundlePlatform.sendMessage(LoginStatusMessage.create("offline", "pc"));
            finish();
        }
    }

    private void handleLoading(Boolean loading) {
        if(loading==null){
            return;
        }
        if(loading){
            progressHelper.show(this,progressOption);
        }else{
            progressHelper.dismiss();
        }
    }

    /**
     * Code 1 toasts the error message, falling back to the unknown-error string when the error or
     * its message is null or empty. Code 2 closes the screen, and other codes do nothing.
     */
    private void handleState(PcLogoutViewModel.State state) {
        if(state==null){
            return;
        }
        switch (state.getCode()) {
            case 1:
                BaseErrorMessage errorMessage = state.getError();
                ToastUtil.show(this,(errorMessage!=null&&!TextUtils.isEmpty(errorMessage.errorMsg))?errorMessage.errorMsg:getString(R.string.error_unknown));
                break;
            case 2:
                finish();
                break;
            default:
        }
    }

    private void onLogoutClick(View v) {
        actionSheet.show(this);
    }
    private void onCloseClick(View v) {
        finish();
    }
    private void onNotifyClick(View v) {
        // Requests the inverse of the cached flag. The icons and the flag change only when the
        // view model publishes a new notifyEnabled value.
        viewModel.setRemoteNotifyEnabled(!notificationEnabled);
    }

    private void updateNotifyVisibility() {
        // GONE removes both notify views from the layout when the service check is false.
        boolean notifyVisibility = viewModel.isServiceNotifyEnabled();
        if(notifyVisibility){
            notifyImage.setVisibility(View.VISIBLE);
            notifyTipText.setVisibility(View.VISIBLE);
        }else{
            notifyImage.setVisibility(View.GONE);
            notifyTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_desktop_logout;
    }

    @Override
    public boolean needActionBar() {
        return false;
    }
}
