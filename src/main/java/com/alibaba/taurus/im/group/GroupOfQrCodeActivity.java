/*
 * Shows a group's QR code in an embedded component and forces the screen to full brightness while
 * the screen is in the foreground, restoring the level read at creation on pause. The header's
 * right icon opens a one-item bubble menu. Choosing that item closes the bubble and opens a
 * confirmation dialog, and its positive button asks the component's presenter to regenerate the
 * group QR code. The bubble window and the dialog are each built on first use and then reused for
 * later taps.
 */
package com.alibaba.taurus.im.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.ui.popupwindow.BubbleWindow;
import com.alibaba.dinggov.ui.popupwindow.item.ImgTextPopupItem;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.im.group.component.GroupOfQrCodeComponent;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ScreenUtil;

public class GroupOfQrCodeActivity extends BaseActionBarActivity implements HeaderWidget.OnItemClickListener {
    private BubbleWindow moreMenuWindow;
    private MyAlertDialog resetConfirmDialog;
    private GroupOfQrCodeComponent qrCodeComponent;
    /**
     * Read once in onCreate, before the first onResume forces 255, so onPause puts back the user's
     * own level rather than the maximum.
     */
    private int originalBrightness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must happen before onResume runs; reading it afterwards would capture the forced value
        // of 255.
        originalBrightness = ScreenUtil.getScreenBrightness(this);
        initComponent();
        getIntent().getBooleanExtra("is_group_admin", false);
        setRightIcon(R.drawable.ic_black_more);
        setHeaderMenuClickListener(this);
    }

    private void initComponent(){
        FrameLayout qrCodeContainer = (FrameLayout)findViewById(R.id.fy_group_of_qr_code);
        qrCodeComponent = new GroupOfQrCodeComponent(this);
        qrCodeContainer.addView(qrCodeComponent.getView().getContentView());
        // The component gets the same extras this activity was started with, so whatever
        // identifies the group must arrive in the launching intent.
        qrCodeComponent.onComponentMounted(this, getIntent().getExtras());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full brightness while the QR code is shown
        ScreenUtil.setScreenBrightness(this, 255);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restored on every pause so the forced maximum never outlives this screen; onResume
        // raises it again when the user comes back.
        ScreenUtil.setScreenBrightness(this, originalBrightness);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_of_qrcode;
    }

    /**
     * position is a string tag, and only "right" (the icon set in onCreate) opens the menu; every
     * tap returns false.
     */
    @Override
    public boolean onItemClick(View view, String position) {
        if (position.equals("right")) {
            showMoreMenu(view);
        }
        return false;
    }

    private void showMoreMenu(View anchorView){
        // The builder and its item are created on every call but only used the first time, because
        // later calls reuse the cached moreMenuWindow.
        BubbleWindow.Builder builder = new BubbleWindow.Builder();
        builder.addItem(new ImgTextPopupItem(
                "",
                getString(R.string.im_reset_qrcode),
                getString(R.string.taurus_icon_qrcode)
        ));
        if(moreMenuWindow == null) {
            moreMenuWindow = builder
                    .setDirection(1)
                    .setArrowSize(-20)
                    .setOnItemClickListener((view, id, position, popupWindow) -> {
                        showResetConfirmDialog(view, id, position, popupWindow);
                    })
                    .build();
        }
        moreMenuWindow.show(anchorView);
    }

    /**
     * Dismisses the bubble first so it does not stay over the dialog; id and position are not
     * checked because the menu holds a single item.
     */
    private void showResetConfirmDialog(View anchorView, String id, int position, PopupWindow popupWindow){
        popupWindow.dismiss();
        if(resetConfirmDialog == null){
            resetConfirmDialog = new MyAlertDialog.Builder(this)
                    .setTitle(getString(R.string.im_is_reset_qrcode))
                    .setMessage(getString(R.string.im_reset_qrcode_tip))
                    .setPositiveButton(getString(R.string.im_reset_qrcode), (dialog, which) -> {
                        onResetConfirmed(dialog, which);
                    })
                    .setNegativeButton(getString(R.string.im_cancel), null)
                    .create();
        }
        resetConfirmDialog.show();
    }

    private void onResetConfirmed(DialogInterface dialog, int which){
        // The presenter can be null, in which case confirming has no effect.
        if(qrCodeComponent.getPresenter() != null){
            qrCodeComponent.getPresenter().updateGroupQrCode();
        }
    }
}
