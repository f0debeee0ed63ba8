/*
 * Builds and drives the content section of a ding-creation screen inside one RelativeLayout,
 * writing the user's choices back into the bound DingContentModel and AttachmentDing. bindData is
 * the entry point: on its first call it picks a layout from the mode string or model.senderId,
 * then binds the body, the receiver row, the timer row and the notify row. Attachments follow a
 * fixed path: a header tap opens an action sheet, album picks come back through a local broadcast
 * receiver, and cloud-disk picks come back through a route handler; both end in addAttachmentView,
 * which records each remove button in attachmentItems so onClick can take the row out again.
 * setMode must be called before the first bindData, and onDestroy unregisters the album receiver
 * and stops voice playback that belongs to this view.
 */
package com.alibaba.taurus.android.ding.components.crateding;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.roundbg.RoundedBgTextView;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconTextView;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.taurus.android.ding.components.crateding.widget.DingAudioTrackView;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.android.ding.tools.DingDataCenter;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.ding.model.createding.CommonKV;
import com.alibaba.taurus.ding.model.createding.DingContentComponentVO;
import com.alibaba.taurus.ding.model.createding.DingContentModel;
import com.alibaba.taurus.ding.model.createding.DingTypeModel;
import com.alibaba.taurus.ding.tools.DingAudioPlayer;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.disk.interfaze.DiskBizService;
import com.alibaba.taurus.disk.interfaze.DiskRouteService;
import com.alibaba.taurus.disk.interfaze.model.DiskFile;
import com.alibaba.taurus.disk.interfaze.model.SelectParams;
import com.alibaba.taurus.disk.interfaze.model.SelectType;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.dingvo.DingAttachment;
import com.alibaba.taurus.im.base.dingvo.DingVO;
import com.alibaba.taurus.im.base.dingvo.FileDing;
import com.alibaba.taurus.im.base.dingvo.ImageDing;
import com.alibaba.taurus.im.base.dingvo.SpaceFileDing;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.dingvo.VideoDing;
import com.alibaba.taurus.media.video.VideoActivity;
import com.alibaba.taurus.uikit.actionsheet.TaurusActionSheetFragment;
import com.alibaba.taurus.uikit.datepicker.DateTimeWheelSelectActionSheetFragment;
import com.alibaba.taurus.uikit.widget.dialog.TaurusDialog;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.utils.KeyBoardUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingContentComponentView extends BaseComponentView<DingContentComponentVO, DingContentComponentPresenter>
    implements View.OnClickListener {

    /**
     * Intent action and extra names for the album and file picker broadcasts; chooseResultReceiver
     * compares incoming actions against these.
     */
    private static final String ACTION_CHOOSE_FILE_CANCEL = "com.workapp.choose.file.from.picker.cancel";
    private static final String ACTION_CHOOSE_FILE_FROM_SCHEDULE = "com.alibaba.taurus.todo.choose.file.from.schedule";
    private static final String EXTRA_CHOOSE_FILES_URIS = "choose_files_uris";
    private static final String ACTION_CHOOSE_PICTURE_CANCEL = "com.workapp.choose.picture.from.album.cancel";
    private static final String ACTION_CHOOSE_IMAGE = "com.alibaba.taurus.todo.choose.image";
    private static final String ACTION_PICTURE_CROP = "com.workapp.choose.pictire.from.crop";
    private static final String ACTION_ALBUM_RESULTS = "com.workapp.choose.pictire.from.album.results";
    private static final String EXTRA_CHOOSE_PICTURE_IDS = "choose_picture_ids";
    /**
     * Request code handed to the album page through openAlbum; the result comes back as a local
     * broadcast, not through onActivityResult here.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 8;
    /**
     * Cap on attachment rows. showAttachmentChooser refuses to open once attachmentContainer holds
     * this many children, and the album and disk pickers are given the remaining slots.
     */
    public static final int MAX_ATTACHMENT_COUNT = 9;
    private static final String TAG = "DingContentComponentView";
    /**
     * Returned by getView; every layout is inflated into it, and the timer and notify rows are
     * found with root.findViewById, so each inflated layout must contain those ids.
     */
    private RelativeLayout root;
    /**
     * contentView stays null until the first bindData, and that null check is the only thing that
     * decides whether a layout is inflated; receiverView is likewise inflated once in
     * bindReceiverView and then reused.
     */
    private View contentView, receiverView;
    /**
     * Filled with exactly three entries in initNotifyOptions; index 0 supplies the default text
     * for the notify rows, and each key is later parsed into model.maxReceivers.
     */
    private List<CommonKV> notifyTimeOptions = new ArrayList<>(3);
    private TextView notifyText, notifyTimeText, typeText;
    private View typeContainer, notifyTimeContainer;
    /**
     * Its child count is used as the attachment count for the title, the cap check and the
     * remaining picker slots.
     */
    LinearLayout attachmentContainer;
    DateTimeWheelSelectActionSheetFragment dateTimePicker;
    private TaurusActionSheet attachmentSheet, notifyTypeSheet, notifyTimeSheet;
    private ToggleButton timeToggle, notifyToggle;
    private TextView timeText;
    /**
     * The model being edited; bindContent reassigns it, and the toggles, sheets and dialogs write
     * flags into whatever object it holds when they fire.
     */
    private DingContentModel model;
    private AlertDialog modifyDialog;
    private AlertDialog cancelDialog;
    private Activity activity;
    /**
     * The attachment ding whose list and text are edited here: a fresh one in new_ding mode, or
     * the model's receiverVO in modify mode for the attachment type. getDingVO returns this
     * object.
     */
    private AttachmentDing attachment;
    private DingContentComponentVO componentVO;
    private View timerContainer;
    private DingContentComponentPresenter presenter;
    /**
     * Receivers stored per ding type by setReceivers, keyed by the dingType value current at that
     * call.
     */
    private Map<String, List<User>> receiversMap;
    private String dingType = "app";
    private TextView attachmentLabel;
    private String mode;
    private ArrayList<View> attachmentViews;
    /**
     * Kept so onDestroy can tell whether the voice player is playing this view's audio.
     */
    private AudioDing audio;
    /**
     * Stays null unless bindSingleChatToggle ran; bindReceiverView checks it before it enforces
     * the receiver limit.
     */
    private ToggleButton singleChatToggle;

    /**
     * activity is assigned before initNotifyOptions because that method reads string resources
     * through it; root exists before any bind so getView can be called early.
     */
    public DingContentComponentView(Activity context) {
        super(context);
        root = new RelativeLayout(context);
        this.activity = context;
        initNotifyOptions();
    }

    /**
     * Also creates receiversMap. The option keys are seconds written as strings ("300" = 5 minutes
     * going by the resource names) and are parsed to int when an option is picked in
     * showNotifyTimeSheet.
     */
    void initNotifyOptions() {
        receiversMap = new HashMap<>();
        notifyTimeOptions.add(new CommonKV("300", activity.getString(R.string.ding_notify_time_5)));
        notifyTimeOptions.add(new CommonKV("600", activity.getString(R.string.ding_notify_time_10)));
        notifyTimeOptions.add(new CommonKV("900", activity.getString(R.string.ding_notify_time_15)));
    }

    @Override
    public void setPresenter(DingContentComponentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return root;
    }

    /**
     * On the first call a layout is inflated. The three mode branches return at once, so for those
     * modes the setup method itself binds the receivers, the timer and the notify row, and the
     * demo row below is not hidden. On later calls contentView is set, so only the receiver,
     * content, timer and notify bindings run again.
     */
    @Override
    public void bindData(DingContentComponentVO componentVO) {
        super.bindData(componentVO);
        this.componentVO = componentVO;
        model = componentVO.content;
        if (contentView == null) {
            // mode is compared only here, and only while contentView is null, so changing it after
            // the first bind has no effect on the layout.
            if (TextUtils.equals("new_ding", mode)) {
                setupNewDingLayout();
                return;
            } else if (TextUtils.equals("JsApi", mode)) {
                setupJsApiLayout();
                return;
            } else if (TextUtils.equals("modify_ding", mode)) {
                setupModifyLayout();
                return;
            }
            // With no known mode, the layout is chosen by content type: text and voice use the
            // plain container, and every other type uses the container that has an attachment area
            // for file, video and picture bodies.
            if (model.senderId.equals("text") || model.senderId.equals("voice")) {
                contentView =
                        LayoutInflater.from(activity)
                                .inflate(R.layout.ding_content_layout_container_ding, root);
            } else {
                contentView =
                        LayoutInflater.from(activity)
                                .inflate(
                                        R.layout.ding_content_with_attachment_layout_container_ding,
                                        root);
            }
            // The tip text goes through DingUtils.formatWithDingAlias so the ding alias is put
            // into the resource string before display; each layout branch repeats this step.
            TextView functionTips = contentView.findViewById(R.id.ding_function_tips);
            functionTips.setText(
                    DingUtils.formatWithDingAlias(
                            DinggovAppContext.getApplication()
                                    .getString(R.string.ding_function_tips)));
        }
        // The receiver row is bound before the content, and the content only when the component is
        // visible; the timer and notify rows are bound whatever the visibility.
        bindReceiverView(contentView, model);
        if (componentVO.visible) {
            bindContent(contentView, model);
        }
        bindTimer();
        bindNotify();
        // Requires the inflated layout to contain ding_show_notify_demo; findViewById returns null
        // otherwise and this line would throw.
        root.findViewById(R.id.ding_show_notify_demo).setVisibility(View.GONE);
    }

    /**
     * Modify mode rebuilds the screen from the existing model. For the attachment type it reuses
     * model.receiverVO as the AttachmentDing and re-adds one row per stored attachment. Unlike
     * setupNewDingLayout it never calls bindTimer, bindNotify or bindSingleChatToggle.
     */
    private void setupModifyLayout() {
        String type = model.senderId;
        switch (type) {
            case "attachment":
                attachment = (AttachmentDing) model.receiverVO;
                contentView =
                        LayoutInflater.from(activity)
                                .inflate(R.layout.ding_create_ding_container_ding, root);
                contentView
                        .findViewById(R.id.ding_content_atta_title)
                        .setOnClickListener(DingContentComponentView.this);
                attachmentLabel = contentView.findViewById(R.id.ding_attachment_label);
                // A null attachment list counts as 0 here, and the loop below is skipped, so the
                // title reads zero until rows are added.
                updateAttachmentTitle(
                        attachment.attachments == null ? 0 : attachment.attachments.size());
                attachmentContainer =
                        contentView.findViewById(R.id.ding_content_attachment_container);
                attachmentViews = new ArrayList(MAX_ATTACHMENT_COUNT);
                // Each addAttachmentView call appends a row and recounts the title, so after the
                // loop the title matches the number of stored attachments.
                if (attachment.attachments != null) {
                    for (int i = 0; i < attachment.attachments.size(); i++) {
                        addAttachmentView(attachment.attachments.get(i));
                    }
                }
                break;
            case "text":
            case "voice":
                contentView =
                        LayoutInflater.from(activity)
                                .inflate(R.layout.ding_content_layout_container_ding, root);
                break;
            default:
                contentView =
                        LayoutInflater.from(activity)
                                .inflate(
                                        R.layout.ding_content_with_attachment_layout_container_ding,
                                        root);
                break;
        }
        TextView functionTips = contentView.findViewById(R.id.ding_function_tips);
        functionTips.setText(
                DingUtils.formatWithDingAlias(
                        DinggovAppContext.getApplication()
                                .getString(R.string.ding_function_tips)));
        // Content is bound before the receivers here, the reverse of the order in bindData.
        bindContent(contentView, model);
        bindReceiverView(contentView, model);
        // For receiver type 2 the receiver limit is read from tenant config, with the current
        // maxTextLength as default. If parsing fails the exception is caught before the
        // assignment, so the old value stays; for example "abc" leaves maxTextLength unchanged.
        if (model.receiverType == 2) {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                try {
                    String limit =
                            configService.getStringConfigForNamespace(
                                    "tenant_config",
                                    "ding_sendim_limit",
                                    "" + model.maxTextLength);
                    model.maxTextLength = Integer.parseInt(limit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DingLogger.logWarn(TAG, "choose receiver limit:" + model.maxTextLength);
            }
        }
    }

    /**
     * New-ding mode starts an empty AttachmentDing and an empty attachment list, then forces the
     * content type to attachment before bindContent. That choice makes bindContent bind the
     * free-text editor and makes getDingVO return this attachment object.
     */
    private void setupNewDingLayout() {
        attachment = new AttachmentDing();
        attachment.attachments = new ArrayList<>();
        contentView =
                LayoutInflater.from(activity)
                        .inflate(R.layout.ding_create_ding_container_ding, root);
        contentView
                .findViewById(R.id.ding_content_atta_title)
                .setOnClickListener(DingContentComponentView.this);
        attachmentLabel = contentView.findViewById(R.id.ding_attachment_label);
        updateAttachmentTitle(0);
        attachmentContainer = contentView.findViewById(R.id.ding_content_attachment_container);
        TextView functionTips = contentView.findViewById(R.id.ding_function_tips);
        functionTips.setText(
                DingUtils.formatWithDingAlias(
                        DinggovAppContext.getApplication()
                                .getString(R.string.ding_function_tips)));
        attachmentViews = new ArrayList(MAX_ATTACHMENT_COUNT);
        // Must be set before bindContent below, which dispatches on senderId.
        model.senderId = "attachment";
        bindContent(contentView, model);
        bindReceiverView(contentView, model);
        // The single-chat toggle is shown only for receiver type 2. It stays enabled by default
        // when ConfigService is missing or the tenant switch is absent, and in that case the limit
        // is not reloaded either.
        if (model.receiverType == 2) {
            boolean canShowSinglechat = true;
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                canShowSinglechat =
                        configService.getBooleanConfigOrDefault(
                                "tenant_config", "ding_sendim_switch", true);
                try {
                    String limit =
                            configService.getStringConfigForNamespace(
                                    "tenant_config",
                                    "ding_sendim_limit",
                                    "" + model.maxTextLength);
                    model.maxTextLength = Integer.parseInt(limit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DingLogger.logWarn(
                        TAG, "ding_sendim_switch:" + canShowSinglechat);
            }
            if (canShowSinglechat) {
                bindSingleChatToggle(contentView, model);
            }
        }
        // bindData returned early for this mode, so the timer and notify rows are bound here.
        bindTimer();
        bindNotify();
    }

    /**
     * JsApi mode hides the attachment header and list and creates no AttachmentDing. The notify
     * row is never bound in this mode, and the timer row only when model.extraCount is non-zero.
     */
    private void setupJsApiLayout() {
        contentView =
                LayoutInflater.from(activity)
                        .inflate(R.layout.ding_create_ding_container_ding, root);
        contentView.findViewById(R.id.ding_content_atta_title).setVisibility(View.GONE);
        contentView.findViewById(R.id.ding_content_attachment_container).setVisibility(View.GONE);
        TextView functionTips = contentView.findViewById(R.id.ding_function_tips);
        functionTips.setText(
                DingUtils.formatWithDingAlias(
                        DinggovAppContext.getApplication()
                                .getString(R.string.ding_function_tips)));
        bindContent(contentView, model);
        bindReceiverView(contentView, model);
        if (model.extraCount != 0) {
            bindTimer();
        }
    }

    /**
     * Formats the count into the title resource, then colours its last five characters. setSpan
     * throws when the formatted text is shorter than five characters; that is caught, and the
     * label is shown uncoloured. Example: a 12-character title is coloured from index 7 to 12.
     */
    private void updateAttachmentTitle(int count) {
        if (count < 0) count = 0;
        String attachmentTitle = activity.getString(R.string.ding_attachment_title);
        SpannableString spanString =
                new SpannableString(String.format(attachmentTitle, count + ""));
        int numsColor = activity.getResources().getColor(R.color.ding_attachment_num_color);
        ForegroundColorSpan span = new ForegroundColorSpan(numsColor);
        try {
            spanString.setSpan(
                    span, spanString.length() - 5, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        attachmentLabel.setText(spanString);
    }

    /**
     * dingType selects the receiversMap slot in setReceivers and defaults to "app".
     */
    public void setDingType(String dingType) {
        this.dingType = dingType;
    }

    public String getDingType() {
        return dingType;
    }

    /**
     * Stores the list under the current dingType before it is applied to the model, so switching
     * type later does not lose the earlier choice.
     */
    public void setReceivers(List<User> users) {
        receiversMap.put(dingType, users);
        updateReceivers(users);
    }

    /**
     * Reads componentVO, so bindData must have run first. model.receivers is replaced and
     * receiverIds is rebuilt from each user's name field, not the account id; the account ids are
     * only logged, comma-joined with a trailing comma. The row text is then redrawn from the new
     * list.
     */
    public void updateReceivers(List<User> users) {
        DingContentModel model = componentVO.content;
        model.receivers = users;
        model.receiverIds.clear();
        StringBuffer ids = new StringBuffer();
        for (final User user : users) {
            model.receiverIds.add(user.name);
            ids.append(user.accountId + ",");
        }
        DingLogger.logWarn(TAG, "receivers:" + ids.toString());
        bindReceiverView(contentView, model);
    }

    /**
     * Dispatches on model.senderId. Voice, URL, attachment and text bodies go into
     * ding_content_view_container, and file, video and picture bodies go into
     * ding_content_attachment_container. The generic findViewById result is inferred as
     * FrameLayout for each helper, and an unknown type binds nothing.
     */
    private void bindContent(View parent, DingContentModel model) {
        this.model = model;
        switch (model.senderId) {
            case "voice":
                bindAudio(parent.findViewById(R.id.ding_content_view_container), model.receiverVO);
                break;
            case "file":
            // file and spaceFile share one binder, which casts receiverVO to FileDing.
            case "spaceFile":
                bindFileAttachment(
                        (FrameLayout) parent.findViewById(R.id.ding_content_attachment_container),
                        model.receiverVO);
                break;
            case "video":
                bindVideo(
                        parent.findViewById(R.id.ding_content_attachment_container),
                        model.receiverVO);
                break;
            case "URL":
                bindUrlEditor(
                        parent.findViewById(R.id.ding_content_view_container), model.receiverVO);
                break;
            case "picture":
                bindImage(
                        parent.findViewById(R.id.ding_content_attachment_container),
                        model.receiverVO);
                break;
            case "attachment":
                // Binds the free-text editor backed by the attachment field, not by receiverVO.
                bindTextEditor(parent.findViewById(R.id.ding_content_view_container));
                break;
            case "text":
                bindTextContent(
                        parent.findViewById(R.id.ding_content_view_container),
                        model.receiverVO,
                        model.allowReply);
                break;
            default:
                break;
        }
    }

    /**
     * The row is inflated once. Type 0 gets the single-receiver layout with no click handling.
     * Types 1 and 2 get the group layout, and it is tappable only when needSms is set. The text is
     * redrawn on every call.
     */
    private void bindReceiverView(View parentView, DingContentModel model) {
        if (receiverView == null) {
            FrameLayout receiversContainer =
                    (FrameLayout) parentView.findViewById(R.id.ding_receiver_container);
            if (model.receiverType == 0) {
                receiverView =
                        LayoutInflater.from(activity)
                                .inflate(
                                        R.layout.ding_single_receiver_layout_ding, receiversContainer);
            } else if (model.receiverType == 1) {
                receiverView =
                        LayoutInflater.from(activity)
                                .inflate(
                                        R.layout.ding_group_receivers_layout_ding, receiversContainer);
                if (model.needSms) {
                    receiverView.setOnClickListener(
                            view -> onReceiverViewClick(model, view));
                }
            } else {
                receiverView =
                        LayoutInflater.from(activity)
                                .inflate(
                                        R.layout.ding_group_receivers_layout_ding, receiversContainer);
                if (model.needSms) {
                    receiverView.setOnClickListener(view -> onReceiverViewTap(model, view));
                }
            }
        }
        TextView textView = receiverView.findViewById(R.id.ding_receiver_text);
        // Zero receivers shows the gray prompt; one shows that name; more shows the first name and
        // the total. Example: ["A","B","C"] is formatted as (multi format, "A", 3).
        if (model.receiverIds.size() == 0) {
            textView.setText(activity.getString(R.string.im_ding_choose_receivers));
            textView.setTextColor(
                    activity.getResources().getColor(R.color.taurus_text_color_gray));
        } else if (model.receiverIds.size() == 1) {
            String name = model.receiverIds.get(0);
            textView.setText(
                    String.format(
                            activity.getString(R.string.ding_single_receiver_format),
                            name));
            textView.setTextColor(
                    activity.getResources().getColor(R.color.taurus_text_color_black));
        } else {
            // With the single-chat toggle on, reaching the limit turns it off. For example, limit
            // 50 with 50 receivers shows the tip, and setChecked(false) runs the toggle listener,
            // which clears needConfirm.
            if (model.needConfirm && (model.receiverIds.size() >= model.maxTextLength)) {
                if (singleChatToggle != null) {
                    ToastUtil.show(activity, getSingleChatTip(model.maxTextLength));
                    singleChatToggle.setChecked(false);
                }
            }
            String name = model.receiverIds.get(0);
            textView.setText(
                    String.format(
                            activity.getString(R.string.ding_multi_receiver_format),
                            name,
                            model.receiverIds.size()));
            textView.setTextColor(
                    activity.getResources().getColor(R.color.taurus_text_color_black));
        }
    }

    /**
     * Both receiver-row handlers behave the same: a throttled tap is only logged, and the keyboard
     * is hidden either way so it does not cover the picker.
     */
    private void onReceiverViewClick(DingContentModel model, View view) {
        if (!DingUtils.isThrottled()) {
            presenter.chooseReceivers(model);
        } else {
            DingLogger.logWarn(TAG, "isFastClick");
        }
        KeyBoardUtils.hideKeyboard(activity);
    }

    private void onReceiverViewTap(DingContentModel model, View view) {
        if (!DingUtils.isThrottled()) {
            presenter.chooseReceivers(model);
        } else {
            DingLogger.logWarn(TAG, "isFastClick");
        }
        KeyBoardUtils.hideKeyboard(activity);
    }

    /**
     * Reuses the timer-row layout inside ding_singlechat_include. The icon is set INVISIBLE, not
     * GONE, so it still takes up space and the label stays in line with the other rows. The view
     * is looked up once, but the listener is attached again on each call.
     */
    private void bindSingleChatToggle(View parent, DingContentModel model) {
        if (parent == null) {
            return;
        }
        if (singleChatToggle == null) {
            View singlechat_container = parent.findViewById(R.id.ding_singlechat_include);
            singlechat_container.setVisibility(View.VISIBLE);
            IconFontImageView iconView =
                    singlechat_container.findViewById(R.id.ding_timer_icon);
            iconView.setVisibility(View.INVISIBLE);
            TextView timeLabel = singlechat_container.findViewById(R.id.ding_timer_label);
            timeLabel.setText(R.string.ding_singlechat);
            singleChatToggle = singlechat_container.findViewById(R.id.btn_toggle);
        }
        singleChatToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking sets needConfirm first, then reverts if the receivers already
                        // reach the limit. The nested setChecked(false) re-enters this listener
                        // through the else branch, so needConfirm ends false. Example: limit 50
                        // and 60 receivers shows the tip and leaves the toggle off.
                        if (isChecked) {
                            model.needConfirm = true;
                            if (model.receiverIds.size() >= model.maxTextLength) {
                                ToastUtil.show(activity, getSingleChatTip(model.maxTextLength));
                                buttonView.setChecked(false);
                                model.needConfirm = false;
                            }
                        } else {
                            model.needConfirm = false;
                        }
                    }
                });
    }

    /**
     * Returns an empty string when no activity is attached, so callers show an empty toast instead
     * of failing.
     */
    private String getSingleChatTip(int maxTextLength) {
        if (activity != null) {
            String tip =
                    String.format(
                            activity.getString(R.string.ding_singlechat_numtip),
                            maxTextLength + "");
            return tip;
        }
        return "";
    }

    /**
     * model.needPhone serves as the flag for "timer on": the toggle sets it, and onClick only
     * reopens the picker while it is true. The last confirmed Calendar is kept as timeText's tag,
     * so reopening starts from it; it is null on the first open.
     */
    private void bindTimer() {
        timerContainer = root.findViewById(R.id.ding_timer_include);
        timerContainer.setVisibility(View.VISIBLE);
        TextView timeLabel = timerContainer.findViewById(R.id.ding_timer_label);
        timeLabel.setOnClickListener(this);
        timeText = timerContainer.findViewById(R.id.ding_time);
        timeText.setOnClickListener(this);
        timeToggle = timerContainer.findViewById(R.id.btn_toggle);
        timeToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            showDateTimePicker((Calendar) timeText.getTag());
                            model.needPhone = true;
                        } else {
                            // Turning the timer off clears the shown time and shrinks the row back
                            // to its 56 height; the tag and model.scheduleTime are left as they
                            // were.
                            timeText.setVisibility(View.GONE);
                            timeText.setText("");
                            DingKitUtils.setHeightFromDimen(
                                    timerContainer, R.dimen.dimen_56);
                            model.needPhone = false;
                        }
                    }
                });
    }

    /**
     * Sets up the notify row in its off state: only the first divider is shown, and the type and
     * time rows are hidden. The toggle flips model.allowForward and reveals or hides those two
     * rows together with dividers 2 and 3.
     */
    private void bindNotify() {
        if (activity == null) {
            return;
        }
        View notifyInclude = root.findViewById(R.id.ding_notify_include);
        notifyInclude.setOnClickListener(this);
        IconFontImageView iconView = notifyInclude.findViewById(R.id.ding_timer_icon);
        iconView.setIconFont(activity.getString(R.string.taurus_v2_icon_notice_line));
        iconView.setVisibility(View.VISIBLE);
        TextView timeLabel = notifyInclude.findViewById(R.id.ding_timer_label);
        timeLabel.setText(R.string.ding_notify);
        notifyText = notifyInclude.findViewById(R.id.ding_time);
        notifyText.setOnClickListener(this);
        final String alias = DingUtils.getDingAlias();
        notifyText.setText(
                String.format(activity.getString(R.string.ding_notify_tips), alias));
        notifyText.setVisibility(View.VISIBLE);
        notifyText.setTextColor(
                activity.getResources().getColor(R.color.ding_notify_tips_color));
        notifyToggle = notifyInclude.findViewById(R.id.btn_toggle);
        // This listener uses typeContainer and notifyTimeContainer, which are assigned further
        // down; that works because it only runs on a later change of the check state.
        notifyToggle.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // On every switch-on the tip shows the first time option's label,
                            // notifyTimeOptions.get(0).
                            notifyText.setText(
                                    String.format(
                                            activity.getString(R.string.ding_notify_tips_choosed),
                                            notifyTimeOptions.get(0).value,
                                            alias));
                            typeContainer.setVisibility(View.VISIBLE);
                            notifyTimeContainer.setVisibility(View.VISIBLE);
                            model.allowForward = true;
                            root.findViewById(R.id.ding_item_divider2).setVisibility(View.VISIBLE);
                            root.findViewById(R.id.ding_item_divider3).setVisibility(View.VISIBLE);
                        } else {
                            typeContainer.setVisibility(View.GONE);
                            notifyTimeContainer.setVisibility(View.GONE);
                            root.findViewById(R.id.ding_item_divider2).setVisibility(View.GONE);
                            root.findViewById(R.id.ding_item_divider3).setVisibility(View.GONE);
                            notifyText.setText(
                                    String.format(
                                            activity.getString(R.string.ding_notify_tips),
                                            alias));
                            model.allowForward = false;
                        }
                    }
                });

        typeContainer = root.findViewById(R.id.ding_choose_type_container);
        typeText = typeContainer.findViewById(R.id.ding_choose_text);
        // The type row starts with the first entry from getNotifyTypes, so that list must not be
        // empty.
        typeText.setText(
                String.format(
                        activity.getString(R.string.ding_notify_type_label),
                        getNotifyTypes().get(0).title));
        typeContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNotifyTypeSheet();
                    }
                });
        notifyTimeContainer = root.findViewById(R.id.ding_choose_notifytime_container);
        notifyTimeText = notifyTimeContainer.findViewById(R.id.ding_choose_text);
        notifyTimeText.setText(
                String.format(
                        activity.getString(R.string.ding_notify_time_label),
                        DingUtils.getDingAlias(),
                        notifyTimeOptions.get(0).value));
        notifyTimeContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNotifyTimeSheet();
                    }
                });
        root.findViewById(R.id.ding_item_divider1).setVisibility(View.VISIBLE);
        root.findViewById(R.id.ding_item_divider2).setVisibility(View.GONE);
        root.findViewById(R.id.ding_item_divider3).setVisibility(View.GONE);
        typeContainer.setVisibility(View.GONE);
        notifyTimeContainer.setVisibility(View.GONE);
        notifyInclude.setVisibility(View.VISIBLE);
    }

    /**
     * Only read by the first bindData; known values are "new_ding", "JsApi" and "modify_ding".
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Handles three kinds of click: the attachment header opens the chooser, a row's remove button
     * deletes that row, and the timer label or time reopens the date picker while the timer is on.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ding_content_atta_title) {
            showAttachmentChooser();
        } else if (id == R.id.ding_attachment_remove) {
            // The remove button's tag is the DingAttachment, and attachmentItems maps the button
            // to its whole row, as set up in addAttachmentView. The row and the list entry are
            // removed, and the title is recounted from the container.
            DingAttachment attachmentItem = (DingAttachment) view.getTag();
            View parent = attachmentItems.get(view);
            attachmentContainer.removeView(parent);
            attachment.attachments.remove(attachmentItem);
            updateAttachmentTitle(attachmentContainer.getChildCount());
        } else if (id == R.id.ding_timer_label || id == R.id.ding_time) {
            if (model.needPhone) {
                showDateTimePicker((Calendar) timeText.getTag());
            }
        }
    }

    /**
     * With no earlier choice the picker starts one hour from now. Confirm stores the text, the
     * Calendar tag and the schedule time, and grows the row to dp68. Cancel keeps an earlier
     * choice if there is one; otherwise it turns the timer off.
     */
    private void showDateTimePicker(Calendar preDate) {
        if (preDate == null) {
            preDate = Calendar.getInstance();
            preDate.add(Calendar.HOUR, 1);
        }
        dateTimePicker =
                DateTimeWheelSelectActionSheetFragment.newInstance(
                        preDate, true, true, true, true, true);
        dateTimePicker.setOnConfirmListener(
                new DateTimeWheelSelectActionSheetFragment.OnConfirmListener() {

                    @Override
                    public void onConfirm(Calendar calendar) {
                        String dateStr = DingKitUtils.formatTime(calendar.getTimeInMillis());
                        timeText.setText(dateStr);
                        timeText.setTag(calendar);
                        // Only the seconds are subtracted, so milliseconds remain: a pick at
                        // 10:30:45.250 is stored as 10:30:00.250 in epoch milliseconds.
                        model.scheduleTime =
                                calendar.getTimeInMillis()
                                        - (1000 * calendar.get(Calendar.SECOND));
                        DingKitUtils.setHeightFromDimen(
                                timerContainer, R.dimen.dp68);
                        timeText.setVisibility(View.VISIBLE);
                    }
                });
        dateTimePicker.setCancelListener(
                new TaurusActionSheetFragment.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        if (!TextUtils.isEmpty(timeText.getText())) {
                            timeText.setVisibility(View.VISIBLE);
                            DingKitUtils.setHeightFromDimen(
                                    timerContainer,
                                    R.dimen.dp68);
                        } else {
                            // No time was ever chosen, so the toggle is reset; its listener also
                            // hides the text and restores the 56 height.
                            model.needPhone = false;
                            if (timeToggle != null) {
                                timeToggle.setChecked(false);
                                timeText.setVisibility(View.GONE);
                                DingKitUtils.setHeightFromDimen(
                                        timerContainer,
                                        R.dimen.dimen_56);
                            }
                        }
                    }
                });
        // Uses the inherited context, which must be a FragmentActivity for the cast to work.
        if (context != null) {
            dateTimePicker.show(((FragmentActivity) context).getSupportFragmentManager(), "dateTimePicker");
        }
    }

    /**
     * The sheet is built once and cached, so whether the cloud-disk item appears is fixed when the
     * chooser first opens. The album item is always at position 0, and the disk item, when
     * present, at position 1.
     */
    private void showAttachmentChooser() {
        if (context == null) {
            return;
        }
        // Counts the rows on screen rather than the attachment list, so the cap follows what the
        // user sees.
        if (attachmentContainer.getChildCount() >= MAX_ATTACHMENT_COUNT) {
            ToastUtil.show(
                    activity, activity.getString(R.string.ding_attachent_choose_tip));
            return;
        }
        if (attachmentSheet == null) {
            final TaurusActionSheet.Builder builder =
                    new TaurusActionSheet.Builder("attachment");
            builder.setHeaderTitle(activity.getString(R.string.ding_create_choose_attachment));
            NormalActionItem alblumItem =
                    NormalActionItem.create(
                            "alblum",
                            activity.getString(R.string.ding_create_choose_attachment_xc));
            builder.addItem(alblumItem);
            DiskBizService diskBizService = BundlePlatform.getService(DiskBizService.class);
            if (diskBizService != null && diskBizService.isAvailable()) {
                NormalActionItem yunpanItem =
                        NormalActionItem.create("yunpan", DingKitUtils.getCspaceName());
                builder.addItem(yunpanItem);
            }
            builder.setItemClickListener((view, key, position) -> onAttachmentChosen(view, key, position));
            attachmentSheet = builder.build();
        }
        if (activity != null && !activity.isFinishing()) {
            attachmentSheet.show((FragmentActivity) activity);
        }
    }

    /**
     * Branches on position as laid out in showAttachmentChooser. The album receiver is registered
     * before the album opens so its result broadcast is not missed. Both pickers get the remaining
     * slots; with 3 rows, maxCount is 9 - 3 = 6.
     */
    private void onAttachmentChosen(View view, String key, int position) {
        if (position == 0) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CHOOSE_IMAGE);
            intentFilter.addAction(ACTION_CHOOSE_PICTURE_CANCEL);
            intentFilter.addAction(ACTION_PICTURE_CROP);
            LocalBroadcastManager.getInstance(activity).registerReceiver(chooseResultReceiver, intentFilter);
            openAlbum(activity, REQUEST_CODE_CHOOSE_IMAGE, ACTION_CHOOSE_IMAGE, MAX_ATTACHMENT_COUNT - attachmentContainer.getChildCount());
        } else if (position == 1) {
            DiskRouteService diskRouteService =
                    BundlePlatform.getService(DiskRouteService.class);
            SelectParams.Builder builder = new SelectParams.Builder(SelectType.FILE);
            builder.setEnabled(true);
            builder.setMaxCount(MAX_ATTACHMENT_COUNT - attachmentContainer.getChildCount());
            // Each chosen disk file is added to the list at once and marked fileSource 1, and its
            // row is posted through ThreadPool; until those tasks run, the container count can
            // trail the list size. callback.onSuccess is called after the loop.
            diskRouteService.selectItems(
                    builder.build(),
                    new DiskRouteService.RouteHandler<List<DiskFile>>() {
                        @Override
                        public void handle(
                                List<DiskFile> diskFiles,
                                DiskRouteService.RouteHandlerCallback callback) {
                            for (int i = 0; i < diskFiles.size(); i++) {
                                DiskFile diskFile = diskFiles.get(i);
                                DingAttachment attachmentItem = new DingAttachment();
                                attachmentItem.fileName = diskFile.getName();
                                attachmentItem.fileSize = diskFile.getSize();
                                attachmentItem.filePath = diskFile.getPath();
                                attachmentItem.dentryId = diskFile.getId();
                                attachmentItem.spaceId = diskFile.getSpaceId();
                                attachmentItem.fileType = diskFile.getContentType();
                                attachmentItem.fileSource = 1;
                                attachment.attachments.add(attachmentItem);
                                ThreadPool.getInstance().post(() -> attachFile(attachmentItem));
                            }
                            callback.onSuccess();
                        }

                        @Override
                        public void onStart() {
                        }

                        private void attachFile(final DingAttachment attachmentItem) {
                            addAttachmentView(attachmentItem);
                        }
                    });
        }
    }

    /**
     * Unregisters itself after any broadcast it receives, so each album opening needs the fresh
     * registration made in onAttachmentChosen. For picked images it prefers result.url over
     * originUrl. Size comes from File.length, which is 0 for a missing file, and a size of 0 hides
     * the size text in the row.
     */
    BroadcastReceiver chooseResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CHOOSE_FILE_CANCEL.equals(intent.getAction())) {
                DingLogger.logError("chooseFile", "user cancel");
            }
            if (ACTION_CHOOSE_PICTURE_CANCEL.equals(intent.getAction())) {
                DingLogger.logError("chooseImg", "user cancel");
            } else if (ACTION_CHOOSE_IMAGE.equals(intent.getAction())) {
                ArrayList<PhotoPickResult> results = (ArrayList<PhotoPickResult>) intent.getSerializableExtra(ACTION_ALBUM_RESULTS);
                List<String> paths = new ArrayList<>();
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        PhotoPickResult result = results.get(i);
                        String file = !TextUtils.isEmpty(result.url) ? result.url : result.originUrl;
                        File f = new File(file);
                        DingAttachment attachmentItem = new DingAttachment();
                        attachmentItem.fileName = f.getName();
                        attachmentItem.fileSize = f.length();
                        attachmentItem.filePath = f.getPath();
                        attachmentItem.fileSource = 0;
                        // Type 0 becomes picture and 1 becomes video; any other type leaves
                        // fileType unset, so tapping that row opens no preview.
                        if (result.type == 0) {
                            attachmentItem.fileType = "picture";
                        } else if (result.type == 1) {
                            attachmentItem.fileType = "video";
                        }
                        attachment.attachments.add(attachmentItem);
                        addAttachmentView(attachmentItem);
                    }
                }
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    };

    /**
     * The sheet is built once from the types known at that moment, with each item key set to its
     * DingTypeModel.type. Picking a type that cannot be selected shows its reason and keeps the
     * current choice. Inside the loop the name model refers to the DingTypeModel, but in the click
     * listener it is the field again.
     */
    private void showNotifyTypeSheet() {
        if (activity == null) {
            return;
        }
        if (notifyTypeSheet == null) {
            final List<DingTypeModel> dingNotifyModels = getNotifyTypes();
            TaurusActionSheet.Builder builder =
                    new TaurusActionSheet.Builder("nofitytype")
                            .setHeaderTitle(activity.getString(R.string.ding_notify_type_title));
            for (DingTypeModel model : dingNotifyModels) {
                NormalActionItem noticeItem = NormalActionItem.create(model.type, model.title);
                builder.addItem(noticeItem);
            }
            builder.setItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onClick(View view, String key, int position) {
                            DingTypeModel dingNotifyModel = dingNotifyModels.get(position);
                            if (!dingNotifyModel.canSelect) {
                                ToastUtil.show(activity, dingNotifyModel.reason);
                                return;
                            }
                            model.dingType = key;
                            typeText.setText(
                                    String.format(
                                            activity.getString(R.string.ding_notify_type_label),
                                            dingNotifyModel.title));
                        }
                    });
            notifyTypeSheet = builder.build();
        }
        if (activity != null && !activity.isFinishing()) {
            notifyTypeSheet.show((FragmentActivity) activity);
        }
    }

    /**
     * Built once from notifyTimeOptions. A pick stores its key as model.maxReceivers ("300" gives
     * 300, and a non-numeric key gives 500), then updates the time row and the notify tip with the
     * option's label.
     */
    private void showNotifyTimeSheet() {
        if (activity == null) {
            return;
        }
        if (notifyTimeSheet == null) {
            TaurusActionSheet.Builder builder =
                    new TaurusActionSheet.Builder("nofitytime")
                            .setHeaderTitle(activity.getString(R.string.ding_notify_time_title));
            for (CommonKV notifyTime : notifyTimeOptions) {
                NormalActionItem noticeItem = NormalActionItem.create(notifyTime.key, notifyTime.value);
                builder.addItem(noticeItem);
            }
            builder.setItemClickListener(
                    new OnItemClickListener() {
                        @Override
                        public void onClick(View view, String key, int position) {
                            try {
                                model.maxReceivers = Integer.parseInt(key);
                            } catch (NumberFormatException e) {
                                model.maxReceivers = 500;
                            }
                            CommonKV notifyTime = notifyTimeOptions.get(position);
                            notifyTimeText.setText(
                                    String.format(
                                            activity.getString(R.string.ding_notify_time_label),
                                            DingUtils.getDingAlias(),
                                            notifyTime.value));
                            notifyText.setText(
                                    String.format(
                                            activity.getString(R.string.ding_notify_tips_choosed),
                                            notifyTime.value,
                                            DingUtils.getDingAlias()));
                        }
                    });
            notifyTimeSheet = builder.build();
        }
        if (activity != null && !activity.isFinishing()) {
            notifyTimeSheet.show((FragmentActivity) activity);
        }
    }

    /**
     * Reads the permitted types from DingDataCenter under "ding_permission". A missing or non-List
     * value yields a single selectable "app" type. Otherwise the permitted types are ordered by
     * DingUtils.getVerticalDingTypes, and types missing from either list are dropped. Example:
     * permitted [a, b] with order [b, c, a] gives [b, a]; for duplicate types the last one wins in
     * the map.
     */
    private List<DingTypeModel> getNotifyTypes() {
        List<DingTypeModel> allTypes = null;
        try {
            allTypes = (List<DingTypeModel>) DingDataCenter.getInstance().get("ding_permission");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<DingTypeModel> result = null;
        if (allTypes == null) {
            result = new ArrayList<>();
            result.add(new DingTypeModel("app",
                    DingUtils.formatWithDingAlias(activity.getResources()
                            .getString(R.string.app_ding_type_name)), "", 1, true, "", true));
        } else {
            List<String> verticalTypes = DingUtils.getVerticalDingTypes();
            result = new ArrayList<>();
            Map<String, DingTypeModel> dingTypeModelMap = new HashMap<>();
            for (DingTypeModel dingTypeModel : allTypes) {
                dingTypeModelMap.put(dingTypeModel.type, dingTypeModel);
            }
            for (String dingType : verticalTypes) {
                DingTypeModel model = dingTypeModelMap.get(dingType);
                if (model != null) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    /**
     * Only the attachment type has an editable VO here; every other type returns null.
     */
    public DingVO getDingVO() {
        if ("attachment".equals(model.senderId)) {
            return attachment;
        }
        return null;
    }

    /**
     * Opens the photo UI album with video shown and with pre-compression and pre-decode turned on.
     * The action passed in is the one chooseResultReceiver listens for, and maxCount limits how
     * many items can be picked. 16 is only the Bundle's starting capacity.
     */
    public static void openAlbum(Activity activity, int requestCode, String action, int maxCount) {
        final Bundle bundle = new Bundle(16);
        bundle.putBoolean("k_use_album_v2", true);
        bundle.putString("completed_back_to_target_action", action);
        bundle.putBoolean("send_origin_picture", false);
        bundle.putBoolean("album_need_save", true);
        bundle.putBoolean("album_need_pre_compress", true);
        bundle.putBoolean("video_compress", true);
        bundle.putBoolean("album_need_pre_decode", true);
        bundle.putBoolean("album_show_video", true);
        bundle.putBoolean("is_start_for_result", true);
        bundle.putInt("album_choose_num", maxCount);
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(activity, requestCode, bundle);
    }

    /**
     * Edits attachment.text with a 5000-character cap. Deleting the excess inside afterTextChanged
     * triggers the watcher again; the second pass sees exactly 5000 and stores the text. Example:
     * pasting up to 5003 characters shows the tip, trims the text to 5000, and then saves it.
     */
    private void bindTextEditor(FrameLayout container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(
                R.layout.ding_create_edit_view_ding, container);
        final EditText editText = view.findViewById(R.id.ding_content_text);
        editText.setText(attachment.text);
        final String tip =
                String.format(
                        activity.getResources().getString(R.string.ding_msg_input_tip),
                        "5000");
        editText.setHint(tip);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (length > 5000) {
                    ToastUtil.show(activity, tip);
                    s.delete(5000, length);
                } else {
                    attachment.text = s.toString();
                }
            }
        });
    }

    /**
     * Editable mode writes changes into the TextDing with the same 5000 cap, but sets no hint, so
     * the tip only appears as a toast. Read-only mode turns on emoji rendering before
     * DingKitUtils.renderMessageText, which casts the view's context to Activity.
     */
    private void bindTextContent(FrameLayout container, Object vo, boolean editable) {
        final TextDing textDing = (TextDing) vo;
        if (editable) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(
                    R.layout.ding_create_edit_view_ding, container);
            final EditText editText = view.findViewById(R.id.ding_content_text);
            editText.setText(textDing.text);
            final String tip =
                    String.format(
                            activity.getResources().getString(R.string.ding_msg_input_tip),
                            "5000");
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.length();
                    if (length > 5000) {
                        ToastUtil.show(activity, tip);
                        s.delete(5000, length);
                    } else {
                        textDing.text = s.toString();
                    }
                }
            });
        } else {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view =
                    inflater.inflate(
                            R.layout.ding_content_text_view_ding, container);
            TextView textView = view.findViewById(R.id.ding_content_text);
            if (textView instanceof EmojiconTextView) {
                EmojiconTextView emojiconTextView = (EmojiconTextView) textView;
                emojiconTextView.setEmotionEnabled(true);
            }
            textView.setText(textDing.text);
            DingKitUtils.renderMessageText(
                    (Activity) textView.getContext(), textView, textDing.text);
        }
    }

    /**
     * Any exception, including a failed URLDing cast, is logged and leaves the container empty.
     * The text can only be edited when allowReply is set. Over-long text is trimmed to 5000 with
     * no toast.
     */
    private void bindUrlEditor(FrameLayout container, Object obj) {
        if (obj == null) {
            return;
        }
        try {
            final URLDing urlDing = (URLDing) obj;
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view =
                    inflater.inflate(R.layout.ding_jsapi_create_edit_view_ding, container);
            bindUrlPreview(view, obj);
            EditText editText = (EditText) view.findViewById(R.id.ding_content_text);
            editText.setText(urlDing.text);
            if (model != null && model.allowReply) {
                editText.setEnabled(true);
            } else {
                editText.setEnabled(false);
            }
            editText.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            int length = s.length();
                            if (length > 5000) {
                                s.delete(5000, length);
                            } else {
                                urlDing.text = s.toString();
                            }
                        }
                    });
        } catch (Exception e) {
            DingLogger.logError("urlText", e.getMessage());
        }
    }

    /**
     * The preview card is shown only when the URL is non-empty. It shows the icon, with a default
     * drawable on load error, plus the title and content, and it hides the plain text bubble.
     */
    private void bindUrlPreview(View view, Object obj) {
        if (obj == null) {
            return;
        }
        URLDing urlDing = (URLDing) obj;
        if (urlDing == null || TextUtils.isEmpty(urlDing.url)) {
            return;
        }
        View urlPreview = view.findViewById(R.id.ding_url_item_view);
        urlPreview.setVisibility(View.VISIBLE);
        TUrlImageView tUrlImageView = (TUrlImageView) view.findViewById(R.id.url_ding_icon);
        tUrlImageView.setImageUrl(urlDing.iconMediaId);
        tUrlImageView.setErrorDrawable(
                this.context.getDrawable(R.drawable.ding_url_defalut));
        RoundedBgTextView textView =
                (RoundedBgTextView) view.findViewById(R.id.ding_text_message);
        textView.setVisibility(View.GONE);
        TextView headerTxt = (TextView) view.findViewById(R.id.url_ding_title);
        headerTxt.setText(urlDing.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.url_ding_content);
        contentTxt.setText(urlDing.content);
    }

    /**
     * Duration is held in milliseconds and shown in whole seconds, so 12500 shows as 12. Each
     * backslash in the format resource is swapped for a double quote before formatting.
     */
    private void bindAudio(FrameLayout container, Object vo) {
        final AudioDing audio = (AudioDing) vo;
        this.audio = audio;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view =
                inflater.inflate(
                        R.layout.ding_content_audio_view_ding, container);
        final DingAudioTrackView audioTrackView = view.findViewById(R.id.ding_audio_track);
        TextView tvDuration = view.findViewById(R.id.ding_audio_duration);
        String durationFormat = activity.getString(R.string.audio_duration_format).replace("\\", "\"");
        tvDuration.setText(String.format(durationFormat, audio.duration / 1000L));
        // The stub is looked up in the container the audio view was just inflated into. A
        // ViewStub inflates only once and then leaves the hierarchy, so each bind uses the stub
        // of its freshly inflated audio view.
        ViewStub viewStub = view.findViewById(R.id.ding_audio_play_btn_view_stub);
        View ivAudioPlay = viewStub.inflate().findViewById(R.id.ding_audio_play_btn);
        ivAudioPlay.setOnClickListener(v -> playAudio(audio, audioTrackView, ivAudioPlay, v));
    }

    /**
     * Playback goes through the shared DingAudioPlayer. The button's selected state mirrors
     * playing or paused, and the track resets to 0 on start, error and completion. Progress is a
     * percentage: current 30 of max 120 gives 25.
     */
    private void playAudio(AudioDing audio, DingAudioTrackView audioTrackView, View ivAudioPlay, View v) {
        DingAudioPlayer.getInstance().playAudio(audio, new DingAudioPlayer.DingAudioPlayerListenerWrapper() {
            @Override
            public void onProgress(Object tag, int current, int max) {
                audioTrackView.setProgress((int) (100.0f * current / max));
            }

            @Override
            public void onStart(Object tag) {
                audioTrackView.setProgress(0);
                ivAudioPlay.setSelected(true);
            }

            @Override
            public void onPause(Object tag) {
                ivAudioPlay.setSelected(false);
            }

            @Override
            public void onResume(Object tag) {
                ivAudioPlay.setSelected(true);
            }

            @Override
            public void onError(Object tag, int error) {
                audioTrackView.setProgress(0);
                ivAudioPlay.setSelected(false);
            }

            @Override
            public void onComplete(Object tag) {
                audioTrackView.setProgress(0);
                ivAudioPlay.setSelected(false);
            }
        });
    }

    /**
     * Read-only file card: the remove button is hidden, and the icon is chosen from the file
     * name's type.
     */
    private void bindFileAttachment(ViewGroup container, Object vo) {
        final FileDing attachment = (FileDing) vo;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view =
                inflater.inflate(
                        R.layout.ding_content_attachment_view_ding, container);
        TUrlImageView tUrlImageView =
                (TUrlImageView) view.findViewById(R.id.ding_attachment_icon);
        view.findViewById(R.id.ding_attachment_remove).setVisibility(View.GONE);
        tUrlImageView.setImageResource(DingUtils.getFileIconId(attachment.fileName));
        TextView nameTxt = (TextView) view.findViewById(R.id.ding_attachment_name);
        nameTxt.setText(attachment.fileName);
        TextView sizeTxt = (TextView) view.findViewById(R.id.ding_attachment_size);
        sizeTxt.setText(DingKitUtils.formatFileSize(attachment.fileSize));
        // The listener is set on the container, so a tap anywhere in the attachment area reaches
        // onFileClick.
        container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onFileClick(view);
                    }
                });
    }

    private static void onFileClick(View view) {
    }

    /**
     * The row is inflated with no parent, then added to attachmentContainer. Both the row and its
     * remove button carry the DingAttachment as tag, and the button is mapped to the row in
     * attachmentItems so onClick can find what to remove. A size of 0 hides the size text. The
     * title is recounted after the row is added.
     */
    private void addAttachmentView(final DingAttachment attachment) {
        View view =
                LayoutInflater.from(activity).inflate(R.layout.ding_content_attachment_view_ding, null);
        view.setTag(attachment);
        View llAttaLabel = view.findViewById(R.id.ding_attachment_label_icon);
        llAttaLabel.setVisibility(View.GONE);
        View attaLabel = view.findViewById(R.id.ding_attachment_label);
        attaLabel.setVisibility(View.GONE);
        View removeAttachment = view.findViewById(R.id.ding_attachment_remove);
        removeAttachment.setVisibility(View.VISIBLE);
        removeAttachment.setOnClickListener(this);
        removeAttachment.setTag(attachment);
        attachmentItems.put(removeAttachment, view);
        TUrlImageView tUrlImageView =
                (TUrlImageView) view.findViewById(R.id.ding_attachment_icon);
        tUrlImageView.setImageResource(DingUtils.getFileIconId(attachment.fileName));
        TextView nameTxt = (TextView) view.findViewById(R.id.ding_attachment_name);
        nameTxt.setText(attachment.fileName);
        TextView sizeTxt = (TextView) view.findViewById(R.id.ding_attachment_size);
        if (attachment.fileSize == 0) {
            sizeTxt.setVisibility(View.GONE);
        } else {
            sizeTxt.setText(DingKitUtils.formatFileSize(attachment.fileSize));
            sizeTxt.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(
                view1 -> onAttachmentItemClick(view1));
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.dp16);
        // 16dp padding on the left, right and bottom only, which spaces the stacked rows apart.
        view.setPadding(padding, 0, padding, padding);
        attachmentContainer.addView(view);
        updateAttachmentTitle(attachmentContainer.getChildCount());
    }

    /**
     * Maps each remove button to its attachment row; addAttachmentView fills it and onClick reads
     * it.
     */
    private HashMap<View, View> attachmentItems = new HashMap<>();

    /**
     * Disk files (fileSource 1) open the cloud-file preview. Local files open the video player or
     * the image preview according to fileType, and any other type does nothing.
     */
    private void onAttachmentItemClick(View attachmentView) {
        if (attachmentView.getTag() != null) {
            DingAttachment attachment = (DingAttachment) attachmentView.getTag();
            if (attachment.fileSource == 1) {
                DingUtils.previewSpaceFile(attachment.dentryId, attachment.spaceId, attachment.fileName, attachment.fileSize);
            } else {
                if ("video".equals(attachment.fileType)) {
                    VideoActivity.launch(context, attachment.filePath);
                } else if ("picture".equals(attachment.fileType)) {
                    DingKitUtils.previewImage(activity, attachment.filePath, null, "docPreview");
                }
            }
        }
    }

    /**
     * Same card as bindFileAttachment, filled from a SpaceFileDing, and with the remove button
     * left in its layout state.
     */
    private void bindSpaceFile(FrameLayout container, Object vo) {
        SpaceFileDing spaceFile = (SpaceFileDing) vo;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view =
                inflater.inflate(
                        R.layout.ding_content_attachment_view_ding, container);
        TUrlImageView tUrlImageView =
                (TUrlImageView) view.findViewById(R.id.ding_attachment_icon);
        tUrlImageView.setImageResource(DingUtils.getFileIconId(spaceFile.fileName));
        TextView nameTxt = (TextView) view.findViewById(R.id.ding_attachment_name);
        nameTxt.setText(spaceFile.fileName);
        TextView sizeTxt = (TextView) view.findViewById(R.id.ding_attachment_size);
        sizeTxt.setText(DingKitUtils.formatFileSize(spaceFile.fileSize));
        container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSpaceFileClick(view);
                    }
                });
    }

    private static void onSpaceFileClick(View view) {
    }

    /**
     * Sizes the image view from the ding's width and height before loading the path, with
     * placeholder and error drawables. The container gets 12dp padding on all sides.
     */
    private void bindImage(FrameLayout container, Object vo) {
        ImageDing imageDing = (ImageDing) vo;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view =
                inflater.inflate(
                        R.layout.ding_content_image_view_ding, container);
        container.setPadding(
                AndroidUtil.dpToPx(activity, 12.0F),
                AndroidUtil.dpToPx(activity, 12.0F),
                AndroidUtil.dpToPx(activity, 12.0F),
                AndroidUtil.dpToPx(activity, 12.0F));
        TUrlImageView imageView =
                (TUrlImageView) view.findViewById(R.id.ding_content_image_view);
        DingKitUtils.applyImageLayout(
                imageView,
                imageDing.width,
                imageDing.height,
                imageDing.path);
        imageView.setPlaceHoldForeground(
                container
                        .getContext()
                        .getDrawable(R.drawable.default_url_image_placeholder_ding));
        imageView.setErrorImageResId(R.drawable.default_error_image_placeholder_ding);
        imageView.setImageUrl(imageDing.path);
    }

    /**
     * Shows the video's cover image, sized like bindImage, together with the file size and the
     * duration in seconds, using the same format handling as bindAudio.
     */
    private void bindVideo(FrameLayout container, Object vo) {
        VideoDing attachment = (VideoDing) vo;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view =
                inflater.inflate(
                        R.layout.ding_content_video_view_ding, container);
        container.setPadding(
                AndroidUtil.dpToPx(activity, 12.0F),
                AndroidUtil.dpToPx(activity, 12.0F),
                AndroidUtil.dpToPx(activity, 12.0F),
                AndroidUtil.dpToPx(activity, 12.0F));
        TUrlImageView tUrlImageView =
                (TUrlImageView) view.findViewById(R.id.ding_content_video_image_view);
        DingKitUtils.applyImageLayout(
                tUrlImageView,
                attachment.width,
                attachment.height,
                attachment.coverPicPath);
        tUrlImageView.setPlaceHoldForeground(
                container
                        .getContext()
                        .getDrawable(R.drawable.default_url_image_placeholder_ding));
        tUrlImageView.setErrorImageResId(R.drawable.default_url_image_placeholder_ding);
        tUrlImageView.setImageUrl(attachment.coverPicPath);
        TextView sizeTxt = (TextView) view.findViewById(R.id.tv_video_size);
        TextView durationTxt = (TextView) view.findViewById(R.id.tv_video_time);
        sizeTxt.setText(DingKitUtils.formatFileSize(attachment.fileSize));
        String durationFormat = activity.getString(R.string.audio_duration_format).replace("\\", "\"");
        durationTxt.setText(String.format(durationFormat, attachment.duration / 1000L));
    }

    /**
     * The dialog is built on the first call and reused, so its buttons keep the callback passed on
     * that first call. The negative button clears model.autoSend and the positive sets it, then
     * each reports the choice to the callback.
     */
    public void showModifyConfirmDialog(final DingContentComponentPresenter.DialogCallback callback) {
        if (modifyDialog == null) {
            TaurusDialog.Builder builder = new TaurusDialog.Builder(context);
            builder.setContent(context.getResources().getString(R.string.ding_modify_notify_tip));
            builder.setNegative(
                    context.getResources().getString(R.string.ding_modify_notify_negative),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            model.autoSend = false;
                            dialog.dismiss();
                            callback.onConfirm(false);
                        }
                    });
            builder.setPositive(
                    context.getResources().getString(R.string.ding_modify_notify_positive),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            model.autoSend = true;
                            dialog.dismiss();
                            callback.onConfirm(true);
                        }
                    });
            modifyDialog = builder.create();
        }
        modifyDialog.show();
    }

    /**
     * Built once and reused. Confirming finishes the host when the context is an Activity; the
     * negative button only dismisses.
     */
    void showCancelConfirmDialog() {
        if (cancelDialog == null) {
            TaurusDialog.Builder builder = new TaurusDialog.Builder(context);
            builder.setContent(context.getResources().getString(R.string.ding_modify_cancle_tip));
            builder.setNegative(
                    context.getResources().getString(R.string.ding_modify_cancle_negative),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setPositive(
                    context.getResources().getString(R.string.ding_modify_cancle_positive),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                            dialog.dismiss();
                        }
                    });
            cancelDialog = builder.create();
        }
        cancelDialog.show();
    }

    /**
     * Unregistering here covers an album opened without a result broadcast. Playback is stopped
     * only when VoicePlayer reports status 1 and its playing tag is this view's audio object by
     * reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(chooseResultReceiver);
        if (VoicePlayer.getInstance().getPlayStatus() == 1
                && VoicePlayer.getInstance().getPlayingTag() == audio) {
            audio = null;
            VoicePlayer.getInstance().stop();
        }
    }
}
