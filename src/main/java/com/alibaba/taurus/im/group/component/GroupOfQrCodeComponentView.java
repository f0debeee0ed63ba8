/*
 * Draws the group QR card and lets the user save or share it as an image. setData builds a link
 * from the server host, the package name and the code value, renders that link as a QR bitmap and
 * shows the expiry time. Save or share clicks first capture the card container as a bitmap, then
 * either write it to the gallery or compress it to a cache file for the share service. The
 * exportable flag, set on each setData call, blocks both actions after a failed update.
 */
package com.alibaba.taurus.im.group.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusTextView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.ConfigUtils;
import com.alibaba.taurus.im.base.IMMessageShareService;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.media.image.GalleryManager;
import com.alibaba.taurus.scan.TaurusScan;
import com.alibaba.taurus.scan.qr.QrCodeCreateOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GroupOfQrCodeComponentView extends BaseComponentView<GroupOfQrCodeComponentVO, GroupOfQrCodeComponentPresenter> implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private ConstraintLayout container;
    private ImageView qrCodeView;
    private AvatarImageView avatarView;
    private TaurusTextView titleView;
    private TextView timeView;
    private TextView groupNumView;
    /**
     * Starts false, so clicks before the first successful setData report a data error.
     */
    private boolean exportable;
    private File qrImageFile;
    /**
     * Edge length of the QR image, passed through AndroidUtil.dpToPx before rendering.
     */
    private int qrSize = 180;

    GroupOfQrCodeComponentView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated without a parent; the framework reaches it through getContentView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_group_of_qr_code, null);
        container = rootView.findViewById(R.id.container);
        qrCodeView = rootView.findViewById(R.id.qrCode);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        titleView = rootView.findViewById(R.id.tv_title);
        timeView = rootView.findViewById(R.id.tv_qr_time);
        groupNumView = rootView.findViewById(R.id.tv_group_num);
        rootView.findViewById(R.id.tv_save).setOnClickListener(this);
        rootView.findViewById(R.id.tv_share).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tv_tip)).setText(String.format(this.activity.getString(R.string.im_my_card_tip), AppUtil.getAppName(this.activity)));
    }

    @Override
    public void setData(GroupOfQrCodeComponentVO contactComplexSearchVO) {
        super.setData(contactComplexSearchVO);

        exportable = !contactComplexSearchVO.failed;

        // A failed update only shows the message; the QR image, texts and expiry from the last
        // success stay on screen.
        if (contactComplexSearchVO.failed) {
            ToastUtil.show(activity, contactComplexSearchVO.errorMessage);
            return;
        }

        // The header values come only from onStart's bundle, so a refresh skips redrawing them.
        if (!contactComplexSearchVO.refreshed) { //not refresh
            if (TextUtils.isEmpty(contactComplexSearchVO.groupAvatar)) {
                avatarView.setImageResource(R.drawable.default_group_icon);
            } else {
                avatarView.setAvatar(null, contactComplexSearchVO.groupAvatar);
            }
            titleView.setText(contactComplexSearchVO.groupName);
            groupNumView.setText(String.format(activity.getString(R.string.im_group_num), String.valueOf(contactComplexSearchVO.groupPersonCount)));
        }
        avatarView.setVisibility(View.VISIBLE);

        String serverHost = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(1);
        String packageName = DinggovAppContext.getApplication().getPackageName();
        // Dots become underscores, so a package such as com.example.app is sent as
        // com_example_app.
        packageName = packageName.replace(".", "_");
        // A boolean from the app_config settings picks which page the QR link opens.
        String path = ConfigUtils.getBoolean("app_config", "group_qrcode_use_new_path") ? "/common/qrcode.htm" : "/common/qrcodeTips.htm";
        // The link takes the form host plus path plus
        // ?k=package&t=code&tenantId=token&qrcodeType=group, and Uri.Builder encodes each value.
        Uri.Builder builder = Uri.parse(serverHost + path).buildUpon();
        builder.appendQueryParameter("k", packageName)
                .appendQueryParameter("t", contactComplexSearchVO.qrCodeValue)
                .appendQueryParameter("tenantId", LoginManager.getInstance().getRefreshToken())
                .appendQueryParameter("qrcodeType", "group");
        QrCodeCreateOptions contentOptions = new QrCodeCreateOptions.Builder(builder.toString(), AndroidUtil.dpToPx(activity, qrSize)).build();
        Bitmap qrBitmap = TaurusScan.instance.createQrCode(contentOptions);

        // expireMills is read as epoch milliseconds; if formatting fails the exception is printed,
        // the old expiry text stays, and the QR image below is still set.
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.group_qr_code_time_year_format), Locale.getDefault());
            Date endDate = new Date(contactComplexSearchVO.expireMills);
            timeView.setText(String.format(activity.getString(R.string.im_my_card_time_tip), timeFormat.format(endDate)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        qrCodeView.setImageBitmap(qrBitmap);
    }

    @Override
    public void setPresenter(GroupOfQrCodeComponentPresenter presenter) {

    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Capture runs before the exportable check, so a card that cannot be drawn reports a save
        // or share error even when the data failed.
        Bitmap contentBitmap = captureCard();
        if (contentBitmap == null) {
            if (v.getId() == R.id.tv_save) {
                ToastUtil.show(activity, activity.getString(R.string.im_save_error));
            } else {
                ToastUtil.show(activity, activity.getString(R.string.im_share_error));
            }
            return;
        }

        if (!exportable) {
            ToastUtil.show(activity, activity.getString(R.string.im_data_error));
            return;
        }

        // Only the save button has its own branch; the other click wired to this listener, share,
        // takes the else path.
        if (v.getId() == R.id.tv_save) {
            GalleryManager.saveBitmapWithCallback(contentBitmap, new GalleryManager.Callback() {
                @Override
                public void onError(Throwable throwable) {
                    ToastUtil.show(activity, activity.getString(R.string.im_save_error));
                }

                @Override
                public void onSuccess(String s) {
                    ToastUtil.show(activity, activity.getString(R.string.im_save_success));
                }
            });
        } else { //分享二维码
            // The file name is fixed, so each share overwrites the previous image in the cache
            // directory.
            qrImageFile = new File(DinggovAppContext.getApplication().getCacheDir().getAbsoluteFile(), "group_qr_code.jpg");
            // The stream closes when the try block ends, after shareImage returns; an IOException
            // from opening or writing skips sharing and is only printed.
            try (FileOutputStream qrFileOS = new FileOutputStream(qrImageFile)) {
                contentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, qrFileOS);
                shareImage(qrImageFile.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns silently when no share service is registered; the picture size sent is the file
     * length in bytes.
     */
    private void shareImage(String path) {
        IMMessageShareService shareService = BundlePlatform.getService(IMMessageShareService.class);
        if (shareService == null) {
            return;
        }
        ImageModel imageModel = new ImageModel();
        imageModel.path = path;
        imageModel.picSize = new File(path).length();
        shareService.shareImage(activity, imageModel, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage error) {
                onShareError((BaseErrorMessage) error);
            }

            @Override
            public void onSuccess(Object result) {
                onShareResult((Boolean) result);
            }

            // Every share result, true or false, shows a toast and deletes the cached file.
            public void onShareResult(Boolean shareSuccess) {
                ToastUtil.show(activity, activity.getString(shareSuccess ? R.string.im_share_success : R.string.im_share_error));
                if (qrImageFile != null) {
                    qrImageFile.delete();
                }
            }

            public void onShareError(BaseErrorMessage baseErrorMessage) {
            }
        });
    }

    /**
     * Renders the card container into a bitmap through its drawing cache; returns null on failure.
     */
    public Bitmap captureCard() {
        // Building the cache renders the container as currently laid out; destroying it afterwards
        // releases that buffer.
        container.setDrawingCacheEnabled(true);
        container.buildDrawingCache();

        Bitmap bitmap;
        try {
            // Copies the cache at the container's size; a container not yet laid out, with zero
            // width or height, or a missing cache makes this throw, which yields null.
            bitmap = Bitmap.createBitmap(container.getDrawingCache(), 0, 0, container.getWidth(), container.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        container.destroyDrawingCache();

        return bitmap;
    }
}
