/*
 * Screen that hosts a PreviewAvatarComponent and offers avatar actions: pick and crop a new
 * picture, clear the avatar, confirm a reset to the default for the logged-in user, or save the
 * shown image to the gallery. onCreate inflates the layout and mounts the component, and the
 * public actions dereference avatarComponent, so they rely on that having happened. A picked
 * picture comes back through onActivityResult, which either uploads the cropped file through the
 * presenter or tells the view the picture is invalid.
 */
package com.alibaba.taurus.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.activity.PicturePickerActivity;
import com.alibaba.taurus.component.avatar.PreviewAvatarComponent;
import com.alibaba.taurus.dialog.IsResumeDefaultAvatarDialog;
import com.alibaba.taurus.media.image.GalleryManager;
import com.alibaba.taurus.user.kit.R;

import java.io.File;

public class PreviewAvatarActivity extends BaseActivity {

    private PreviewAvatarComponent avatarComponent;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_avatar);
        initView();
    }

    private void initView() {
        FrameLayout container = findViewById(R.id.container);
        avatarComponent = new PreviewAvatarComponent(this);
        container.addView(avatarComponent.getView().getContentView());
        // The content view is attached before mounting. Extras are null when the intent carries
        // none.
        avatarComponent.onComponentMounted(this, getIntent().getExtras());
    }

    /**
     * 打开图片选择器 允许裁剪
     */
    public void openPicturePicker() {
        // Started for a result with REQUEST_CODE_CHOOSE_PICTURE, the code onActivityResult checks
        // before reading the crop path.
        ARouter.getInstance().build("/user/choose_picture.html").navigation(this, PicturePickerActivity.REQUEST_CODE_CHOOSE_PICTURE);
    }

    /**
     * 清除原头像
     */
    public void clearAvatar() {
        // Presenter and view are checked separately. The presenter gets an empty avatar value,
        // then the view drops its image.
        if (avatarComponent.getPresenter() != null) {
            avatarComponent.getPresenter().updateAvatar("");
        }
        if (avatarComponent.getView() != null) {
            avatarComponent.getView().clearAvatar();
        }
    }

    /**
     * 显示当前用户恢复化默认头像的确认弹窗
     */
    public void showResumeDefaultAvatarDialog() {
        // Looks up the staff by the login access token. On a miss it fetches the staff
        // asynchronously and shows the same dialog from the callback, or toasts the error message.
        Staff staff = BundlePlatform.getService(ContactService.class).getStaff(LoginManager.getInstance().getAccessToken());
        if (staff == null) {
            BundlePlatform.getService(ContactService.class).obtainStaff(new StaffObtainCondition.Builder().setAccessToken(LoginManager.getInstance().getAccessToken()).build(), new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage param) {
                    // The error's errorMsg is shown as a toast.
                    showError(param);
                }

                @Override
                public void onSuccess(Object param) {
                    // The success payload is cast to Staff; any other type throws
                    // ClassCastException.
                    showDialog((Staff) param);
                }

                public void showError(BaseErrorMessage param) {
                    ToastUtil.show(PreviewAvatarActivity.this, param.errorMsg);
                }

                public void showDialog(Staff staff) {
                    IsResumeDefaultAvatarDialog resumeDialog;
                    resumeDialog = IsResumeDefaultAvatarDialog.newInstance(staff.getName());
                    // Shown under a fixed fragment tag; each call creates and shows a new dialog
                    // instance.
                    resumeDialog.show(getSupportFragmentManager(), "IsResumeDefaultAvatarDialog");
                }
            });
        } else {
            IsResumeDefaultAvatarDialog resumeDialog;
            resumeDialog = IsResumeDefaultAvatarDialog.newInstance(staff.getName());
            resumeDialog.show(getSupportFragmentManager(), "IsResumeDefaultAvatarDialog");
        }
    }

    /**
     * 保存图片
     */
    public void saveAvatar() {
        if (avatarComponent.getView() != null) {
            Bitmap bitmap = avatarComponent.getView().getAvatarBitmap();
            // Only the view is null-checked. The bitmap is copied with its own config as a mutable
            // bitmap, so the saver gets a separate copy from the one displayed.
            GalleryManager.saveBitmapWithCallback(bitmap.copy(bitmap.getConfig(), true), new GalleryManager.Callback() {
                @Override
                public void onSuccess(String path) {
                    ToastUtil.show(PreviewAvatarActivity.this,
                            getString(R.string.save_success));
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtil.show(PreviewAvatarActivity.this,
                            getString(R.string.save_error));
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the picker's request code is handled. Cancels, other codes and a
        // null data intent fall through with no effect.
        if (requestCode == PicturePickerActivity.REQUEST_CODE_CHOOSE_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 裁剪后的图片路径
                String path = data.getStringExtra("crop_picture_path");
                if (!TextUtils.isEmpty(path)) {
                    File f = new File(path);
                    // Valid only if the file exists and is non-empty; a zero-byte crop output goes
                    // to the invalid branch like a missing path.
                    if (f.exists() && f.length() != 0) {
                        // 认为有效
                        if (avatarComponent.getPresenter() != null) {
                            avatarComponent.getPresenter().uploadFile2MedaiId(path);
                        }
                        // Returns even when the presenter is null, so a valid file never reaches
                        // the invalid-picture branch.
                        return;
                    }
                }
                // 无效的结果：认为取消
                if (avatarComponent.getView() != null) {
                    avatarComponent.getView().onPictureInvalid();
                }
            }
        }
    }

}
