/*
 * Shows one staff member's avatar, or their formatted name in a text box when they have no avatar
 * media id, and offers change, reset and save actions. The constructor reads staffId from the
 * activity intent, decides whether it is the signed-in user and loads that user. bindUser then
 * looks up the views and wires the listeners, and showUser refreshes them. Actions picked in the
 * sheet are forwarded to the hosting PreviewAvatarActivity. applyVO takes a successful update back
 * from the presenter, redraws, and writes the new media id into the staff cache and the current
 * user bean, then sends a profile refresh message.
 */
package com.alibaba.taurus.component.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.component.PreviewAvatarActivity;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.user.core.staff.StaffCacheManager;
import com.alibaba.taurus.user.core.utils.StaffUtils;
import com.alibaba.taurus.user.interfaze.bean.ProfileRefreshMessage;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.widget.ResizeAvatarImageView;

import java.util.ArrayList;
import java.util.List;

public class PreviewAvatarComponentView extends BaseComponentView<PreviewAvatarComponentVO, PreviewAvatarComponentPresenter> implements View.OnClickListener, View.OnLongClickListener, ResizeAvatarImageView.onClickEventListener {

    private static final String TAG = "PreviewAvatarComponentView";
    private View contentView;
    private PreviewAvatarComponentPresenter presenter;
    private String staffId;
    /**
     * True when the signed-in access token equals the staffId from the intent; it gates the change
     * and reset actions and the more button.
     */
    private boolean isSelf;
    private FragmentActivity activity;
    private ResizeAvatarImageView avatarImageView;
    private TextView nickTextView;
    private String displayName;
    /**
     * An empty value selects the name box instead of the image in refreshAvatarView and
     * getAvatarBitmap.
     */
    private String avatarMediaId;

    /**
     * Action keys of the sheet items; onActionSelected dispatches on these strings, not on item
     * positions.
     */
    private final String updateAction = "update_avatar";
    private final String saveAction = "save_avatar";
    private final String resumeDefaultAction = "resume_default_avatar";

    private TaurusActionSheet actionSheet;

    public PreviewAvatarComponentView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        // Inflated with no parent; getContentView hands this view out.
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_preview_pic, null);
        staffId = this.activity.getIntent().getStringExtra("staffId");
        // An exact text match is needed for the screen to count as the user's own.
        isSelf = LoginManager.getInstance().getAccessToken().equals(staffId);
        UserListObtainCondition obtainCondition = new UserListObtainCondition
                .Builder()
                .addUserId(staffId)
                .setLimit(0)
                .build();
        BundlePlatform.getService(UserService.class).loadUsers(obtainCondition, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage callBackException) {
                handleError(callBackException);
            }

            @Override
            public void onSuccess(Object o) {
                List<User> users = (List<User>) o;
                handleUsers(users);
            }

            public void handleError(BaseErrorMessage callBackException) {
                GDLogUtil.error("User", TAG, "onStart getUser onError ->" + callBackException.getErrorMsg());
                // A failed load also shows the error message as a toast, and the views are never
                // bound.
                ToastUtil.show(activity, callBackException.errorMsg);
            }

            public void handleUsers(List<User> users) {
                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);
                    // Views are looked up and listeners attached only after a successful load;
                    // until then refreshAvatarView does nothing.
                    bindUser(user);
                }
            }
        });
    }

    private void bindUser(User user) {
        avatarMediaId = user.avatar == null ? "" : user.avatar;
        displayName = user.name != null ? StringUtils.formatName(user.name) : "";
        avatarImageView = (ResizeAvatarImageView) contentView.findViewById((R.id.iv_pic));
        nickTextView = (TextView) contentView.findViewById((R.id.tv_nick));
        avatarImageView.setScaleType(ImageView.ScaleType.MATRIX);
        Button moreDialog = contentView.findViewById(R.id.iv_more_dialog);
        // The more button shows only for the user's own avatar and only when the tenant config
        // allows changes.
        if (canModifyAvatar() && isSelf) {
            moreDialog.setVisibility(View.VISIBLE);
        } else {
            moreDialog.setVisibility(View.GONE);
        }
        avatarImageView.setOnClickEventListener(this);
        moreDialog.setOnClickListener(this);
        nickTextView.setOnClickListener(this);
        showUser(user);
    }

    /**
     * The presenter also calls this. If that happens before bindUser, the fields are updated but
     * the redraw is skipped because the views are not yet found.
     */
    public void showUser(User user) {
        avatarMediaId = user.avatar == null ? "" : user.avatar;
        displayName = user.name != null ? StringUtils.formatName(user.name) : "";
        refreshAvatarView();
    }

    /**
     * Defaults to true when no ConfigService is registered, and the fallback is "true" when the
     * key is unset. Boolean.parseBoolean lets "TRUE" allow changes, while any other text such as
     * "yes" or "1" forbids them.
     */
    private boolean canModifyAvatar() {
        boolean retValue = true;
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String configValue = configService.getStringConfigWithFallback("tenant_config", "enable_modify_avatar", "true");
            if (Boolean.parseBoolean(configValue)) {
                retValue = true;
            } else {
                retValue = false;
            }
        }
        return retValue;
    }

    private void refreshAvatarView() {
        if (nickTextView != null && avatarImageView != null) {
            if (TextUtils.isEmpty(avatarMediaId)) {
                nickTextView.setVisibility(View.VISIBLE);
                nickTextView.setText(displayName);
                avatarImageView.setVisibility(View.GONE);
                // Long press is wired only on the name box; onLongClick opens the sheet only for
                // other people's avatars.
                nickTextView.setOnLongClickListener(this);
                // Sets the name box height to the screen width in pixels.
                nickTextView.getLayoutParams().height = AndroidUtil.getScreenWidth();
            } else {
                nickTextView.setVisibility(View.GONE);
                avatarImageView.setVisibility(View.VISIBLE);
                IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
                if (mediaService != null) {
                    // Loads the image from the local path the media service gives for the id; with
                    // no media service the image view is shown unchanged.
                    avatarImageView.setImage(mediaService.getLocalMediaPath(avatarMediaId));
                }
            }
        }
    }

    @Override
    public void setPresenter(PreviewAvatarComponentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Redraws first. Then, only if the current user's staff record is in the cache, it patches
     * that record and the current UserBean, sends a ProfileRefreshMessage, patches every keyed
     * cache copy and shows the success toast. Without a cached record none of that happens.
     */
    public void applyVO(PreviewAvatarComponentVO cardComponentVO) {
        this.avatarMediaId = cardComponentVO.avatarMediaId;
        this.refreshAvatarView();

        Staff staff = StaffCacheManager.getInstance().findStaff(LoginManager.getInstance().getAccessToken());
        if (staff != null) {
            staff.setAvatar(this.avatarMediaId);
            // Both avatar fields of the cached staff get the same id; this line needs employee and
            // its base properties to be non-null.
            staff.employee.govaffairsBaseProperties.govEmpAvatar = this.avatarMediaId;
            UserBeanService userBeanService = BundlePlatform.getService(UserBeanService.class);
            if (userBeanService != null) {
                UserBean userBean = userBeanService.getCurrentUser();
                if (userBean != null) {
                    // Creates the RichLabel when absent so its value can be set.
                    if (userBean.avatar == null) {
                        userBean.avatar = new UserBean.RichLabel();
                    }

                    userBean.avatar.value = this.avatarMediaId;
                    userBeanService.updateUserStatus(userBean, true);
                }
            }

            BundlePlatform.sendMessage(new ProfileRefreshMessage(true));
            updateStaffAvatars();
            // The patched current staff is written after putStaffs, so it is stored last.
            StaffCacheManager.getInstance().putStaff(staff);
            ToastUtil.show(this.activity, this.activity.getString(R.string.update_success));
        }

    }

    /**
     * Patches the cache copies for this screen's staffId, using one key per combination of the
     * four flags, 2 to the power 4 = 16 keys. Each copy getStaffs returns gets the current
     * avatarMediaId, and the list is written back.
     */
    private void updateStaffAvatars() {
        // every combination of the four key flags
        boolean[][] areas = new boolean[][]{
                {true, true, true, true},
                {true, true, true, false},
                {true, true, false, true},
                {true, true, false, false},

                {true, false, true, true},
                {true, false, true, false},
                {true, false, false, true},
                {true, false, false, false},

                {false, true, true, true},
                {false, true, true, false},
                {false, true, false, true},
                {false, true, false, false},

                {false, false, true, true},
                {false, false, true, false},
                {false, false, false, true},
                {false, false, false, false}
        };
        List<String> combinationKeys = new ArrayList<>();
        for (boolean[] area : areas) {
            combinationKeys.add(StaffUtils.buildKey(staffId, area[0], area[1], area[2], area[3]));
        }

        List<Staff> staffs = StaffCacheManager.getInstance().getStaffs(combinationKeys);

        for (int i = 0; i < staffs.size(); i++) {
            staffs.get(i).setAvatar(avatarMediaId);
        }

        StaffCacheManager.getInstance().putStaffs(staffs);
    }

    public void onUpdateFailed() {
        ToastUtil.show(this.activity, this.activity.getString(R.string.update_error));
    }

    /**
     * The name box closes the screen; the only other view given this listener is the more button,
     * which opens the sheet.
     */
    @Override
    public void onClick(View v) {
        if (v == nickTextView) {
            activity.finish();
        } else {
            showActionSheet();
        }
    }

    /**
     * Tapping the image closes the screen.
     */
    @Override
    public void onImageClick(View v) {
        activity.finish();
    }

    @Override
    public boolean onLongClick(View v) {
        // The sheet opens only when the avatar is not the user's own. Returning true either way
        // consumes the press.
        if (!isSelf) {
            showActionSheet();
        }
        return true;
    }

    /**
     * Items are added in the order change, reset, save. Change needs isSelf, reset also needs a
     * non-empty avatar, and save is always there, so the sheet has one to three items and an
     * action's position varies.
     */
    private void showActionSheet() {
        final TaurusActionSheet.Builder builder = new TaurusActionSheet.Builder("AVATAR_OPTION");
        // 个人头像才有换头像功能
        if (isSelf) {
            builder.addItem(NormalActionItem.create(updateAction, activity.getString(R.string.update_avatar)));
        }

        if (isSelf && !TextUtils.isEmpty(avatarMediaId)) {
            builder.addItem(NormalActionItem.create(resumeDefaultAction, activity.getString(R.string.resume_default_avatar)));
        }
        // Each call builds a new sheet and keeps it in actionSheet.
        actionSheet = builder.addItem(NormalActionItem.create(saveAction, activity.getString(R.string.save_to_phone))).setItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, String actionKey, int position) {
                onActionSelected(view, actionKey, position);
            }
        }).build();
        actionSheet.show(activity);
    }

    private void onActionSelected(View view, String actionKey, int position) {
        // 65535 is the no-match value. The first switch narrows the key by hash and confirms it
        // with equals, and only a confirmed key sets an index the second switch handles; any other
        // key returns without action.
        char actionIndex = 65535;
        switch (actionKey.hashCode()) {
            case -1858092657:
                if (actionKey.equals(updateAction)) {
                    actionIndex = 0;
                    break;
                }
                break;
            case 328517211:
                if (actionKey.equals(saveAction)) {
                    actionIndex = 2;
                    break;
                }
                break;
            case 1247294313:
                if (actionKey.equals(resumeDefaultAction)) {
                    actionIndex = 1;
                    break;
                }
                break;
            default:
                break;
        }
        // Each action is delegated to the host, which must be a PreviewAvatarActivity or the cast
        // throws ClassCastException.
        switch (actionIndex) {
            case 0:
                ((PreviewAvatarActivity) activity).openPicturePicker();
                return;
            case 1:
                ((PreviewAvatarActivity) activity).showResumeDefaultAvatarDialog();
                return;
            case 2:
                ((PreviewAvatarActivity) activity).saveAvatar();
                return;
            default:
                return;
        }
    }

    /**
     * With no avatar, this renders the name box into a new ARGB_8888 bitmap of its current size.
     * The box must already be laid out, because createBitmap rejects a zero width or height.
     * Otherwise it returns the image view's own bitmap.
     */
    public Bitmap getAvatarBitmap() {
        if (TextUtils.isEmpty(avatarMediaId)) {
            Bitmap bitmap = Bitmap.createBitmap(nickTextView.getWidth(), nickTextView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            nickTextView.draw(canvas);
            return bitmap;
        }
        return avatarImageView.getBitmap();
    }

    /**
     * Resets only the stored id; nothing is redrawn until refreshAvatarView runs again, and the
     * next showActionSheet leaves out the reset item.
     */
    public void clearAvatar() {
        avatarMediaId = "";
    }

    /** A picked picture that is missing or empty counts as cancelled: the loading goes away. */
    public void onPictureInvalid() {
        hideLoading();
    }
}
