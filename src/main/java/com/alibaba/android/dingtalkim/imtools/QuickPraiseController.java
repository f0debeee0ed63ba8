/*
 * Runs a press-and-hold quick praise button in a chat, turning how far its floating icon grew into
 * one of three emotion sizes to send. The inner touch listener records each press. A hold past 200
 * ms with move events starts a sweep that scales the icon and lifts the content view, and release
 * starts a return animation that picks the size and calls triggerEmotion. The QuickPraiseListener
 * gets the built detail, and the button stays disabled until finishPraise runs. Emotion data comes
 * from ImEmotionManager, optionally replaced per conversation or by an organisation filter, with
 * built-in defaults as fallback.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.utils.ViewUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.praise.IQuickPraiseController;
import com.alibaba.android.dingtalkim.mgr.emotion.AbstractImEmotionListener;
import com.alibaba.android.dingtalkim.mgr.emotion.ImEmotionManager;
import com.alibaba.android.dingtalkim.models.LikeEmotionObject;
import com.alibaba.android.dingtalkim.models.LikeEmotionResultObject;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugininterface.container.ChatConfigContainer;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.wukong.im.Conversation;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the IChatMsgHost for the ChatConfigContainer it creates, giving it the activity and
 * conversation through getActivity3 and getConversation2.
 */
public class QuickPraiseController implements IQuickPraiseController, IChatMsgHost {
    /**
     * QuickPraiseController 用于处理快捷点赞的相关逻辑
     *
     */
    private static final int TYPE_FIRST = 0;
    /**
     * TYPE_FIRST, TYPE_SECOND and TYPE_THIRD are chosen in startReturnAnimation from how far the
     * icon had grown, and triggerEmotion maps them to the big, middle and small media of the
     * current emotion.
     */
    private static final int TYPE_SECOND = 1;
    private static final int TYPE_THIRD = 2;
    /**
     * The sweep animator counts linearly from 0 to this value over the same number of
     * milliseconds, so its animated value is the elapsed time; reaching the final value starts the
     * return animation.
     */
    private static final int SWEEP_DURATION = 5000;//扫动时长
    /**
     * In the return animation, the animated value divided by this gives the icon scale, so a value
     * of 250 means scale 0.5 and 500 means full size.
     */
    private static final int RETURN_STEPS = 500;//返回减速时长，直线运动的总时长
    /**
     * Added to the return animator's end value and duration, so the animation keeps running past
     * the trigger point and onAnimationEnd is a last chance to send.
     */
    private static final int RETURN_END_OFFSET = 5000;//返回动画的额外时长
    private static final int SWEEP_MIDPOINT = 1500;//升起动画在此值前完成缩放和平移
    private static final float MAX_SCALE_OFFSET = 5.0f;
    private static final float MAX_RADIUS = 20.0f;
    private static final int MIN_PRESS_INTERVAL = 100;
    private static final int LONG_PRESS_MS = 1000;//两次触发之间的最小间隔
    /**
     * Caps the sweep at scale 0.8 and shrinks its travel range by the same factor, so only the
     * return animation can push the icon past 0.8.
     */
    private static final float SCALE_RATIO = 0.8f;//放大比例
    private static final long PRESS_GUARD_MS = 20L;//松手时判定为刚按下的时间阈值
    private static final float ZERO_ANGLE = 0.0f;//0度的弧度表示
    private static final float HALF_PI = (float) (Math.PI / 2);//1/2 Pi 的弧度表示
    private static final int TAP_THRESHOLD_MS = 200; //轻触时间
    /**
     * Converted to pixels in the constructor and used as both the horizontal and vertical travel
     * range of the icon.
     */
    private static final int ICON_SIZE_DP = 135;
    /**
     * When false, onTouch swallows the rest of the gesture; it goes back to true on ACTION_UP or
     * ACTION_CANCEL, or in resetState.
     */
    private boolean canStartPress = true;
    /**
     * True from triggerEmotion until finishPraise; it blocks new presses, stops further sends from
     * the return animator and keeps onEmotionChanged from swapping the icon mid-send.
     */
    private boolean triggered;
    /**
     * Set on ACTION_DOWN; zero means no live press, and resetAnimations and triggerEmotion clear
     * it.
     */
    private long pressStartTime;
    /**
     * Compared with LONG_PRESS_MS in onTouch so a gesture starting within 1000 ms of the last send
     * is ignored.
     */
    private long lastTriggerTime;
    private int translationRangeY;
    /**
     * Both ranges hold the same pixel value computed from ICON_SIZE_DP.
     */
    private int translationRangeX;
    /**
     * Window touch slop in pixels, used to widen the button's bounds when deciding whether a move
     * has left it.
     */
    private int touchSlop;
    /**
     * Set once by disableEmotion so emotionManager.setLikeEmotionNew(false) is not repeated.
     */
    private boolean emotionDisabled;
    private Activity activity;
    private ImageView praiseIcon;
    private View praiseView;
    /**
     * May be null; setContentTranslationY skips it in that case.
     */
    private View contentView;
    private View guideView;
    /**
     * Mirrors whether a finger is down, as reported by isShowing().
     */
    private boolean touchDown;

    /**
     * Null means no sweep has started in this press; startSweepAnimation uses that to avoid
     * restarting, and startReturnAnimation uses it to tell a press that grew from one that never
     * did. resetAnimations sets both animators back to null.
     */
    private ValueAnimator sweepAnimator;
    private ValueAnimator returnAnimator;

    /**
     * 快捷图标
     */
    private LikeEmotionResultObject praiseResult;
    /**
     * 当前快捷点赞表情
     */
    private LikeEmotionObject praiseEmotion;

    private ImageMagician imageLoader;

    private LongPressClickListener touchListener;
    private Conversation conversation;
    /**
     * Created lazily on the first image load, with this controller as its host.
     */
    private ChatConfigContainer chatConfig;
    private IQuickPraiseController.QuickPraiseListener praiseListener;
    private ImEmotionManager emotionManager;
    /**
     * 用于过滤会话的表情数据
     */
    private PraiseBelongOrgManager belongOrgManager;
    /**
     * 表情变化的回调
     */
    private final ImEmotionManager.ImEmotionListener emotionListener = new AbstractImEmotionListener() {
        @Override
        public void onLikeEmotionsUpdated() {
            // Both manager callbacks go to the same handler, since either change can alter the
            // current praise result.
            onEmotionChanged();
        }

        @Override
        public void onEmotionsUpdated() {
            onEmotionChanged();
        }
    };
    private final String tag = "QuickPraiseController";
    public static final String KEY_PREFIX = "im_";
    public static final String KEY_STORY_INFO = "praise_story_info";
    public static final String KEY_EXP_TIME = "expTime";
    public static final long DEFAULT_EXP_TIME = 5 * 1000L;
    public static final String KEY_CID = "cid";
    private final String guideKey = "pref_key_show_quick_guide";
    private final PraiseBelongOrgManager.PraiseBelongOrgFilterListener belongOrgFilter = new PraiseBelongOrgManager.PraiseBelongOrgFilterListener() {
        @Override
        public void onFiltered(LikeEmotionResultObject praise, Conversation conversation) {
            // The filter may answer later, so a result is applied only if it belongs to the
            // conversation that is current now; an answer for a conversation already left is
            // dropped.
            if (conversation != null && QuickPraiseController.this.conversation != null
                    && TextUtils.equals(conversation.conversationId(), QuickPraiseController.this.conversation.conversationId())) {
                QuickPraiseController.this.setPraiseResult(praise);
            }
        }
    };

    /**
     * 快捷点赞控制器构造函数
     *
     * @param activity    上下文环境
     * @param praiseView  点赞按钮
     * @param praiseIcon  点赞动画
     * @param contentView 动画平移的范围
     * @param guideView   引导view
     * @param manager     点赞管理器
     */
    public QuickPraiseController(Activity activity, View praiseView, ImageView praiseIcon, View contentView, View guideView, ImEmotionManager manager) {
        // contentView and guideView may be null; both are null-checked where used.
        if (activity == null || praiseView == null || praiseIcon == null) {
            throw new RuntimeException("QuickPraiseController params cannot be null, except GuideView");
        }
        this.activity = activity;
        this.praiseView = praiseView;
        this.praiseIcon = praiseIcon;
        this.contentView = contentView;
        this.guideView = guideView;
        //移动的范围
        int range = AndTools.dp2px(praiseIcon.getContext(), (float) ICON_SIZE_DP);

        // It must exist before the emotion listener is registered below, because onEmotionChanged
        // calls touchListener.isPressed().
        touchListener = new LongPressClickListener();
        this.praiseView.setOnTouchListener(touchListener);
        touchSlop = ViewConfiguration.get(this.activity).getScaledWindowTouchSlop();

        translationRangeY = range;
        translationRangeX = translationRangeY;

        if (this.guideView != null) {
            this.guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGuideView();
                }
            });
        }

        // Image loading and pre-download go through this ImageMagician artifact.
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
        this.praiseView.setVisibility(View.VISIBLE);
        emotionManager = manager == null ? ImEmotionManager.getInstance() : manager;
        // The listener stays registered until destroy() is called.
        emotionManager.addEmotionListener(emotionListener);
        // The floating icon starts hidden and is shown only by showIconView during a hold or a
        // release.
        this.praiseIcon.setVisibility(View.GONE);

        // The result may be null here; getPraiseResult then substitutes a default and asks the
        // manager to load emotions.
        setPraiseResult(emotionManager.getLikeEmotionResult());
    }

    /**
     * 更新消息的会话
     *
     * @param conversation 当前会话
     */
    public void setConversation(Conversation conversation) {
        // The conversation is stored even when the feature switch is off, so applyPraiseIcon and
        // ChatConfigContainer still see it when called from other paths.
        this.conversation = conversation;
        // With the f_im_praise_belong_org switch closed, neither the organisation filter nor the
        // per-conversation icon is applied here.
        boolean filterOpen = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_praise_belong_org");
        if (!filterOpen) {
            TraceUtils.trace("im", null, StringUtils.concat("FeatureSwitchManager",
                    "f_im_praise_belong_org closed"));
            return;
        }
        // One PraiseBelongOrgManager is kept per controller and pointed at each new conversation.
        if (belongOrgManager == null) {
            belongOrgManager = new PraiseBelongOrgManager(conversation);
        } else {
            belongOrgManager.setConversation(conversation);
        }
        // When the new conversation has its own icon, applyPraiseIcon has already set the result,
        // emotion and button look; otherwise the global result is restored and the button goes
        // back to the plain text style.
        if (!applyPraiseIcon()) {//会话切换后加载普通点赞逻辑，为空才恢复默认
            setPraiseResult(emotionManager.getLikeEmotionResult());
            refreshEmotion();
            applyDefaultIcon();
        }
        EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
        // The value returned by filter is set at once; if the filter also answers through the
        // callback, belongOrgFilter sets the result again. The callback object comes from the
        // EVENTBUTLER artifact's newCallback, given the activity.
        QuickPraiseController.this.setPraiseResult(
                belongOrgManager.filter(getPraiseResult(), eventButler.newCallback(
                        belongOrgFilter,
                        PraiseBelongOrgManager.PraiseBelongOrgFilterListener.class,
                        activity))
        );
    }

    @Override
    public View getView() {
        return praiseView;
    }

    private void disableEmotion() {
        if (emotionDisabled) {
            return;
        }
        emotionDisabled = true;
        // Reached only through finishPraise, so this runs after the first completed praise of this
        // controller.
        emotionManager.setLikeEmotionNew(false);
    }

    /**
     * 表情数据变化后的处理
     */
    private void onEmotionChanged() {
        if (!applyPraiseIcon()) {//会话没有专属点赞图标时使用全局表情数据
            setPraiseResult(emotionManager.getLikeEmotionResult());
        }
        // Same filtering as in setConversation, but only once setConversation has created the
        // manager.
        boolean filterOpen = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_praise_belong_org");
        if (filterOpen && belongOrgManager != null) {
            EventButler eventButler = (EventButler) Doraemon.getArtifact("EVENTBUTLER");
            setPraiseResult(belongOrgManager.filter(getPraiseResult(), eventButler.newCallback(
                    belongOrgFilter,
                    PraiseBelongOrgManager.PraiseBelongOrgFilterListener.class,
                    activity)));
        }
        //触发后不能切换表情
        if (!touchListener.isPressed() && !triggered) {
            // After a send, finishPraise calls refreshPraiseIcon, which picks up changes skipped
            // here.
            refreshPraiseIcon();
        }
    }

    private void refreshPraiseIcon() {
        if (!applyPraiseIcon()) {
            refreshEmotion();
        }
        // getCurrentEmotion never returns null, falling back to the built-in default, so some big
        // media is always passed on.
        String url = getCurrentEmotion().bigMediaId;
        loadPraiseImage(url, true);
    }

    private void loadPraiseImage(String url, boolean load) {
        // When quick praise is disabled for this chat, the method returns before any image is set
        // or fetched.
        if (chatConfig == null) {
            chatConfig = new ChatConfigContainer(this);
        }
        // When chatConfig.isQuickPraiseEnabled() is false, no image is set or fetched.
        if (!chatConfig.isQuickPraiseEnabled()) {
            return;
        }
        // mediaType stays 0 for non-GIF images and becomes 2 for GIF, in both the media ID branch
        // and the plain URL branch.
        int mediaType = 0;
        boolean isMediaId2 = MediaIdManager.isMediaIdUri(url);
        String gifUrl;
        if (isMediaId2) {
            MediaId mediaId = MediaIdUtils.parseMediaId(url);
            if (mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF) {
                mediaType = 2;
            }
            // Media ID URIs are turned into a fetchable URL; other strings are used as given.
            gifUrl = MediaIdUtils.toUrl(url);
        } else {
            gifUrl = url;
            if (url.toUpperCase().endsWith(".GIF")) {
                mediaType = 2;
            }
        }

        // Every caller in this class passes load as true, so the image is set on praiseIcon; the
        // other branch only pre-downloads the URL.
        if (load) {
            MessageUtils.traceImageLoad(activity, "praise", null, 0, url);
            imageLoader.setImageDrawable(praiseIcon, gifUrl, null, mediaType, true, false, null);
        } else {//预加载
            imageLoader.preDownloadImage(gifUrl, "im-quick-praise", false, null);
        }
    }

    /**
     * Used by getPraiseResult whenever the held result is null or invalid: version 0 and a single
     * default emotion.
     */
    private LikeEmotionResultObject createDefaultResult() {
        //默认初始化数据
        LikeEmotionResultObject resultObject = new LikeEmotionResultObject();
        resultObject.version = 0L;
        List<LikeEmotionObject> likeEmotionObjects = new ArrayList<LikeEmotionObject>();
        likeEmotionObjects.add(createDefaultEmotion());
        resultObject.emotions = likeEmotionObjects;
        return resultObject;
    }

    /**
     * The built-in fallback emotion, with fixed media IDs for the three sizes; getCurrentEmotion
     * returns it when no valid emotion is available.
     */
    private LikeEmotionObject createDefaultEmotion() {
        LikeEmotionObject defaultObject = new LikeEmotionObject();
        defaultObject.bigMediaId = "@lAHPDgCwMz6UcpXNAQ7NAQ4";
        defaultObject.middleMediaId = "@lAHPDgCwMz6catTMkMyQ";
        defaultObject.smallMediaId = "@lAHPDe7sugaoXOZqag";
        return defaultObject;
    }

    @Override
    public void refresh() {
        // Delegates to finishPraise, so it has an effect only after a send.
        finishPraise();
    }

    private void dispatchTouchState(MotionEvent event) {
        // Without a listener, touchDown is never updated, so isShowing() keeps its last value.
        if (event == null || praiseListener == null) {
            return;
        }
        // Only down, up and cancel change touchDown and notify the listener; moves and other
        // actions are ignored.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                praiseListener.onPraiseStart();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                praiseListener.onPraiseEnd();
                break;
        }
    }

    /**
     * Reached after a short tap, and shows the guide at most once per stored preference: the first
     * showing sets guideKey to false, and later taps only hide a visible guide.
     */
    private void showGuideView() {
        if (guideView == null) {
            return;
        }
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
        } else if (PreferenceUtils.getBoolean(activity, guideKey, true)) {
            PreferenceUtils.putBoolean(activity, guideKey, false);
            guideView.setVisibility(View.VISIBLE);
            int[] local = new int[2];
            praiseView.getLocationOnScreen(local);

            // Example: AndTools.getScreenWidth gives 1080, the view is at x 980 and is 60 wide, so the margin
            // is 40.
            int margin = AndTools.getScreenWidth(activity) - local[0] - praiseView.getWidth();
            // The right margin lines the guide's right edge up with the button's right edge; the
            // other margins are kept, and non-margin layout params are left alone.
            ViewGroup.LayoutParams layoutParams = guideView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin,
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin,
                        margin,
                        ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin);
            }
        }
    }

    /**
     * Re-arms presses at the end of a gesture that onTouch had suppressed.
     */
    private void resetTouchState(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                canStartPress = true;
                break;
        }
    }

    private void showIconView() {
        praiseIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Called on each qualifying move event; the null check lets only the first one start an
     * animator.
     */
    private void startSweepAnimation() {
        if (sweepAnimator != null) {
            return;
        }
        /**
         * 图标升起动画
         */
        final int translationRangeY = (int) (QuickPraiseController.this.translationRangeY * SCALE_RATIO);
        // These locals shadow the fields, so the sweep uses 80% of the travel range while the
        // return animation reads the full fields.
        final int translationRangeX = (int) (QuickPraiseController.this.translationRangeX * SCALE_RATIO);
        sweepAnimator = ValueAnimator.ofInt(0, SWEEP_DURATION);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                int value = (Integer) va.getAnimatedValue();
                // Between 1500 and 5000 the icon holds its 0.8 scale and position; only the
                // rotation is set on those frames.
                if (value <= SWEEP_MIDPOINT) {//向上取顶点位置前，先立即平移
                    // Example: value 750 gives progress 0.5 and playPercent 0.4, so the icon scale
                    // is 0.4, its offset is 0.5 × 0.8 × range × 0.36 = 0.144 × range, and the
                    // content moves up by 0.4 × range.
                    float progress = value * 1.0f / SWEEP_MIDPOINT;
                    //计算运行时间百分比[0, 0.8]
                    float playPercent = progress * SCALE_RATIO;
                    float translationYValue = translationRangeY * (1 - playPercent) * (1 - playPercent);
                    float translationXValue = translationRangeX * (1 - playPercent) * (1 - playPercent);
                    praiseIcon.setTranslationX(translationXValue * 0.5f);
                    praiseIcon.setTranslationY(translationYValue * 0.5f);
                    praiseIcon.setScaleX(playPercent);
                    praiseIcon.setScaleY(playPercent);
                    setContentTranslationY(-translationRangeY * progress);
                } else if (value == SWEEP_DURATION) {
                    // A hold that lasts the full 5000 ms releases itself: the return animation
                    // starts as if the finger had lifted.
                    startReturnAnimation();
                }
                // Rotation is forced to zero on every frame, keeping the icon upright.
                praiseIcon.setRotation(ZERO_ANGLE);
            }
        });
        sweepAnimator.setDuration(SWEEP_DURATION);
        sweepAnimator.setTarget(praiseIcon);
        sweepAnimator.start();
    }

    private float computeWaveOffset(int value, int period, float amplitude, float phase) {
        //正弦波偏移
        return (float) (amplitude * Math.sin(2 * Math.PI / period * value + phase));
    }

    /**
     * The return animation starts from the icon's current scale and climbs to a trigger point 0.4
     * higher, and where that point lands picks the emotion size.
     */
    private void startReturnAnimation() {
        // A release while a return is already running does nothing more.
        if (returnAnimator != null && returnAnimator.isStarted()) {
            return;
        }
        // A scale of 1.0 or more cannot come from this press's sweep, which stops at 0.8, so with
        // a fresh or cleared press time the start is treated as zero.
        float releasedPercent = praiseIcon.getScaleX();
        //刚按下或未记录按下时间时，从起点开始返回动画
        if (releasedPercent >= 1.0f
                && (System.currentTimeMillis() - pressStartTime < PRESS_GUARD_MS
                || pressStartTime == 0)) {
            releasedPercent = 0;
        }
        // Cancelling the sweep freezes the icon where the finger let go; with no sweep the press
        // never grew, so it starts from zero.
        if (sweepAnimator != null) {
            sweepAnimator.cancel();//中途停止动画
        } else {//第一次点击时，松手启动返回动画
            releasedPercent = 0;
        }
        // Example: a release at scale 0.5 gives triggerPercent 0.9 and TYPE_SECOND; a release
        // below 0.3 gives TYPE_FIRST, and one at 0.6 or above gives TYPE_THIRD.
        float triggerPercent = releasedPercent + 0.4f;
        //根据返回触发点百分比选择表情类型
        int type = triggerPercent < 0.7f ? TYPE_FIRST :
                (triggerPercent < 1.0f ? TYPE_SECOND : TYPE_THIRD);
        // Continuing that example, endValue is 450 and the animator runs from 250 to 5450 over
        // 5500 ms.
        final int endValue = (int) (RETURN_STEPS * triggerPercent);
        returnAnimator = ValueAnimator.ofInt((int) (RETURN_STEPS * releasedPercent),
                endValue + RETURN_END_OFFSET);
        returnAnimator.setInterpolator(new LinearInterpolator());
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                int value = (Integer) va.getAnimatedValue();
                // In this branch the send fires once playPercent is within 0.05 of triggerPercent,
                // above 0.85 for a trigger point of 0.9, before the icon reaches its end scale.
                if (value <= endValue && !triggered) {
                    float playPercent = (value * 1.0f / RETURN_STEPS);
                    float translationYValue = translationRangeY * (1 - playPercent) * (1 - playPercent);
                    float translationXValue = translationRangeX * (1 - playPercent) * (1 - playPercent);
                    praiseIcon.setTranslationX(translationXValue * 0.5f);
                    praiseIcon.setTranslationY(translationYValue * 0.5f);
                    praiseIcon.setScaleX(playPercent);
                    praiseIcon.setScaleY(playPercent);
                    setContentTranslationY(-translationRangeY * playPercent);
                    //接近或超过触发点时触发
                    if (playPercent > triggerPercent || (triggerPercent - playPercent < 0.05)) {
                        //提前发送消息
                        triggerEmotion(type);
                    }
                } else if (value > endValue && !triggered) {
                    // If a frame skips past endValue before the early check fired, the send
                    // happens here instead.
                    triggerEmotion(type);//触发
                }
                praiseIcon.setRotation(ZERO_ANGLE);
            }
        });
        // Sends if the animator ends without any frame having sent; like the frame branches, it
        // checks triggered so triggerEmotion runs once per release.
        returnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!triggered) {
                    triggerEmotion(type);
                }
            }
        });
        returnAnimator.setDuration(RETURN_STEPS + RETURN_END_OFFSET);
        returnAnimator.setTarget(praiseIcon);
        returnAnimator.start();
    }

    /**
     * 触发点赞表情发送
     *
     * @param type 触发类型
     */
    private void triggerEmotion(int type) {
        // These flags are set before the listener is called. That blocks new presses and repeat
        // sends until finishPraise() clears them.
        triggered = true;
        // Starts the 1000 ms window in which onTouch refuses new gestures.
        lastTriggerTime = System.currentTimeMillis();
        // The button stays disabled until finishPraise() runs.
        praiseView.setEnabled(false);
        pressStartTime = 0;
        QuickPraiseEmotionDetail emotionDetail;
        // Larger release scales map to smaller media: TYPE_FIRST sends the big media with
        // emotionId 1, TYPE_SECOND the middle with 2 and TYPE_THIRD the small with 3.
        switch (type) {
            case TYPE_FIRST:
                emotionDetail = buildDetailD();
                break;
            case TYPE_SECOND:
                emotionDetail = buildDetailC();
                break;
            case TYPE_THIRD:
                emotionDetail = buildDetailB();
                break;
            // startReturnAnimation only produces 0, 1 or 2, so the null detail is not reached from
            // this class.
            default:
                emotionDetail = null;
                break;
        }
        // Until the listener calls finishPraise, the button stays disabled and new presses are
        // refused; without a listener the controller finishes at once.
        if (praiseListener != null) {
            praiseListener.onPraiseSelected(emotionDetail);
        } else {
            finishPraise();
        }
    }

    @Override
    public void finishPraise() {
        // This does nothing unless a send happened, so refresh(), finishPraise() and destroy() can be called freely.
        if (!triggered) {
            return;
        }
        // Reset happens before triggered is cleared and before the icon is refreshed, so the
        // refreshed icon starts hidden and unscaled by animators.
        resetAnimations();
        praiseView.setEnabled(true);
        triggered = false;
        // Clearing pressed lets onEmotionChanged refresh the icon again.
        touchListener.pressed = false;
        // Picks up any emotion change that onEmotionChanged skipped during the press.
        refreshPraiseIcon();
        // disableEmotion also guards itself, so emotionManager.setLikeEmotionNew(false) runs at most once per
        // controller.
        if (!emotionDisabled) {
            disableEmotion();
        }
    }

    /**
     * Returns the controller to its idle look: content back in place, icon hidden, both animators
     * cancelled and dropped so the next press builds new ones, and the press time cleared.
     */
    private void resetAnimations() {
        // ZERO_ANGLE is used here as a zero offset.
        setContentTranslationY(ZERO_ANGLE);
        praiseIcon.setVisibility(View.GONE);
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        sweepAnimator = null;
        if (returnAnimator != null) {
            returnAnimator.cancel();
        }
        returnAnimator = null;
        pressStartTime = 0;
    }

    private void setContentTranslationY(float y) {
        if (contentView != null) {
            contentView.setTranslationY(y);
        }
    }

    @Override
    public void destroy() {
        finishPraise();
        // finishPraise runs first so a sent praise is reset, then the listener registered in the
        // constructor is removed.
        emotionManager.removeEmotionListener(emotionListener);
    }

    private void hideGuideView() {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * buildDetailD, buildDetailC and buildDetailB differ only in emotionId (1, 2, 3) and the media
     * size they copy; each sets packageId to -10 and copies praiseType, urlPrefix, praiseUuid,
     * name and thumbMediaId.
     */
    private QuickPraiseEmotionDetail buildDetailD() {
        LikeEmotionObject emotion = getCurrentEmotion();
        QuickPraiseEmotionDetail detail = new QuickPraiseEmotionDetail();
        detail.emotionId = 1L;
        detail.emotionMediaId = emotion.bigMediaId;
        detail.packageId = -10L;
        detail.type = getMediaType(emotion.bigMediaId);
        detail.praiseType = emotion.praiseType;
        detail.urlPrefix = emotion.urlPrefix;
        detail.praiseUuid = emotion.praiseUuid;
        detail.name = emotion.name;
        detail.thumbMediaId = emotion.thumbMediaId;
        return detail;
    }

    private QuickPraiseEmotionDetail buildDetailC() {
        LikeEmotionObject emotion = getCurrentEmotion();
        QuickPraiseEmotionDetail emotionDetail = new QuickPraiseEmotionDetail();
        emotionDetail.emotionId = 2L;
        emotionDetail.emotionMediaId = emotion.middleMediaId;
        emotionDetail.packageId = -10L;
        emotionDetail.type = getMediaType(emotion.middleMediaId);
        emotionDetail.praiseType = emotion.praiseType;
        emotionDetail.urlPrefix = emotion.urlPrefix;
        emotionDetail.praiseUuid = emotion.praiseUuid;
        emotionDetail.name = emotion.name;
        emotionDetail.thumbMediaId = emotion.thumbMediaId;
        return emotionDetail;
    }

    private QuickPraiseEmotionDetail buildDetailB() {
        LikeEmotionObject emotion = getCurrentEmotion();
        QuickPraiseEmotionDetail emotionDetail = new QuickPraiseEmotionDetail();
        emotionDetail.emotionId = 3L;
        emotionDetail.emotionMediaId = emotion.smallMediaId;
        emotionDetail.packageId = -10L;
        emotionDetail.type = getMediaType(emotion.smallMediaId);
        emotionDetail.praiseType = emotion.praiseType;
        emotionDetail.urlPrefix = emotion.urlPrefix;
        emotionDetail.praiseUuid = emotion.praiseUuid;
        emotionDetail.name = emotion.name;
        emotionDetail.thumbMediaId = emotion.thumbMediaId;
        return emotionDetail;
    }

    /**
     * Returns 2 for GIF and 1 for everything else, including empty input, while loadPraiseImage
     * uses 0 for non-GIF.
     */
    public static int getMediaType(String url) {
        if (TextUtils.isEmpty(url)) {
            return 1;
        }
        boolean isGif = false;
        if (MediaIdManager.isMediaIdUri(url)) {
            MediaId mediaId = MediaIdUtils.parseMediaId(url);
            isGif = mediaId != null && mediaId.getType() == MediaType.IMAGE_GIF;
        } else {
            String gifUrl = url.toLowerCase();
            if (gifUrl.endsWith(".gif")) {
                isGif = true;
            } else {
                // Checking the last path segment catches GIF URLs with a query string, such as a
                // path ending in b.gif followed by ?w=1.
                Uri uri = Uri.parse(gifUrl);
                if (uri.getLastPathSegment() != null && uri.getLastPathSegment().endsWith(".gif")) {
                    isGif = true;
                }
            }
        }
        if (isGif) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isAnimating() {
        // True from a send until finishPraise, not only while an animator runs.
        return triggered;
    }

    @Override
    public boolean isShowing() {
        // Reflects touchDown, which dispatchTouchState updates only while a QuickPraiseListener is
        // set.
        return touchDown;
    }

    @Override
    public void setQuickPraiseListener(QuickPraiseListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    /**
     * The screen goes to the background: a press in progress is dropped without sending. A praise
     * already sent keeps its state until finishPraise.
     */
    public void pause() {
        if (!triggered) {
            resetAnimations();
        }
        hideGuideView();
    }

    public void dismissGuide() {
        hideGuideView();
    }

    /**
     * Builds the praise story page address for a praise UUID, or returns null when the story
     * feature is off or the UUID is empty.
     */
    public static String buildPraiseUrl(String url, String praiseUuid) {
        if (!isPraiseStoryEnabled()) {
            return null;
        }
        if (TextUtils.isEmpty(praiseUuid)) {
            return null;
        }
        // An empty url is replaced by the trimmed dt_im cloud setting, and if that is empty too,
        // by a built-in page chosen by dev mode: 1, 0, or any other value.
        if (TextUtils.isEmpty(url)) {
            url = CloudSettingMemCache.getInstance().getValue("dt_im", "quick_praise_default_url");
            if (url != null) {
                url = url.trim();
            }
            if (TextUtils.isEmpty(url)) {
                int env = ContactInterface.getInterfaceImpl().getDevMode();
                if (env == 1) {
                    url = "https://pre-h5.app.example/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
                } else if (env == 0) {
                    url = "http://h5.dev.example/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
                } else {
                    url = "https://h5.app.example/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
                }
            }
        }
        return UrlUtil.addParam(url.trim(), "uuid", praiseUuid);
    }

    /**
     * Both the f_im_op_pr_with_wv feature switch and the dt_im_chat_praise_story_enable config
     * switch, which defaults to false, must be on.
     */
    public static boolean isPraiseStoryEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_op_pr_with_wv")
                && ContactInterface.getInterfaceImpl().getConfigSwitch("dt_im_chat_praise_story_enable", false);
    }

    /**
     * Returns true only when the conversation has its own praise emotion with an icon for the
     * current theme and the icon was set; the button then becomes a 28 dp square showing it. A
     * false return after the emotion check still leaves praiseResult set to the conversation's
     * result.
     */
    private boolean applyPraiseIcon() {
        // When ConversationUtils.p(conversation) is false, the global emotions stay in use.
        if (!ConversationUtils.p(conversation)) {
            return false;
        }
        LikeEmotionResultObject praiseResult = emotionManager.getLikeEmotionResult(conversation);
        if (praiseResult == null) {
            return false;
        }
        if (praiseResult.getCurrentEmotion() == null) {
            return false;
        }
        setPraiseResult(praiseResult);


        // Reads the emotion from the result just set, so getCurrentEmotion below sees the
        // per-conversation emotion.
        refreshEmotion();
        //用于动画显示,选择夜间模式 （小点赞+气泡图标）
        String praiseIconId;
        // The night theme uses darkIconMediaId and the day theme uses iconMediaId. If the one for the current
        // theme is empty, the plain style is used.
        if (ThemeHelper.isDarkMode()) {
            praiseIconId = getCurrentEmotion().darkIconMediaId;
        } else {
            praiseIconId = getCurrentEmotion().iconMediaId;
        }
        if (TextUtils.isEmpty(praiseIconId)) {
            IMTraceUtils.trace(tag, "icon is null, normal:", getCurrentEmotion().iconMediaId, ", dark:", getCurrentEmotion().darkIconMediaId);
            return false;
        }
        // An exception from the URL conversion or the image calls is traced and becomes a false
        // return, so the caller falls back.
        try {
            //小点赞+气泡图标
            String mediaId = MediaIdManager.transferToHttpUrl(praiseIconId);

            ViewGroup.LayoutParams layoutParams = praiseView.getLayoutParams();
            layoutParams.width = AndTools.dp2px(activity, 28.0f);
            layoutParams.height = layoutParams.width;
            praiseView.setLayoutParams(layoutParams);
            imageLoader.setImageBackground(praiseView, mediaId, null, 0, false, false, null);
            // The text is cleared so only the background icon shows.
            if (praiseView instanceof TextView) {
                TextView textView = (TextView) this.praiseView;
                //set empty
                textView.setText("");
            }
            //更新点赞图标
            loadPraiseImage(getCurrentEmotion().bigMediaId, true);
            return true;
        } catch (Exception e) {
            IMTraceUtils.trace(tag, "get praise icon error, ", e.getMessage());
        }
        return false;
    }

    /**
     * 加载普通的点赞样式
     */
    private void applyDefaultIcon() {
        // Undoes applyPraiseIcon's styling: size back to wrap_content, background removed and the
        // text set to the icon_likegood string; the big media is reloaded into the floating icon.
        loadPraiseImage(getCurrentEmotion().bigMediaId, true);

        ViewGroup.LayoutParams layoutParams = this.praiseView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        praiseView.setLayoutParams(layoutParams);
        ViewUtils.setBackground(praiseView, null);
        if (praiseView instanceof TextView) {
            TextView textView = (TextView) this.praiseView;
            textView.setText(R.string.icon_likegood);
        }
    }

    /**
     * Never returns null: a missing or invalid emotion is first re-read from the praise result and
     * then replaced by the built-in default.
     */
    private LikeEmotionObject getCurrentEmotion() {
        if (praiseEmotion == null || !praiseEmotion.isValid()) {
            refreshEmotion();
        }
        if (praiseEmotion == null || !praiseEmotion.isValid()) {
            praiseEmotion = createDefaultEmotion();
        }
        return praiseEmotion;
    }

    private void refreshEmotion() {
        // getCurrentEmotion, not this method, checks the emotion for null and validity.
        praiseEmotion = getPraiseResult().getCurrentEmotion();
    }

    /**
     * Never returns null: a null result is replaced by the default and the manager is asked to
     * load emotions again; an invalid result is replaced without a reload.
     */
    private LikeEmotionResultObject getPraiseResult() {
        if (praiseResult == null) {
            praiseResult = createDefaultResult();
            emotionManager.loadLikeEmotions();//重新再获取新数据
        } else if (!praiseResult.isValid()) {
            praiseResult = createDefaultResult();
        }
        return praiseResult;
    }

    private void setPraiseResult(LikeEmotionResultObject result) {
        this.praiseResult = result;
    }

    /**
     * Consumes every touch on the button and turns it into one of three outcomes: a short tap that
     * shows the guide, a drag out that cancels, or a hold and release that starts the return
     * animation and sends.
     */
    class LongPressClickListener implements View.OnTouchListener {
        /**
         * Set when the finger leaves the slop area or the press is a tap; once set, the release
         * cancels instead of sending.
         */
        private boolean moveOutside;
        /**
         * True from ACTION_DOWN until the press ends, and read by onEmotionChanged to defer icon
         * changes.
         */
        private boolean pressed;

        LongPressClickListener() {
            resetState();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reported first so the listener sees down and up even for gestures suppressed below.
            dispatchTouchState(event);
            if (!canStartPress) {//触发抑制控制器
                resetTouchState(event);
                return true;
            }
            // A gesture starting while a send is pending, or within 1000 ms of the last one, is
            // turned off for its remainder; its ACTION_UP re-arms the next gesture through
            // resetTouchState.
            if (triggered || System.currentTimeMillis() - lastTriggerTime < LONG_PRESS_MS) {
                canStartPress = false;
                resetTouchState(event);
                return true;
            }
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    pressStartTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    onRelease();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // pressStartTime is 0 after resetAnimations, so once a press is cancelled,
                    // every later move in the gesture keeps it cancelled.
                    if (moveOutside || !isInsideSlop(v, event) || pressStartTime <= 0) {
                        markMovedOut();
                        resetAnimations();
                        break;
                    }
                    // Growth needs move events: a hold with no moves starts no sweep, and its
                    // release starts the return from zero.
                    if (System.currentTimeMillis() - pressStartTime > TAP_THRESHOLD_MS) {//按住超过轻触时间后弹出气泡
                        showIconView();//气泡视图弹出
                        startSweepAnimation();//启动动画
                        hideGuideView();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // With the f_im_chat_cancel_as_up_enable switch on, ACTION_CANCEL acts like a
                    // release and may send; otherwise the press is dropped.
                    if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_cancel_as_up_enable")) {//开关配置
                        onRelease();
                    } else {
                        resetState();
                        resetAnimations();
                        pressed = false;
                    }
                    break;
            }
            return true;
        }

        private void onRelease() {
            // A release within 200 ms counts as a tap and is cancelled. Example: a press at 1000
            // ms released at 1150 ms is a tap; released at 1300 ms it sends.
            if (pressStartTime > 0 && System.currentTimeMillis() - pressStartTime <= TAP_THRESHOLD_MS) {
                markMovedOut();//标记滑出取消发送
                showGuideView();//显示引导蒙版
            }
            if (!moveOutside) {
                showIconView();//气泡图标显示
                startReturnAnimation();//启动返回动画
            } else {
                resetState();
                resetAnimations();//重置取消
                pressed = false;
            }
        }

        /**
         * Called from the constructor and after a cancelled press; it re-arms presses but leaves
         * pressed unchanged.
         */
        private void resetState() {
            moveOutside = false;
            canStartPress = true;
        }

        private void markMovedOut() {
            moveOutside = true;
        }

        private boolean isInsideSlop(View view, MotionEvent event) {
            // Example: a 100 × 60 view with slop 16 accepts points from (-16, -16) up to, but not
            // including, (116, 76).
            Rect rect = new Rect(0 - touchSlop, 0 - touchSlop,
                    view.getWidth() + touchSlop, view.getHeight() + touchSlop);
            // Adding 0.5 before the cast rounds non-negative coordinates to the nearest pixel.
            int x = (int) (event.getX() + 0.5);
            int y = (int) (event.getY() + 0.5);
            boolean inside = rect.contains(x, y);
            return inside;
        }

        boolean isPressed() {
            return pressed;
        }
    }

    /**
     * IChatMsgHost accessor; the controller passes itself as host to ChatConfigContainer in
     * loadPraiseImage.
     */
    @Override
    public Activity getActivity3() {
        return activity;
    }

    @Override
    public Conversation getConversation2() {
        return conversation;
    }
}
