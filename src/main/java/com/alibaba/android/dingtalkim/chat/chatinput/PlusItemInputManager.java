/*
 * Builds and drives the chat input's plus panel and the add-app button that opens it. refresh and
 * setAddApps rebuild the panel's entries into an AddAppContainer and push the built views to
 * inputPanel, and they also keep the button's dot in step with addApps. For most conversations the
 * button toggles the panel: in input mode 3 it exits face mode, otherwise showPlusPanel sets mode
 * 3, hides the keyboard and shows the footer and gallery popup. The camera and video entries
 * request permissions before launching capture. takePhoto stores the capture's file path in
 * pendingImagePath, which callers read back through getPendingImagePath.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.iconfont.IconFontDrawable;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.models.AddAppModel;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.DrawableBuilder;
import com.alibaba.android.dingtalkbase.widgets.DotDrawable;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.popup.PopupGalleryManager;
import com.alibaba.android.dingtalkim.imtools.popup.PopupGalleryManagerAdapter;
import com.alibaba.android.dingtalkim.models.VideoPlayManager;
import com.alibaba.android.dingtalkim.photokit.IMPhotokitAdapter;
import com.alibaba.android.dingtalkim.statistic.CameraShootingStatistic;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多面板管理器
 */
public class PlusItemInputManager extends BaseInputManager {

    /**
     * Source tag handed to openAlbumWithAlbumV2 on every photo picker launch.
     */
    private static final String photokitSourceTag = "empty_PlusItemManager";

    /**
     * Set only inside takePhoto's grant callback, before the capture activity starts, so it is
     * null until a capture is first launched and then keeps the latest path.
     */
    private String pendingImagePath;
    /**
     * Caller-supplied entries, appended after the built-in ones on each rebuild and scanned by
     * hasMarkedApp for the button dot; may be null, in which case only built-in entries appear.
     */
    private List<AddAppModel> addApps;
    /**
     * Created on the first rebuild and afterwards cleared and refilled, so one instance lives for
     * the manager's lifetime.
     */
    private AddAppContainer addAppContainer;
    /**
     * Created on the first showGalleryPopup with an Activity context and reused on later openings.
     */
    private PopupGalleryManagerAdapter galleryAdapter;

    /**
     * Records the click, opens the picker, then clears the typed input.
     */
    private final View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(
                    "chat_photo_button_click");
            openPhotoPicker();
            chatInputProxy.clearInput();
        }
    };

    private final View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag is read at click time: when on, this entry launches short video in
            // startShortVideo(true) and rebuildAddAppContainer adds no separate video entry; when
            // off, it takes a still photo.
            if (IMGrayUtil.shouldEnableTaopaiCamera()) {
                // 短视频
                startShortVideo(true);
            } else {
                // 拍照
                takePhoto();
            }
        }
    };

    /**
     * Only attached when shouldEnableTaopaiCamera is off, because rebuildAddAppContainer skips the
     * video entry otherwise.
     */
    private final View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startShortVideo(false);
        }
    };

    public PlusItemInputManager(Context context, IChatInputProxy proxy) {
        super(context, proxy);
    }

    /**
     * Null until takePhoto's permission callback has run with a non-null camera pair.
     */
    public String getPendingImagePath() {
        return pendingImagePath;
    }

    /**
     * Resets the button's icon and click handler, then rebuilds the entries; both steps skip their
     * view work when inputPanel is null.
     */
    public void refresh() {
        if (chatInputProxy == null) {
            return;
        }

        updateAddAppButton();
        rebuildAddAppContainer();
    }

    /**
     * Unlike refresh, this keeps the button's click handler and only re-evaluates the dot before
     * rebuilding entries.
     */
    public void setAddApps(List<AddAppModel> addApps) {
        this.addApps = addApps;

        updateAddAppIcon();
        rebuildAddAppContainer();
    }

    private void showPlusPanel() {
        // Already in mode 3: nothing is recorded or re-shown.
        if (chatInputProxy.getInputMode() == 3) {
            return;
        }

        Map<String, String> maps = new HashMap<String, String>();
        // Tag 16 adds isretail=true to the click statistic; other tags send an empty map.
        if (getConversation() != null && getConversation().tag() == 16) {
            maps.put("isretail", String.valueOf(true));
        }
        DoraemonTools.getStatistics().ctrlClicked("chat_plus_button_click", maps);

        // Read before setInputMode(3) so the keyboard check below still sees the previous mode.
        int oldInputMode = chatInputProxy.getInputMode();
        chatInputProxy.setInputMode(3);

        inputPanel.switchToTextSendMode();
        inputPanel.setMessageEditCursorVisible(false);
        chatInputProxy.refreshInputLayout();

        inputPanel.setQuickParentVisible(false);
        // 面板显示时隐藏键盘
        ChatInputUtils.setSoftInputMode(context,
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Only a previous mode of 1 triggers an explicit keyboard hide; other modes rely on the
        // soft input mode set above.
        if (oldInputMode == 1) {
            AndTools.hideSoftKeyboard(context, inputPanel.getSendMessageEditText());
        }

        chatInputProxy.setPanelVisible(true);

        inputPanel.showChatAppFooterView();

        // Opened on every panel opening, after the panel becomes visible.
        showGalleryPopup();
    }

    private void updateAddAppButton() {
        if (getConversation() == null || inputPanel == null) {
            return;
        }
        // Tag 4 swaps the button for a camera icon that opens the picker directly, with no panel
        // toggle and no dot handling.
        if (getConversation().tag() == 4L) {
            int textCom = context.getResources().getColor(R.color.uidic_global_color_c11_7);
            IconFontDrawable iconFontDrawable =
                    new IconFontDrawable(
                            context.getResources().getString(
                                    com.alibaba.android.dingtalkbase.R.string.icon_im_camera), textCom);
            if (inputPanel.getAddAppButton() != null) {
                inputPanel.getAddAppButton().setImageDrawable(iconFontDrawable);
            }

            inputPanel.setAddAppButtonOnClicker(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPhotoPicker();
                }
            });
        } else {
            updateAddAppIcon();

            inputPanel.setAddAppButtonOnClicker(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Voice recording is switched off before either branch runs.
                            ChatInputUtils.setVoiceRecordMode(getConversation(), false);

                            // Mode 3 means the panel is showing, so a second tap closes it.
                            if (chatInputProxy.getInputMode() == 3) {
                                chatInputProxy.exitFaceMode();

                                if (getConversation() != null && getConversation().tag() == 16) {
                                    DoraemonTools.getStatistics().ctrlClicked("retail_im_msglist_detail_cancelmore");
                                }
                            } else {
                                showPlusPanel();
                            }
                        }
                    });
        }
    }

    private void rebuildAddAppContainer() {
        // Reusing the container keeps one instance; clear empties it before the entries are
        // re-added in a fixed order.
        if (addAppContainer == null) {
            addAppContainer = new AddAppContainer(context);
        } else {
            addAppContainer.clear();
        }

        addAppContainer.addVideoConference(false, false, photoClickListener, null);
        addAppContainer.addPhoto(false, cameraClickListener, null);
        // taopai 录制短视频
        if (!IMGrayUtil.shouldEnableTaopaiCamera()) {
            addAppContainer.addVideo(false, videoClickListener, null);
        }

        List<AddAppModel> raw = addApps;
        if (raw != null) {
            addAppContainer.addAll(raw);
        }
        // With no inputPanel the container is still rebuilt, but no views are pushed.
        if (inputPanel != null) {
            inputPanel.refreshAddApps(addAppContainer.buildViews());
        }
    }

    private void showGalleryPopup() {
        // A non-Activity context gets no gallery popup.
        if (context instanceof Activity) {
            if (galleryAdapter == null) {
                galleryAdapter = new PopupGalleryManagerAdapter((Activity) context, inputPanel);
            }

            galleryAdapter.show();
            // A tapped gallery entry's id becomes a one-element at-user list passed with false.
            galleryAdapter.setOnGalleryClickListener(new PopupGalleryManager.OnGalleryClickListener() {
                @Override
                public void onGalleryClick(String dingtalkid) {
                    if (chatInputProxy != null) {
                        ArrayList<String> atUserList = new ArrayList<String>();
                        atUserList.add(dingtalkid);
                        chatInputProxy.setAtUserList(atUserList, false);
                    }
                }
            });
        }
    }

    /**
     * Example: if addApps holds a marked app and the drawable is an IconFontDrawable, it is
     * wrapped with a visible dot. Without a marked app, a DotDrawable is unwrapped to its inner
     * drawable. Other drawables are left as they are.
     */
    private void updateAddAppIcon() {
        if (inputPanel != null) {
            ImageView addAppIv = inputPanel.getAddAppButton();
            Drawable drawable = addAppIv.getDrawable();
            if (ChatInputUtils.hasMarkedApp(addApps)) {
                if (drawable instanceof IconFontDrawable) {
                    DrawableBuilder builder = new DrawableBuilder(context);
                    builder.setDrawable(drawable).setDotVisible(true);
                    addAppIv.setImageDrawable(builder.build());
                }
            } else {
                if (drawable instanceof DotDrawable) {
                    addAppIv.setImageDrawable(((DotDrawable) drawable).getInnerDrawable());
                }
            }
        }
    }

    private void openPhotoPicker() {
        //是否打开原图
        boolean isOriginal = ConversationUtils.shouldSendOriginal(getConversation());
        // Request code 108; a non-Activity context opens nothing.
        if (context instanceof Activity) {
            IMPhotokitAdapter.openAlbumWithAlbumV2((Activity) context,
                    108, photokitSourceTag, isOriginal, false,
                    IMGrayUtil.isPictureChooseAlbumV2Enabled());
        }
    }

    private void startShortVideo(final boolean isTaoPaiMode) {
        // During an anchor live session only a toast shows, with no statistic and no input
        // clearing.
        if (LiveInterface.getInterfaceImpl().isAnchorLive()) {
            AndTools.showToast(R.string.dt_live_audio_in_focused);
            return;
        }

        Map<String, String> maps = new HashMap<String, String>();
        if (getConversation() != null && getConversation().tag() == 16) {
            maps.put("isretail", String.valueOf(true));
        }
        ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked(
                "chat_shortvideo_button_click", maps);
        // Input is cleared before the permission request, so it is gone even if permission is
        // denied.
        chatInputProxy.clearInput();
        PermissionCompat.requestPermissions((Activity) context,
                110, ChatInputConstants.VIDEO_PERMISSIONS,
                new PermissionCallbackAdapter() {
                    @Override
                    public void grant() {
                        // The flag is read again at grant time. With the flag on, isTaoPaiMode
                        // picks 102 or 101 as the mode argument and the request code is 107.
                        if (IMGrayUtil.shouldEnableTaopaiCamera()) {
                            /**打开taopai视频录制界面*/
                            CameraShootingStatistic.record(CameraShootingStatistic.StatisticType.SHOOT);
                            VideoPlayManager.getInstance().startTaopaiRecord((Activity) context,
                                    107,
                                    isTaoPaiMode ? 102 : 101);
                        } else {
                            /**打开自带录制界面*/
                            CameraShootingStatistic.record(CameraShootingStatistic.StatisticType.VIDEO);
                            // The built-in recorder reports back under request code 110.
                            VideoPlayManager.getInstance()
                                    .startVideoCapture((Activity) context,
                                            110);
                        }
                    }
                });
    }

    private void takePhoto() {
        // Any context other than DingtalkBaseActivity makes this a no-op.
        if (!(context instanceof DingtalkBaseActivity)) {
            return;
        }

        final DingtalkBaseActivity activity = ((DingtalkBaseActivity) context);
        PermissionCompat.requestPermissions(activity,
                107, ChatInputConstants.CAMERA_PERMISSIONS,
                new PermissionCallbackAdapter() {
                    @Override
                    public void grant() {
                        Pair cameraImagePath =
                                ChatInputUtils.createCameraImageUri(context);
                        // A null pair launches no capture and leaves pendingImagePath unchanged.
                        if (cameraImagePath != null) {
                            pendingImagePath = (String) cameraImagePath.first;

                            Intent cameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The pair's second element is the output target the camera writes to;
                            // its first element is the path kept in pendingImagePath.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, (Parcelable) cameraImagePath.second);
                            activity.startActivityForResult(cameraIntent,
                                    107);
                            CameraShootingStatistic.record(CameraShootingStatistic.StatisticType.PIC);
                        }
                    }
                });
    }

}
