/*
 * Displays the signed-in user's personal QR business card, lets the user save the card as an image
 * to the gallery and lets them reset the QR code from a header menu. initViews resolves the staff
 * record, either cached or fetched by access token, before it calls loadQrCode, so showQrCode can
 * fill in the name and department. loadQrCode either fetches the current code or refreshes it,
 * depending on the CardStatus value. Reset runs from the header menu to a confirm dialog to
 * loadQrCode(UPDATE_CARD). The menu window and the dialog are each built once and then reused.
 */
package com.alibaba.taurus.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.QrCodeInfo;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.ui.popupwindow.BubbleWindow;
import com.alibaba.dinggov.ui.popupwindow.item.ImgTextPopupItem;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.media.image.GalleryManager;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.scan.qr.QrCodeCreateOptions;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.kit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BusinessCardActivity extends BaseActionBarActivity implements View.OnClickListener, HeaderWidget.OnItemClickListener {

    /**
     * Query parameter added to every QR URL, carrying the app package name with its dots replaced
     * by underscores.
     */
    public static final String queryParamKey = "k";

    private static final String logTag = "BusinessCardActivity";
    private View saveView;
    private ImageView qrCodeView;
    private MyAlertDialog resetDialog;
    private BubbleWindow menuWindow;
    private ContactService contactService;
    private Bitmap cardBitmap;
    private Staff staff;
    int status;
    @Override
    public int getLayoutId() {
        return R.layout.activity_bussiness_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        saveView = findViewById(R.id.save_iv);
        qrCodeView = (ImageView) findViewById(R.id.qrCode);
        findViewById(R.id.tv_save).setOnClickListener(this);
        setRightIcon(R.drawable.ic_black_more);
        setHeaderMenuClickListener(this);
        contactService = BundlePlatform.getService(ContactService.class);
        // The staff record is looked up in the cache by the current access token; when it is
        // absent, it is fetched asynchronously and QR loading waits for it.
        staff = contactService.getStaff(LoginManager.getInstance().getAccessToken());
        if (staff == null) {
            StaffObtainCondition condition = new StaffObtainCondition.Builder()
                    .setAccessToken(LoginManager.getInstance().getAccessToken())
                    .build();
            BundlePlatform.getService(ContactService.class).obtainStaff(condition, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage error) {
                    handleError(error);
                }

                @Override
                public void onSuccess(Object result) {
                    handleStaff((Staff) result);
                }

                public void handleError(BaseErrorMessage error) {
                    // On a failed fetch only a toast appears; no QR code is loaded.
                    ToastUtil.show(BusinessCardActivity.this, error.errorMsg);
                }

                public void handleStaff(Staff staff) {
                    // The parameter shadows the field, so the outer instance is named explicitly.
                    BusinessCardActivity.this.staff =staff;
                    loadQrCode(CardStatus.MY_PROFILE_CARD);
                }
            });
        } else {
            loadQrCode(CardStatus.MY_PROFILE_CARD);
        }
    }

    /**
     * A type of MY_PROFILE_CARD fetches the existing code, and any other value refreshes it.
     * Errors are logged with the endpoint path that matches the call made, and both paths report
     * through the same callback.
     */
    public void loadQrCode(int type) {
        BaseServiceCallBack callback = new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage error) {
                handleError(error);
            }

            @Override
            public void onSuccess(Object result) {
                handleQrCode((QrCodeInfo) result);
            }

            public void handleError(BaseErrorMessage error) {
                GDLogUtil.debug("UserKit", logTag, "getGeneratePersonalQrcode onError" + error.errorMsg);
                if (type == CardStatus.MY_PROFILE_CARD) {
                    UserLogUtils.logError("UserKit", "/rpc/oauth2/connect/get_my_personal_qrcode.json");
                } else {
                    UserLogUtils.logError("UserKit", "/rpc/oauth2/connect/generate_personal_qrcode.json");
                }
                ToastUtil.show(BusinessCardActivity.this, error.errorMsg);
            }

            public void handleQrCode(QrCodeInfo result) {
                // A null result leaves whatever QR image is already shown.
                if (result != null) {
                    showQrCode(result.getUrl());
                }
            }
        };
        if (type == CardStatus.MY_PROFILE_CARD) {
            contactService.fetchQrCode(callback);
        } else {
            contactService.refreshQrCode(callback);
        }
    }

    public void showQrCode(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Example: the package "com.example.app" becomes k=com_example_app on the end of the URL.
        builder.appendQueryParameter(queryParamKey, DinggovAppContext.getApplication().getPackageName().replace(".","_"));
        // The size argument is 196 dp converted to pixels for the current density.
        QrCodeCreateOptions options = new QrCodeCreateOptions
                .Builder(builder.toString(), AndroidUtil.dpToPx(this, 196.0F))
                .build();
        Bitmap qrBitmap =  TaurusScan.instance.createQrCode(options);
        String name = staff == null ?"" :staff.getName();
        // Each link in the chain may be null, and then an empty department is shown instead of
        // throwing.
        String department = staff == null || staff.getMainJob() == null || staff.getMainJob().getUnitOrg() == null ?
                "" :  staff.getMainJob().getUnitOrg().name;
        TextView nameView = (TextView) findViewById(R.id.name_tv);
        TextView depView = (TextView) findViewById(R.id.dep_tv);
        ImageView qrCodeView = (ImageView) findViewById(R.id.qrcode_iv);
        TextView oneLineTipView = (TextView) findViewById(R.id.tip_tv);
        // isCompactLayout returns false here, so the layout's minimum line counts stay unless an
        // override in the same package returns true.
        if (isCompactLayout()) {
            nameView.setMinLines(1);
            depView.setMinLines(1);
        }
        // The tip text is a format string that takes the app's display name.
        oneLineTipView.setText(String.format(getResources().getString(R.string.my_card_tip), AppUtil.getAppName(this)));
        nameView.setText(name);
        depView.setText(department);
        qrCodeView.setImageBitmap(qrBitmap);
    }

    @Override
    public void onClick(View v) {
        // onClick is registered only for tv_save. The card view must already be laid out, since
        // createBitmap rejects a zero width or height.
        cardBitmap = Bitmap.createBitmap(saveView.getWidth(), saveView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        // The white fill goes first so that transparent parts of the view come out white in the
        // saved image.
        canvas.drawColor(Color.WHITE);
        saveView.draw(canvas);
        if (cardBitmap == null) {
            ToastUtil.show(this, getString(R.string.save_error));
        } else {
            // The save result is reported only by a toast from the gallery callback.
            GalleryManager.saveBitmapWithCallback(cardBitmap, new GalleryManager.Callback() {
                @Override
                public void onError(Throwable e) {
                    ToastUtil.show(BusinessCardActivity.this, getString(R.string.save_error));
                }

                @Override
                public void onSuccess(String uri) {
                    ToastUtil.show(BusinessCardActivity.this, getString(R.string.save_success));
                }
            });
        }
    }

    boolean isCompactLayout() {
        return false;
    }

    /**
     * Only the "right" header item opens the menu, and false is returned in every case.
     */
    @Override
    public boolean onItemClick(View view, String type) {
        if (type.equals("right")) {
            showMenu(view);
        }
        return false;
    }

    private void showMenu(View anchor) {
        BubbleWindow.Builder builder = new BubbleWindow.Builder();
        // The item is added to a new builder on every call, but that builder is used only while
        // menuWindow is null, so the first build's items persist.
        builder.addItem(new ImgTextPopupItem("", getString(R.string.reset_qrcode), getString(R.string.taurus_icon_qrcode)));
        if (menuWindow == null) {
            // Picking an item dismisses the bubble and opens the reset confirmation.
            menuWindow =  builder.setDirection(1).setArrowSize(-20).setOnItemClickListener((view, title, index, bubbleWindow) -> {
                showResetDialog(view, title, index, bubbleWindow);
            }).build();
        }
        menuWindow.show(anchor);
    }

    private void showResetDialog(View view, String title, int index, PopupWindow bubbleWindow) {
        bubbleWindow.dismiss();
        if (resetDialog == null) {
            // The dialog is built once; the positive button triggers the refresh, and the negative
            // button has no listener beyond closing.
            resetDialog = new MyAlertDialog.Builder(this).setTitle(getString(R.string.is_reset_qrcode)).setMessage(getString(R.string.reset_qrcode_tip)).setPositiveButton(getString(R.string.reset_qrcode), (di, i) -> onResetConfirmed(di, i)).setNegativeButton(getString(R.string.user_cancel), null).create();
        }
        resetDialog.show();
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        // UPDATE_CARD sends loadQrCode to refreshQrCode, and the new code is then redrawn through
        // showQrCode.
        loadQrCode(CardStatus.UPDATE_CARD);
    }

    /**
     * SOURCE retention keeps this annotation out of the compiled class; the int constants can
     * still be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardStatus {
        int MY_PROFILE_CARD = 0x0;
        int UPDATE_CARD = 0x1;
    }
}
