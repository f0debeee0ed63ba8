/*
 * Builds and drives a two-state banner for a group announcement: an expanded card and a packed
 * strip, both inflated into one container that getView returns. bind takes a banner tip and a card
 * bean. It restores the expanded and closed state for that announcement from shared-preference
 * storage, then applies visibility, styles and text, and posts a deferred check that may call the
 * group service. Packing up (by button, keyboard or opening the page) and closing append the
 * announcement key to JSON arrays in storage, so the state survives later binds. Image loads
 * report back through the ImageEventListener callbacks, where the body background is rebuilt as a
 * stretched nine-patch.
 */
package com.alibaba.taurus.dingtalkadapter.im.groupannounce;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkui.utils.AndUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.ui.widget.TaurusTextView;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.SoftKeyboardUtils;
import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.image.MagicianDrawable;
import com.alibaba.taurus.android.ding.tools.DingKitUtils;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.model.group.GroupAnnouncementBannerTip;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.uikit.util.BitmapUtils;
import com.alibaba.taurus.uikit.util.ViewUtils;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatGroupTopCardItem implements LifecycleObserver, ImageEventListener {
    private static final String LOG_TAG = "ChatGroupTopCardItem";

    /**
     * Preference key for a JSON array of the announcement keys the user has packed up, stored in
     * the module named userId plus packUpStorageSuffix.
     */
    public static final String packedUpKey = "announcement_packed_up";
    public static final String packUpStorageSuffix = "_announcement_pack_up";

    /**
     * Preference key for a JSON array of the announcement keys the user has closed, stored in the
     * module named userId plus closedStorageSuffix.
     */
    public static final String closedKey = "announcement_closed";
    public static final String closedStorageSuffix = "_announcement_closed";


    private final Activity activity;
    private final Conversation conversation;

    private ChatGroupTopCardBean cardBean;
    /**
     * restoreState resets both flags on every bind and then sets them from storage; isClosed hides
     * only the packed view.
     */
    private boolean isExpanded;
    private boolean isClosed;

    /**
     * Holds the login access token and is used only as the prefix of the storage module names, so
     * each login keeps its own packed and closed lists.
     */
    private String userId;

    private ViewGroup container;
    private View expandView;
    private View packedView;

    private GroupAnnouncementBannerTip bannerTip;
    /**
     * Copied from the tip's currentUserHasRead on bind; when it is false and the card is expanded,
     * markRead is posted.
     */
    private boolean userHasRead;


    private TextView packedLabelView;
    private TUrlImageView packedIconView;

    private ViewGroup expandBannerView;
    private TaurusTextView titleView;
    private TextView contentView;
    private LinearLayout packUpView;


    private TextView closeLabelView;
    private TUrlImageView bannerIconView;
    private TaurusTextView bannerTitleView;
    private TextView bannerContentView;

    private ImageMagician imageMagician;
    private ViewGroup packedBannerView;

    /**
     * restoreState takes these from the card bean's style; when either is null, the matching apply
     * style step does nothing.
     */
    private ChatGroupTopCardBean.Expanded expandedStyle;
    private ChatGroupTopCardBean.Packed packedStyle;
    private IMGroupService groupService;

    public ChatGroupTopCardItem(Activity activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
        userId = LoginManager.getInstance().getAccessToken();

        groupService = BundlePlatform.getService(IMGroupService.class);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // Registers for every image event of the shared ImageMagician; matchesImage filters the
        // callbacks down to this item's own views.
        imageMagician.registerEventListener(this);

        // Ties onActivityDestroy to the activity's ON_DESTROY when the activity exposes a
        // lifecycle.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }

        // Order matters: the bind steps look up children of the inflated views, and setListeners
        // needs those bound views to be non-null.
        inflateViews();
        bindExpandViews();
        bindPackedViews();
        setListeners();
    }

    /**
     * Must run before any click reaches openAnnouncement, which reads bannerTip. restoreState goes
     * first because it resets the flags and style fields the later steps read, and applyContent
     * precedes postEllipsisCheck so the posted check measures the new text.
     */
    public void bind(GroupAnnouncementBannerTip bannerTip, ChatGroupTopCardBean cardBean) {
        this.cardBean = cardBean;
        this.bannerTip = bannerTip;

        restoreState(bannerTip);
        applyVisibility();
        applyExpandedStyle();
        applyPackedStyle();
        applyContent();
        postEllipsisCheck();
    }

    /**
     * True when nothing is bound yet or the tip's content text differs; newTip must be non-null. A
     * change to any other field, such as modifiedTime, does not count.
     */
    public boolean isTipChanged(GroupAnnouncementBannerTip newTip) {
        return bannerTip == null || !TextUtils.equals(newTip.tipsContent, bannerTip.tipsContent);
    }

    private void inflateViews() {
        // Inflated with no parent, so the caller attaches the container through getView. Both
        // children are inflated against the container for their layout params, then added
        // explicitly with the expanded view first.
        container = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.taurus_chat_group_ann_banner_container, null);

        expandView = LayoutInflater.from(activity)
                .inflate(R.layout.taurus_chat_group_ann_banner_expand, container, false);

        packedView = LayoutInflater.from(activity)
                .inflate(R.layout.taurus_chat_group_ann_banner_packed, container, false);

        container.addView(expandView);
        container.addView(packedView);
    }

    private void bindExpandViews() {
        expandBannerView = expandView.findViewById(R.id.group_announcement_expand_banner);

        titleView = expandView.findViewById(R.id.group_announcement_tittle);
        contentView = expandView.findViewById(R.id.group_announcement_content);
        packUpView = expandView.findViewById(R.id.group_announcement_pack_up);

        // The footer label and icon sit in the expanded layout despite their names;
        // applyExpandedStyle styles them from the expanded footer fields.
        packedLabelView = expandView.findViewById(R.id.group_announcement_banner_packed_label);
        packedIconView = expandView.findViewById(R.id.group_announcement_banner_packed_icon);

        // Enlarges the tap area of the pack-up button by 5.
        ViewUtils.expandTouchArea(packUpView, 5);
    }

    private void bindPackedViews() {
        packedBannerView = packedView.findViewById(R.id.group_announcement_packed_banner);

        bannerIconView = packedView.findViewById(R.id.group_announcement_banner_icon);
        bannerTitleView = packedView.findViewById(R.id.group_announcement_banner_title);
        bannerContentView = packedView.findViewById(R.id.group_announcement_banner_content);
        closeLabelView = packedView.findViewById(R.id.group_announcement_banner_close_label);
    }

    private void setListeners() {
        packUpView.setOnClickListener(this::onPackUpClicked);
        closeLabelView.setOnClickListener(this::onCloseClicked);

        // Any keyboard appearance collapses the banner, unless the announcement is closed, and
        // records it as packed up in storage.
        SoftKeyboardUtils.attach(activity, new SoftKeyboardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShown(int heightDifference, int keyboardHeight) {
                packUpBanner();
            }

            @Override
            public void onKeyBoardHidden(int heightDifference, int keyboardHeight) {
            }
        });

        // Tapping either banner body opens the announcement page.
        expandBannerView.setOnClickListener(this::openAnnouncement);
        packedBannerView.setOnClickListener(this::openAnnouncement);
    }

    private void onPackUpClicked(View view) {
        packUpBanner();
    }

    private void onCloseClicked(View view) {
        closeBanner();
    }

    /**
     * Hides the packed view and appends the announcement key to the closed list; the expanded view
     * is left as it is. A JSON parse failure leaves storage unchanged.
     */
    private void closeBanner() {
        packedView.setVisibility(View.GONE);

        StorageService storageService = BundlePlatform.getService(StorageService.class);
        if (storageService != null) {
            ISpStorage spStorage = storageService.getSpStorage(
                    new StorageOption.Builder()
                            .setModuleName(userId + closedStorageSuffix)
                            .build()
            );
            try {
                // Reads the array with an empty default, so the first close starts from []. The
                // key is appended even when it is already present.
                JSONArray closedKeys = new JSONArray(spStorage.getString(closedKey, "[]"));
                closedKeys.put(getAnnouncementKey());
                spStorage.putString(closedKey, closedKeys.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collapses the banner unless this announcement is closed, then appends its key to the
     * packed-up list so that restoreState keeps it collapsed on later binds. A key can appear more
     * than once, but the lookup loops stop at the first match, so duplicates don't change any
     * result.
     */
    private void packUpBanner() {
        if (isClosedInStorage()) {
            return;
        }

        expandView.setVisibility(View.GONE);
        packedView.setVisibility(View.VISIBLE);

        StorageService storageService = BundlePlatform.getService(StorageService.class);
        if (storageService != null) {
            ISpStorage spStorage = storageService.getSpStorage(
                    new StorageOption.Builder()
                            .setModuleName(userId + packUpStorageSuffix)
                            .build()
            );
            try {
                JSONArray packedUpKeys = new JSONArray(spStorage.getString(packedUpKey, "[]"));
                packedUpKeys.put(getAnnouncementKey());
                spStorage.putString(packedUpKey, packedUpKeys.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when storage is available, its array parses, and the array contains the
     * current key; every other case, a parse failure included, gives false.
     */
    private boolean isClosedInStorage() {
        boolean isClosed = false;
        StorageService storageService = BundlePlatform.getService(StorageService.class);
        if (storageService != null) {
            ISpStorage spStorage = storageService.getSpStorage(
                    new StorageOption.Builder()
                            .setModuleName(userId + closedStorageSuffix)
                            .build()
            );
            try {
                JSONArray closedKeys = new JSONArray(
                        spStorage.getString(closedKey, "[]"));
                String announcementKey = getAnnouncementKey();

                for (int i = 0; i < closedKeys.length(); i++) {
                    if (TextUtils.equals(closedKeys.getString(i), announcementKey)) {
                        isClosed = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isClosed;
    }

    /**
     * Starts from expanded and not closed, then flips each flag when the announcement key appears
     * in the matching stored array. Without a StorageService the defaults stand. Both checks share
     * one try block, so a JSON error in the packed-up array also skips the closed check. Example:
     * a stored packed-up array ["a17"] with key "a17" sets isExpanded to false.
     */
    private void restoreState(GroupAnnouncementBannerTip bannerTip) {
        isExpanded = true;
        isClosed = false;
        userHasRead = bannerTip.currentUserHasRead;
        expandedStyle = cardBean.getStyle().getExpanded();
        packedStyle = cardBean.getStyle().getPacked();

        try {
            String announcementKey = getAnnouncementKey();

            StorageService storageService = BundlePlatform.getService(StorageService.class);
            if (storageService != null) {
                ISpStorage spStorage = storageService.getSpStorage(
                        new StorageOption.Builder()
                                .setModuleName(userId + packUpStorageSuffix)
                                .build()
                );

                JSONArray packedUpKeys = new JSONArray(spStorage.getString(packedUpKey, "[]"));

                for (int i = 0; i < packedUpKeys.length(); i++) {
                    if (announcementKey.equals(packedUpKeys.getString(i))) {
                        isExpanded = false;
                        break;
                    }
                }

                ISpStorage closedSpStorage = storageService.getSpStorage(
                        new StorageOption.Builder()
                                .setModuleName(userId + closedStorageSuffix)
                                .build()
                );

                JSONArray closedKeys = new JSONArray(closedSpStorage.getString(closedKey, "[]"));

                for (int i = 0; i < closedKeys.length(); i++) {
                    if (announcementKey.equals(closedKeys.getString(i))) {
                        isClosed = true;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expanded shows only expandView and packed shows only packedView. isClosed then hides
     * packedView regardless, so a closed announcement shows nothing when packed and only the
     * expanded card when expanded.
     */
    private void applyVisibility() {
        if (isExpanded) {
            packedView.setVisibility(View.GONE);
            expandView.setVisibility(View.VISIBLE);
        } else {
            packedView.setVisibility(View.VISIBLE);
            expandView.setVisibility(View.GONE);
        }

        if (isClosed) {
            packedView.setVisibility(View.GONE);
        }
    }

    /**
     * adjustBodyText runs before the body background is requested because it rewrites the body
     * paddings that onImageProcessListener later uses as nine-patch padding.
     */
    private void applyExpandedStyle() {
        if (expandedStyle != null) {
            applyBackground(expandedStyle.getBgType(),
                    expandedStyle.getBgValue(), expandBannerView);

            adjustBodyText();

            titleView.setTextColor(Color.parseColor(expandedStyle.getTitleTextColor()));
            // Sizes are in dp. Color.parseColor throws IllegalArgumentException on a malformed
            // color string.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, expandedStyle.getTitleTextSize());

            contentView.setTextColor(Color.parseColor(expandedStyle.getBodyTextColor()));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, expandedStyle.getBodyTextSize());

            // The body background always goes through loadBackground; unlike the banner
            // backgrounds, it is not chosen by bgType.
            loadBackground(expandedStyle.getBodyBg(), contentView);

            packedLabelView.setTextColor(Color.parseColor(expandedStyle.getFooterTextColor()));
            packedIconView.setImageUrl(expandedStyle.getFooterIcon());
        }
    }

    /**
     * Asks the shared ImageMagician to load the image as the view's background; completion comes
     * back through onImageProcessListener. The same ext map, with artifact set to REQUEST, fills
     * both extra-argument slots.
     */
    private void loadBackground(String bgValue, View view) {
        // bgValue may hold a media id instead of a url
        boolean isMediaId = MediaIdUtils.isMediaId(bgValue);
        Map<String, String> ext = new HashMap<>(1);
        ext.put("artifact", "REQUEST");
        ImageMagician artifact = imageMagician;
        artifact.setImageBackground(view, isMediaId ? MediaIdUtils.toUrl(bgValue) : bgValue, null, ext, ext);
    }

    /**
     * Rebuilds a loaded bitmap as a nine-patch that stretches a 1px column in the middle, plus a
     * 1px middle row unless horizontalOnly is set; the left, top, right and bottom dp values
     * become px padding. Example: a 120x40 bitmap stretches column 60..61 and row 20..21. A null
     * drawable leaves the background unchanged.
     */
    private void setStretchedBackground(
            View view, BitmapDrawable bitmapDrawable,
            int left, int top, int right, int bottom,
            boolean horizontalOnly) {
        if (bitmapDrawable != null) {
            List<BitmapUtils.StretchRegion> horizontalRegions = new ArrayList<>(1);
            horizontalRegions.add(new BitmapUtils.StretchRegion(
                    bitmapDrawable.getIntrinsicWidth() / 2,
                    bitmapDrawable.getIntrinsicWidth() / 2 + 1
            ));

            List<BitmapUtils.StretchRegion> verticalRegions = new ArrayList<>(1);
            if (horizontalOnly) {
                // A zero-width vertical region, so the height is not stretched.
                verticalRegions.add(new BitmapUtils.StretchRegion(0, 0));
            } else {
                verticalRegions.add(new BitmapUtils.StretchRegion(
                        bitmapDrawable.getIntrinsicHeight() / 2,
                        bitmapDrawable.getIntrinsicHeight() / 2 + 1
                ));
            }

            view.setBackground(BitmapUtils.createNinePatchDrawable(
                    BitmapUtils.toBitmap(bitmapDrawable),
                    horizontalRegions,
                    verticalRegions,
                    new Rect(toPx(left), toPx(top), toPx(right), toPx(bottom))
            ));
        }
    }

    private void applyPackedStyle() {
        if (packedStyle != null) {
            applyBackground(packedStyle.getBgType(),
                    packedStyle.getBgValue(), packedBannerView);

            bannerTitleView.setTextColor(Color.parseColor(packedStyle.getTitleTextColor()));
            bannerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, packedStyle.getTitleTextSize());

            bannerContentView.setTextColor(Color.parseColor(packedStyle.getBodyTextColor()));
            bannerContentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, packedStyle.getBodyTextSize());
        }
    }

    /**
     * Type 1 loads an image, converting a media id to a url first, and type 0 parses a color
     * string; any other type leaves the current background.
     */
    private void applyBackground(int bgType, String bgValue, ViewGroup view) {
        switch (bgType) {
            case 1:
                if (MediaIdUtils.isMediaId(bgValue)) {
                    bgValue = MediaIdUtils.toUrl(bgValue);
                }
                loadBackground(bgValue, view);
                break;

            case 0:
                view.setBackgroundColor(Color.parseColor(bgValue));
                break;
        }
    }

    /**
     * Needs the conversation in the IM engine's memory cache; when it is absent, the method logs
     * and returns without navigating or packing up.
     */
    private void openAnnouncement(View view) {
        ConversationService imService = IMEngine.getIMService(ConversationService.class);
        com.alibaba.wukong.im.Conversation conv = null;
        if (imService != null) {
            conv = imService.getConversationFromMemory(conversation.getId());
        }

        if (null == conv) {
            IMLogger.logError(LOG_TAG, "conv of " + conversation.getId() + " is null!");
            return;
        }

        // The user counts as admin when the access token is in the admin list or equals the owner
        // id as a string.
        boolean isAdmin = conv.getAdmins().contains(LoginManager.getInstance().getAccessToken())
                || TextUtils.equals(String.valueOf(conv.getOwnerId()), LoginManager.getInstance().getAccessToken());
        StringBuilder url = DingKitUtils.buildAnnouncementBuilder(
                conv.conversationId(),
                String.valueOf(conv.getOwnerId()),
                isAdmin,
                bannerTip.groupAnnouncementId);
        NavService service = BundlePlatform.getService(NavService.class);
        if (service != null) {
            service.navigate(view.getContext(), Uri.parse(url.toString()));
        }

        // Opening the page also collapses the banner and records it as packed up.
        packUpBanner();
    }

    /**
     * The expanded and packed views show the same header and body text.
     */
    private void applyContent() {
        if (cardBean != null) {
            titleView.setText(cardBean.getContent().getHeaderText());
            contentView.setText(cardBean.getContent().getBodyText());
            bannerTitleView.setText(cardBean.getContent().getHeaderText());
            bannerContentView.setText(cardBean.getContent().getBodyText());
        }
    }

    /**
     * Posting defers the check until after the next layout pass, when contentView has a Layout for
     * the newly set text.
     */
    private void postEllipsisCheck() {
        if (isExpanded && !userHasRead) {
            contentView.post(this::markRead);
        }
    }

    /**
     * Returns without calling the service when there is no layout yet or the last shown line is
     * ellipsized. Otherwise it calls quitGroup with the conversation id and announcement id, and
     * the callback ignores both results.
     */
    private void markRead() {
        Layout layout = contentView.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();

            if (lines > 0) {
                // The last line's ellipsis count is above zero only when END truncation at the
                // 4-line limit removed text.
                boolean isEllipsized = layout.getEllipsisCount(lines - 1) > 0;
                if (isEllipsized) {
                    return;
                }
            }

            if (groupService != null) {
                groupService.quitGroup(conversation.getId(), bannerTip.groupAnnouncementId,
                        new BaseServiceCallBack() {
                            @Override
                            public void onFailure(BaseErrorMessage t) {
                                handleFailure(t);
                            }

                            public void handleFailure(BaseErrorMessage v) {

                            }

                            @Override
                            public void onSuccess(Object v) {
                                handleSuccess((Boolean) v);
                            }

                            public void handleSuccess(Boolean v) {

                            }
                        });
            }
        }
    }

    /*
     * 计算内容文字大小,确定行间距
     * */
    private void adjustBodyText() {
        // Fixes the body height at four 26dp rows. textHeight plus lineSpace equals dp2px(26), and
        // << binds looser than +, so that sum is shifted left by 2, which multiplies it by 4.
        // Example at density 2 with 8dp top and bottom padding: 4*52 + 32 = 240px.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int textSize = AndUtils.dp2px(contentView.getContext(), expandedStyle.getBodyTextSize());
        int textHeight = measureTextHeight(textSize);

        int lineSpace = AndUtils.dp2px(contentView.getContext(), 26) - textHeight;
        params.height = (textHeight + lineSpace << 2)
                + AndUtils.dp2px(contentView.getContext(), expandedStyle.getBodyBgPaddingBottom() + expandedStyle.getBodyBgPaddingTop());

        // Takes half the line spacing off each padding and writes the result back into the style
        // object, which onImageProcessListener later uses as nine-patch padding. Example:
        // lineSpace 19px at density 2 gives 19/2 = 9px = 4.5dp, so a top padding of 8 becomes
        // (int) 3.5 = 3.
        expandedStyle.setBodyBgPaddingTop((int) (expandedStyle.getBodyBgPaddingTop() - AndroidUtil.pxToDp(
                contentView.getContext(), lineSpace / 2)));

        expandedStyle.setBodyBgPaddingBottom((int) (expandedStyle.getBodyBgPaddingBottom() - AndroidUtil.pxToDp(
                contentView.getContext(), lineSpace / 2)));

        // The extra spacing goes on every line, so each line takes 26dp; 4 max lines with an END
        // ellipsis match the computed height.
        contentView.setLineSpacing(lineSpace, 1.0f);
        contentView.setLayoutParams(params);
        contentView.setMaxLines(4);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Height of one line from the default paint's font metrics, top to bottom, rounded up to whole
     * pixels.
     */
    private int measureTextHeight(int textSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    private int toPx(int dp) {
        return AndroidUtil.dpToPx(expandView.getContext(), dp);
    }

    public View getView() {
        return container;
    }

    /**
     * Joins the announcement id and the modified time, so an edited announcement gets a new key
     * and older pack-up or close records no longer match. Returns an empty string before the first
     * bind.
     */
    private String getAnnouncementKey() {
        return bannerTip != null ? bannerTip.groupAnnouncementId + bannerTip.modifiedTime : "";
    }

    @Override
    public void onDownloadProgressListener(View view, int progress, String url) {
    }

    /**
     * Acts only for this item's images when the state is 8, and only on contentView. If the loaded
     * background is a MagicianDrawable whose current drawable is a BitmapDrawable, it is replaced
     * by a nine-patch padded by the body paddings and stretched on both axes.
     */
    @Override
    public void onImageProcessListener(int state, View view, String url, long size) {
        if (!matchesImage(view, url)) {
            return;
        }
        if (state == 8) {
            Drawable drawable = null;
            if (view.getBackground() instanceof MagicianDrawable) {
                drawable = ((MagicianDrawable) view.getBackground()).getCurrent();
            }

            if (drawable instanceof BitmapDrawable) {
                if (view == contentView) {
                    setStretchedBackground(
                            contentView,
                            (BitmapDrawable) drawable,
                            expandedStyle.getBodyBgPaddingLeft(),
                            expandedStyle.getBodyBgPaddingTop(),
                            expandedStyle.getBodyBgPaddingRight(),
                            expandedStyle.getBodyBgPaddingBottom(),
                            false);
                }
            }
        }
    }

    @Override
    public void onError(int errCode, String errDes, String url, View view) {
    }

    /**
     * && binds tighter than ||, so each clause pairs one view with the url that its style field
     * resolves to.
     */
    private boolean matchesImage(View view, String url) {
        return view == expandBannerView
                && TextUtils.equals(MediaIdUtils.toUrl(expandedStyle.getBgValue()), url)
                || view == packedBannerView
                && TextUtils.equals(MediaIdUtils.toUrl(packedStyle.getBgValue()), url)
                || view == titleView
                && TextUtils.equals(MediaIdUtils.toUrl(expandedStyle.getTitleBg()), url)
                || view == contentView
                && TextUtils.equals(MediaIdUtils.toUrl(expandedStyle.getBodyBg()), url);
    }

    @Override
    public void onMemoryOverflow(long totalSize, long limitSize, String[] sizeArray) {
    }

    /**
     * Removes this observer and the image listener, so the shared ImageMagician stops calling back
     * into this item.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
        }

        imageMagician.unregisterEventListener(this);
    }
}
