/*
 * Base screen for a QR card. It inflates a fixed layout, hands each child view to an abstract bind
 * hook for the subclass to fill, and offers save and share buttons that snapshot the card area
 * into a bitmap. Views are looked up in onCreateView and bound in onActivityCreated, so the hooks
 * always receive found views. Saving first checks the storage write permission. It then compresses
 * the snapshot to JPEG on a worker thread and posts a toast back to the main thread. Sharing
 * passes the snapshot straight to the subclass.
 */
package com.alibaba.android.dingtalkbase;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BitmapUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;

public abstract class BaseQrFragment extends DingtalkBaseFragment implements View.OnClickListener {
    /**
     * Single-entry array used both to check and to request the write permission before saving.
     */
    private static final String[] storagePermissions = { "android.permission.WRITE_EXTERNAL_STORAGE" };
    private AvatarImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView titleView;
    private ImageView qrCodeView;
    private ImageView extraImageView;
    private View progressView;
    private RelativeLayout qrCodeContainer;
    private LinearLayout bottomTipsLayout;
    private View shortcutView;
    private DDProgressDialog progressDialog;
    private TextView orgTipView;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_qr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titleView = (TextView) mFragmentView.findViewById(R.id.tv_title);
        nameView = (TextView) mFragmentView.findViewById(R.id.tv_name);
        descView = (TextView) mFragmentView.findViewById(R.id.tv_des);
        extraImageView = (ImageView) mFragmentView.findViewById(R.id.img_name_extra);
        avatarView = (AvatarImageView) mFragmentView.findViewById(R.id.iv_qrcode_avatar);
        qrCodeView = (ImageView) mFragmentView.findViewById(R.id.iv_qrcode);
        shortcutView = mFragmentView.findViewById(R.id.rl_org_qrcode_shotcut);
        progressView = mFragmentView.findViewById(R.id.pb_org_qrcode);
        orgTipView = (TextView) mFragmentView.findViewById(R.id.tv_org_tip);
        bottomTipsLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_bottom_tips);
        qrCodeContainer = (RelativeLayout) mFragmentView.findViewById(R.id.rl_qrcode_container);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        mFragmentView.findViewById(R.id.tv_save_phone).setOnClickListener(this);
        mFragmentView.findViewById(R.id.tv_share).setOnClickListener(this);

        return mFragmentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subclass's QR bitmap is recycled after super.onDestroy, so it must not be drawn
        // again afterwards. A null return or the global forbid switch skips recycling.
        Bitmap bitmap = getQrBitmap();
        if (!DoraemonSwitch.isBitmapRecycleForbidden() && bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // refreshViews is protected, so subclasses can call it again later to rebind every view
        // with fresh data.
        refreshViews();
    }

    /**
     * Hooks run in this fixed order: title, name, extra image, description, avatar, QR code, then
     * tips.
     */
    protected void refreshViews() {
        bindTitle(titleView);
        bindName(nameView);
        bindExtraImage(extraImageView);
        bindDesc(descView);
        bindAvatar(avatarView);
        bindQrCode(qrCodeView, progressView);
        bindTips(orgTipView, qrCodeContainer, bottomTipsLayout);
    }

    protected abstract void bindTitle(TextView titleView);

    protected abstract void bindName(TextView nameView);

    protected abstract void bindDesc(TextView descView);

    protected abstract void bindAvatar(AvatarImageView avatarView);

    protected abstract void bindQrCode(ImageView qrCodeView, View progressView);

    protected abstract void bindExtraImage(ImageView extraImageView);

    protected abstract Bitmap getQrBitmap();

    protected abstract void shareBitmap(Bitmap bitmap);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_phone) {
            saveToPhone();
        } else if (v.getId() == R.id.tv_share) {
            // Each share click builds a new snapshot, and shareBitmap receives it directly and
            // owns it from then on.
            shareBitmap(captureQrBitmap());
        }
    }

    protected void saveToPhone() {

        // Request code 0 is used. Only grant leads to saveBitmap; the denied and never-ask
        // overrides just defer to the adapter's defaults, so nothing is saved in those cases.
        if (!PermissionCompat.hasSelfPermissions(getContext(), storagePermissions)) {
            PermissionCompat.requestPermissions(this, 0, storagePermissions, new PermissionCallbackAdapter() {
                @Override
                public void grant() {
                    saveBitmap();
                }

                @Override
                public void onDenied() {
                    super.onDenied();
                }

                @Override
                public void onNeverAsk() {
                    super.onNeverAsk();
                }
            });
        } else {
            saveBitmap();
        }
    }

    private void saveBitmap() {
        // A fresh snapshot is taken for each save, and a null one returns before the progress
        // dialog appears.
        final Bitmap bitmap = captureQrBitmap();
        if (bitmap == null) {
            return;
        }
        showSaveProgress();
        // Compression and file writing run on a worker thread named after this class, keeping them
        // off the main thread.
        AndTools.createThread(BaseQrFragment.class.getSimpleName()).start(new Runnable() {
            @Override
            public void run() {
                final String savedPath = BitmapUtils.saveBitmap(bitmap, DingtalkBase.getInstance().getApplication(), Bitmap.CompressFormat.JPEG, true);
                // The snapshot is referenced only by this task, so it can be recycled as soon as
                // it is written, unless the global switch forbids recycling.
                if (!DoraemonSwitch.isBitmapRecycleForbidden()) {
                    bitmap.recycle();
                }
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time the post runs; in that case
                        // neither the dialog nor the toast is touched.
                        if (!AndTools.isFragmentValid(BaseQrFragment.this)) {
                            return;
                        }
                        dismissSaveProgress();
                        // The saved path is appended directly to the localized prefix text.
                        AndTools.showToast(getString(R.string.save_to_phone) + savedPath);
                    }
                });
            }
        });

    }

    /**
     * The snapshot takes the shortcut view's current laid-out size. For example, 600 by 800 in
     * ARGB_8888 at 4 bytes per pixel is 1,920,000 bytes. Before layout both sizes are 0, and
     * Bitmap.createBitmap throws IllegalArgumentException for a zero dimension.
     */
    public Bitmap captureQrBitmap() {
        int w = shortcutView.getWidth();
        int h = shortcutView.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (bmp == null) {
            return null;
        }
        Canvas c = new Canvas(bmp);
        shortcutView.draw(c);
        return bmp;
    }

    private void showSaveProgress() {
        // The dialog is created once and reused on later saves.
        if (null == progressDialog) {
            progressDialog = DDProgressDialog.create(getActivity(), null, getString(R.string.saving_image), true, true);
        }
        progressDialog.show();
    }

    public void dismissSaveProgress() {
        // Dismissal is skipped when the host activity is no longer valid.
        if (!AndTools.isActivityValid(getActivity())) {
            return;
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Default does nothing; subclasses override it to fill the tip text and adjust the container
     * and bottom tips layout.
     */
    protected void bindTips(TextView tipsView, RelativeLayout container,  LinearLayout tipsLayout) {

    }
}
