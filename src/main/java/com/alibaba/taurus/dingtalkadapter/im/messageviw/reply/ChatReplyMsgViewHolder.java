/*
 * Renders a chat reply message as a quote area that previews the source message (text or link,
 * image or space-file thumbnail, video cover) above the reply text, and turns touches on them into
 * actions. initViews runs once per holder: it finds the views, creates the translation helpers and
 * attaches the touch listeners. bindMessageContent runs per message: it builds a QuoteContent from
 * the source message, binds the quote and reply views, and then runs the subclass hook and the
 * service-group buttons. Touches go through two gesture detectors that read the bound quoteContent
 * and message. A single tap on the quote opens the image preview, video player or link target, a
 * double tap scrolls to the source message, and a long press reaches the row's long-click menu.
 * Subclasses supply the pressed background and their own views and content through three abstract
 * hooks.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.reply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgGetMsgListener;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.adapters.BaseReplyMsgViewHolder;
import com.alibaba.android.dingtalkim.adapters.LinkMoveNoLongClickResMethod;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.chat.svcgrp.SvcGrpPresenter;
import com.alibaba.android.dingtalkim.chat.svcgrp.SvcGrpUtils;
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.MutualTranslateUIHelper;
import com.alibaba.android.dingtalkim.impls.DetailPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.imtools.CalendarUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.TrackInfoUtil;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutFactory;
import com.alibaba.android.dingtalkim.mdrender.util.DtVideoParseUtils;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.android.dingtalkim.mdrender.util.MdUrlDispatcher;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.nav.biz.safe.ChatSafeFeatureManager;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.selectcopy.SelectCopyController;
import com.alibaba.android.dingtalkim.statistic.DimImageStatistician;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.translate.TranslateHelper;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.android.dingtalkim.video.VideoPlayerBizTypeEnum;
import com.alibaba.android.dingtalkim.video.VideoPlayerV3Utils;
import com.alibaba.android.dingtalkim.video.VideoUtil;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.fastjson.JSON;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.laiwang.photokit.swipe.SwipeUtils;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.CDocumentsService;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.text.ChatAtReadStatusManager;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.EncryptUtils;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.taurus.im.utils.VideoTool;
import com.alibaba.wukong.im.AtMeStatusObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.AimServiceManager;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holders are reused across messages, so every view state set in a bind (visibility, movement
 * method, layout size) is set on both branches to clear what an earlier message left behind.
 */
public abstract class ChatReplyMsgViewHolder extends BaseMessageViewHolder {
    /**
     * Read once when the class loads, so the application from DingtalkBase must already exist
     * before the first holder is created; it colours the whole quote summary when the quote
     * carries a link.
     */
    private static final int highlightColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_blue1_color);
    private static final String logTag = "BaseReplyMsgViewHolder";
    private static final String deleteTipConfigKey = "replymsg_delete_tip_enable";
    private static final int defaultQuoteTextSize = 13;
    protected final boolean replyEnabled = true;
    protected View replyContentContainer;
    protected InterceptableLinearLayout replyContentLayout;
    protected View quoteArea;
    protected TextView sendNickText;
    protected TextView quoteText;
    protected TextView quoteTranslationText;
    protected ImageView quoteImage;
    protected TextView replyText;
    protected View videoLayout;
    protected ImageView videoImage;
    protected TextView videoSizeText;
    protected TextView videoDurationText;
    /**
     * Rebuilt on every bind of a reply message by buildQuoteContent; null when the source message
     * cannot be turned into a quote, in which case bindQuoteViews hides the quote views and single
     * taps on the quote are not consumed.
     */
    protected BaseReplyMsgViewHolder.QuoteContent quoteContent;
    protected ImageMagician imageMagician;
    protected GradientDrawable gradientBackground;
    /**
     * True when the conversation is not a single chat; it picks the 12sp or 14sp quote size, lets
     * quote text keep rich styling and links, and gates the topic click tracking on single tap.
     */
    protected boolean groupTopic;
    private View svrLayout;
    private GifImageView remindImage;
    private View checkAnswerView;
    private View feedbackView;
    private View createTicketView;
    /**
     * Default line heights in dp, replaced in initViews by TextDisplayUtils.getDpLineHeight with
     * these values as fallbacks.
     */
    private float replyTextSize = 24.0F;
    private float quoteTextSize = 13.0F;
    /**
     * Both detectors are created lazily on the first bind that has an activity and then reused;
     * until then the touch listeners return false and consume nothing.
     */
    private GestureDetectorCompat quoteAreaGestureDetector;
    private GestureDetectorCompat replyTextGestureDetector;
    private TranslateHelper translateHelper;
    /**
     * Captured in initViews before any press, so resetBackground can restore the row after
     * showPressedBackground changed it.
     */
    private Drawable originalBackground;
    private View.OnTouchListener quoteAreaTouchListener;
    private View.OnTouchListener replyTextTouchListener;
    private MutualTranslateUIHelper mutualTranslateHelper = null;
    private View spareViewOne;
    private View spareViewTwo;
    private View spareViewThree;
    private View spareViewFour;

    /**
     * Gesture handling for the quote area: single taps dispatch on what the quote holds, double
     * taps jump to the source message, and long presses go to the reply container.
     */
    private final GestureDetector.SimpleOnGestureListener quoteGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Returning true from onDown makes the detector keep tracking the gesture, which the
        // single-tap, double-tap and long-press callbacks depend on.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ChatReplyMsgViewHolder.this.updateClickInteraction();
            return true;
        }

        // Waits for the double-tap timeout, so a double tap never also fires this. Targets are
        // tested in a fixed order: image or space file under the thumbnail, then video under the
        // video layout, then link under the quote text, then the whole quote area for topic
        // tracking. Any tap with a quote present is consumed, even when none of them matched.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (ChatReplyMsgViewHolder.this.quoteContent == null) {
                return false;
            } else {
                // The image branch is taken for a space file too, because both are shown in
                // quoteImage; openQuotedImagePreview then chooses between them the same way.
                if ((ChatReplyMsgViewHolder.this.quoteContent.imageInfo != null || ChatReplyMsgViewHolder.this.quoteContent.spaceFile != null) && ChatReplyMsgViewHolder.this.isTouchInside(e, ChatReplyMsgViewHolder.this.quoteImage)) {
                    ChatReplyMsgViewHolder.this.openQuotedImagePreview();
                    if (ChatReplyMsgViewHolder.this.quoteContent.imageInfo != null) {
                        TrackInfoUtil.trackQuoteImageClick(ChatReplyMsgViewHolder.this.activity, ChatReplyMsgViewHolder.this.quoteContent.imageInfo.thumbnailUrl, ChatReplyMsgViewHolder.this.message, false);
                    } else if (ChatReplyMsgViewHolder.this.quoteContent.spaceFile != null) {
                        TrackInfoUtil.trackQuoteSpaceFileClick(ChatReplyMsgViewHolder.this.activity, ChatReplyMsgViewHolder.this.quoteContent.spaceFile, ChatReplyMsgViewHolder.this.message, true);
                    } else {
                        IMTraceUtils.trace("BaseReplyMsgViewHolder", "quote image info is null.");
                    }

                    return true;
                } else {
                    if (ChatReplyMsgViewHolder.this.quoteContent.videoInfo != null && ChatReplyMsgViewHolder.this.isTouchInside(e, ChatReplyMsgViewHolder.this.videoLayout)) {
                        ChatReplyMsgViewHolder.this.openQuotedVideo(ChatReplyMsgViewHolder.this.quoteContent.videoInfo);
                        return true;
                    } else {
                        // The link check needs a non-empty url and a tap on quoteText;
                        // showNickName then acts on the source message's content type and uses the
                        // url only as the last fallback.
                        if (!TextUtils.isEmpty(ChatReplyMsgViewHolder.this.quoteContent.url) && ChatReplyMsgViewHolder.this.isTouchInside(e, ChatReplyMsgViewHolder.this.quoteText)) {
                            ChatReplyMsgViewHolder.this.showNickName(ChatReplyMsgViewHolder.this.quoteContent.url);
                            if (ChatReplyMsgViewHolder.this.message.conversation() != null) {
                                TrackInfoUtil.trackQuoteLinkClick(ChatReplyMsgViewHolder.this.activity, ChatReplyMsgViewHolder.this.quoteContent.url, ChatReplyMsgViewHolder.this.message.conversation().conversationId(), ChatReplyMsgViewHolder.this.message.messageId());
                            }

                            return true;
                        } else {
                            // Only tracked outside topic conversations and only for quotes with a
                            // non-zero topicId; no navigation happens here, the tap is just
                            // recorded.
                            if (ChatReplyMsgViewHolder.this.groupTopic && !ConversationUtils.isTopicConversation(ChatReplyMsgViewHolder.this.message.conversation()) && ChatReplyMsgViewHolder.this.quoteContent.topicId != 0L && ChatReplyMsgViewHolder.this.isTouchInside(e, ChatReplyMsgViewHolder.this.quoteArea)) {
                                IMUtUtils.trackConversationClick(ChatReplyMsgViewHolder.this.message.conversation(), "extend_reference_click");
                            }

                            return true;
                        }
                    }
                }
            }
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // performLongClick runs the long-click listener set on replyContentLayout in
            // initViews, so a long press on the quote reaches the same handler as a long press on
            // the row.
            if (ChatReplyMsgViewHolder.this.replyContentLayout != null) {
                ChatReplyMsgViewHolder.this.replyContentLayout.performLongClick();
            }

        }
    };
    /**
     * The reply text only needs double tap; taps and long presses on it are left to the TextView
     * and its own long-click listener for select-and-copy.
     */
    private final GestureDetector.OnGestureListener replyGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ChatReplyMsgViewHolder.this.updateClickInteraction();
            return true;
        }
    };

    public ChatReplyMsgViewHolder(boolean landscape) {
        super(landscape);
    }

    /**
     * Order matters: activity and message are stored before anything else reads them, the gesture
     * detectors exist before the first touch can arrive, and updateOnlineStatus builds
     * quoteContent before the subclass hook runs.
     */
    @Override
    public void bindMessageContent(Activity activity, Message message, int position) {
        super.bindMessageContent(activity, message, position);
        this.activity = activity;
        this.message = message;
        // Must run before updateOnlineStatus so the read-status extra is already in the message's
        // local extras when the translation helper is updated.
        this.resolveNameScheme(message);
        if (message.conversation() != null) {
            this.setChatType(message.conversation().type());
        }

        this.initGestureDetectors(activity);
        this.updateOnlineStatus(activity, message);
        this.bindSubclassContent(activity, message, position);
        // The remind icon is bound on every pass so a recycled row does not keep the previous
        // message's state.
        CalendarUtil.bindRemindView(activity, message, this.remindImage);
        int role = SvcGrpPresenter.getSvcRole(message);
        // The service-group stub is inflated at most once per holder, on the first message with a
        // positive role; after that svrLayout stays non-null and is reused for every later
        // message.
        if (this.svrLayout == null && role > 0) {
            ViewStub svrStub = (ViewStub)this.rootView.findViewById(R.id.stub_svr_layout);
            if (svrStub != null) {
                this.svrLayout = svrStub.inflate();
                this.hideOptionViews();
            }
        }

        // Called on every bind, even with role 0 or no inflated layout, so it is left to
        // updateSvcLayout to show or hide the buttons for the current message.
        SvcGrpUtils.updateSvcLayout(this.rootView, message, role, this.svrLayout, this.checkAnswerView, this.feedbackView, this.createTicketView);
    }

    /**
     * For an at-me message that shows read status, stores the at-me status list as JSON under
     * "msgReadStatus" in the message's local extras. An empty or null list leaves any earlier
     * value in place.
     */
    private void resolveNameScheme(Message message) {
        if (MessageUtils.isAtMeMessage(message) && MessageUtils.showsReadStatus(message)) {
            List<AtMeStatusObject> atMeStatusObjectList = ChatAtReadStatusManager.Companion.getInstance().getAtMeStatus(message);
            if (!CollectionUtils.isEmpty(atMeStatusObjectList)) {
                message.localExtras().put("msgReadStatus", JSON.toJSONString(atMeStatusObjectList));
            }
        }

    }

    /**
     * Runs once per holder before any bind. The activity is cast to ChatMsgBaseActivity for the
     * mutual-translate helper, so this holder only works inside that activity type.
     */
    @Override
    public void initViews(Activity activity, View root) {
        super.initViews(activity, root);
        this.replyContentContainer = this.itemView.findViewById(R.id.ll_reply_content_container);
        this.replyContentLayout = (InterceptableLinearLayout)this.itemView.findViewById(R.id.ll_reply_content);
        this.replyContentLayout.setOnLongClickListener(longClickListener); // the quote's long press, handed to the row's menu
        this.quoteArea = this.itemView.findViewById(R.id.ll_quote_area);
        this.sendNickText = (TextView)this.itemView.findViewById(R.id.tv_send_nick);
        this.quoteText = (TextView)this.itemView.findViewById(R.id.tv_quote_text);
        this.quoteTranslationText = (TextView)this.itemView.findViewById(R.id.tv_quote_translation_text);
        this.quoteImage = (ImageView)this.itemView.findViewById(R.id.iv_quote_img);
        this.replyText = (TextView)this.itemView.findViewById(R.id.tv_reply_text);
        this.videoLayout = this.itemView.findViewById(R.id.layout_video);
        this.videoImage = (ImageView)this.itemView.findViewById(R.id.video_img);
        this.videoSizeText = (TextView)this.itemView.findViewById(R.id.video_size);
        this.videoDurationText = (TextView)this.itemView.findViewById(R.id.video_duration);
        // Taken before any touch handler has changed the background, so this is the resting
        // drawable that resetBackground restores.
        this.originalBackground = this.itemView.getBackground();
        this.remindImage = (GifImageView)this.rootView.findViewById(R.id.iv_remind);
        if (this.quoteImage != null) {
            // Shows the layout placeholder behind the thumbnail until an image is loaded into it.
            this.quoteImage.setBackground(LayoutFactory.IMAGE_PLACEHOLDER);
        }

        this.imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
        this.replyTextSize = TextDisplayUtils.getDpLineHeight(this.replyText, 24.0F);
        this.quoteTextSize = TextDisplayUtils.getDpLineHeight(this.quoteText, 13.0F);
        this.translateHelper = new TranslateHelper(activity, this.rootView, this.replyText, false);
        this.mutualTranslateHelper = new MutualTranslateUIHelper((ChatMsgBaseActivity)activity, this.rootView);
        // Listeners are attached only after replyText, quoteArea and translateHelper exist, since
        // all three are used there; the subclass hook comes last so it sees a fully set-up holder.
        this.initListeners();
        this.setupSubclassViews(this.rootView);
    }

    // Binds the service-group action buttons once the stub layout is inflated.
    private void hideOptionViews() {
        // The three button fields stay null until the stub has been inflated; updateSvcLayout
        // receives them either way.
        if (this.svrLayout != null) {
            this.checkAnswerView = this.svrLayout.findViewById(R.id.check_answer);
            this.feedbackView = this.svrLayout.findViewById(R.id.feedback);
            this.createTicketView = this.svrLayout.findViewById(R.id.create_ticket);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The message is read from the root view's tag when the click happens rather
                    // than captured here, because this listener is built once while the holder is
                    // rebound to other messages.
                    Object tag = ChatReplyMsgViewHolder.this.rootView.getTag(R.id.item_message_data);
                    if (!(tag instanceof Message)) {
                        return;
                    }

                    Message data = (Message)tag;
                    int viewId = v.getId();
                    if (viewId == R.id.check_answer) {
                        SvcGrpPresenter.checkAnswer(ChatReplyMsgViewHolder.this.activity, data);
                    } else if (viewId == R.id.feedback) {
                        // The callback is wrapped by the callback helper together with the
                        // activity; when a result arrives the feedback button is disabled so the
                        // same message cannot be sent feedback twice from this view.
                        SvcGrpPresenter.feedback(ChatReplyMsgViewHolder.this.activity, data, DoraemonTools.getCallbackHelper().newCallback(new ISupplyListener<Void>() {
                            public void handleFeedbackResult(Void result) {
                                ChatReplyMsgViewHolder.this.feedbackView.setEnabled(false);
                            }

                            @Override
                            public void onGetResult(Void result) {
                                this.handleFeedbackResult(result);
                            }
                        }, ISupplyListener.class, ChatReplyMsgViewHolder.this.activity));
                    } else if (viewId == R.id.create_ticket) {
                        // Unlike the other two branches, ticket creation uses the holder's bound
                        // message instead of the tagged one.
                        SvcGrpPresenter.createTicket(ChatReplyMsgViewHolder.this.activity, ChatReplyMsgViewHolder.this.message);
                    }

                }
            };
            this.checkAnswerView.setOnClickListener(onClickListener);
            this.feedbackView.setOnClickListener(onClickListener);
            this.createTicketView.setOnClickListener(onClickListener);
        }

    }

    /**
     * Both touch listeners are built before translateHelper receives the reply-text listener; with
     * the calls in the other order the helper would get null.
     */
    private void initListeners() {
        this.setupTouchListeners();
        this.setupTouchListeners2();
        // A long press on the reply text opens select-and-copy. The selection colour depends on
        // whether the message is shown in a dark bubble.
        this.replyText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int color;
                if (ChatUtil.isDarkBubbleMessage(ChatReplyMsgViewHolder.this.message)) {
                    color = ContextUtils.getColor(R.color.text_select_bg_dark);
                } else {
                    color = ContextUtils.getColor(R.color.ui_common_blue3_color);
                }

                // The returned value decides whether the long press is consumed, so a false result
                // lets it go on to other handlers.
                return SelectCopyController.getInstance().showSelectCopy(ChatReplyMsgViewHolder.this.replyText, ChatReplyMsgViewHolder.this.message, color);
            }
        });
        this.translateHelper.setTouchListener(this.replyTextTouchListener);
    }

    private void setupTouchListeners() {
        // Created only once per holder, so repeated setup reuses the same listener object.
        if (this.quoteAreaTouchListener == null) {
            this.quoteAreaTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int actionMasked = event.getActionMasked();
                    // The masked actions 0, 1 and 3 are MotionEvent ACTION_DOWN, ACTION_UP and
                    // ACTION_CANCEL: the row shows its pressed background on down and is restored
                    // on up or cancel, so a gesture that is cancelled does not leave it
                    // highlighted.
                    if (actionMasked != 0) {
                        if (actionMasked == 1 || actionMasked == 3) {
                            ChatReplyMsgViewHolder.this.resetBackground();
                        }
                    } else {
                        ChatReplyMsgViewHolder.this.showPressedBackground();
                    }

                    // The detector's result is returned so the view consumes the stream only when
                    // the detector does; with no detector yet, touches fall through.
                    return ChatReplyMsgViewHolder.this.quoteAreaGestureDetector != null ? ChatReplyMsgViewHolder.this.quoteAreaGestureDetector.onTouchEvent(event) : false;
                }
            };
        }

        this.quoteArea.setOnTouchListener(this.quoteAreaTouchListener);
    }

    /**
     * Works like setupTouchListeners but feeds the reply-text detector, which only reacts to
     * double taps.
     */
    private void setupTouchListeners2() {
        if (this.replyTextTouchListener == null) {
            this.replyTextTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int actionMasked = event.getActionMasked();
                    if (actionMasked != 0) {
                        if (actionMasked == 1 || actionMasked == 3) {
                            ChatReplyMsgViewHolder.this.resetBackground();
                        }
                    } else {
                        ChatReplyMsgViewHolder.this.showPressedBackground();
                    }

                    return ChatReplyMsgViewHolder.this.replyTextGestureDetector != null ? ChatReplyMsgViewHolder.this.replyTextGestureDetector.onTouchEvent(event) : false;
                }
            };
        }

        this.replyText.setOnTouchListener(this.replyTextTouchListener);
    }

    /**
     * Despite its name, this opens whatever the quoted source message points at. Linked content
     * opens through ChatUtil, a location opens the location browser, content type 6003 is
     * previewed as a space file, and anything else navigates in-app to linkUrl if it is non-empty.
     * Nothing happens when the source message is missing.
     */
    private void showNickName(String linkUrl) {
        MessageContent messageContent = this.message.messageContent();
        if (messageContent instanceof MessageContent.ReplyMessageContent) {
            MessageContent.ReplyMessageContent replyMsgContent = (MessageContent.ReplyMessageContent)messageContent;
            if (replyMsgContent.getSourceMessage() != null) {
                Message sourceMessage = replyMsgContent.getSourceMessage();
                if (sourceMessage.messageContent() instanceof MessageContent.LinkedContent) {
                    ChatUtil.openLinkedContent(replyMsgContent.getSourceMessage(), this.activity);
                } else if (sourceMessage.messageContent() instanceof MessageContent.GeoContent) {
                    MessageContent.GeoContent geoContent = (MessageContent.GeoContent)sourceMessage.messageContent();
                    // Zero is passed for both id arguments; only the geo content identifies the
                    // place.
                    IMNavigator.navToLocationBrowser(this.activity, 0L, 0L, geoContent);
                } else if (sourceMessage.messageContent().type() == 6003) {
                    // The space object is cast to SpaceFileDo, so for this content type
                    // DingtalkMessageUtils.getSpaceDo must return that subclass.
                    SpaceFileDo spaceFileDo = (SpaceFileDo)DingtalkMessageUtils.getSpaceDo(sourceMessage);
                    if (sourceMessage.conversation() != null) {
                        // The conversation id comes from the source message when it has a
                        // conversation and falls back to the reply's conversation otherwise, so a
                        // quote whose source has no conversation still previews in the current
                        // chat.
                        spaceFileDo.cid = sourceMessage.conversation().conversationId();
                    } else {
                        spaceFileDo.cid = this.message.conversation().conversationId();
                    }

                    spaceFileDo.messageId = String.valueOf(sourceMessage.messageId());
                    // The sender id stored on the file is that of the reply message, not of the
                    // source message.
                    spaceFileDo.senderUid = String.valueOf(this.message.senderId());
                    // The preview origin is "im_connectivity" in connectivity conversations and
                    // "im_chat_detail" in all others.
                    CDocumentsInterfaceManager.preview(PreviewModel.create(spaceFileDo, "preview", ConversationUtils.isConnectivityConversation(this.message.conversation()) ? "im_connectivity" : "im_chat_detail"));
                    CDocumentsService cDocumentsService = BundlePlatform.getService(CDocumentsService.class);
                    // openFile is attempted only when online preview is off or unsupported for
                    // this file. The click is traced only then.
                    if (cDocumentsService != null && (!cDocumentsService.isPreviewEnabled() || !CDocumentsInterfaceManager.supportOnlinePreview(spaceFileDo)) && cDocumentsService.supportOfflinePreview(spaceFileDo)) {
                        IMUtils.traceMessageClick(sourceMessage);
                    }
                } else if (!TextUtils.isEmpty(linkUrl)) {
                    Uri destination = Uri.parse(linkUrl);
                    MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(this.activity, destination, null);
                }
            }
        }

    }

    /**
     * Double-tap handler for both detectors: scrolls the chat to the quoted source message. It
     * needs a reply whose source has a non-empty conversation id and a positive message id;
     * otherwise nothing happens and nothing is counted.
     */
    private void updateClickInteraction() {
        MessageContent messageContent = this.message.messageContent();
        if (messageContent != null && messageContent instanceof MessageContent.ReplyMessageContent) {
            Message sourceMessage = ((MessageContent.ReplyMessageContent)messageContent).getSourceMessage();
            if (sourceMessage == null) {
                return;
            }

            Conversation sourceMessageConversation = sourceMessage.conversation();
            final String cid = sourceMessageConversation != null ? sourceMessageConversation.conversationId() : null;
            final long messageId = sourceMessage.messageId();
            if (!TextUtils.isEmpty(cid) && messageId > 0L) {
                // With the delete tip on, the scroll waits for the message service lookup: success
                // scrolls and failure shows a not-found toast. With it off, the chat scrolls at
                // once, whether or not the message still exists.
                if (this.updateStatusView()) {
                    // Verify that the source message still exists before jumping to it.
                    AimServiceManager.Companion.getInstance().getMsgService().GetMessage(cid, messageId + "", new AIMMsgGetMsgListener() {
                        @Override
                        public void OnSuccess(AIMMessage aimMessage) {
                            ((ChatMsgBaseActivity)ChatReplyMsgViewHolder.this.activity).scrollToMessage(cid, messageId, false);
                        }

                        @Override
                        public void OnFailure(AIMError error) {
                            ToastUtil.show(ChatReplyMsgViewHolder.this.activity, ChatReplyMsgViewHolder.this.getString(R.string.reply_msg_not_fount_tip));
                            IMLogger.logWarn("BaseReplyMsgViewHolder", "onViewDoubleTap, message not found, cid = " + cid + ", mid = " + messageId + ", error = " + error);
                        }
                    });
                } else {
                    ((ChatMsgBaseActivity)this.activity).scrollToMessage(cid, messageId, false);
                }

                // Counted when the lookup or scroll is started, not when it succeeds, so failed
                // lookups are counted too.
                DoraemonTools.getStatistics().ctrlClicked("chat_quote_markdown_click");
            }
        }

    }

    /**
     * Decides whether a double tap first checks that the source message exists. The flavor setting
     * gives the default (true when unset), and a value in the remote "app_config" overrides it
     * when ConfigService is available. It logs the result at warn level on every call.
     */
    public boolean updateStatusView() {
        boolean isShowDelMsgTip = FlavorConfigUtils.getBooleanConfig(R.string.replymsg_delete_tip_enable, true);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            isShowDelMsgTip = configService.getBooleanConfigOrDefault("app_config", "replymsg_delete_tip_enable", isShowDelMsgTip);
        }
        IMLogger.logWarn("BaseReplyMsgViewHolder", "isShowDeleteMsgTip  canShow = " + isShowDelMsgTip);
        return isShowDelMsgTip;
    }

    /**
     * Sets the quote text size, then, for reply content only, rebuilds quoteContent and rebinds
     * the quote views, translation and mutual translation. For any other content quoteContent
     * keeps whatever an earlier bind set.
     */
    protected void updateOnlineStatus(final Activity activity, Message message) {
        if (message == null) {
            return;
        }

        this.groupTopic = GroupTopicUtils.isNotSingleConversation(message.conversation());
        if (this.groupTopic) {
            // Group (not single) chats use 12sp for both quote lines and single chats use 14sp;
            // both branches set both views, so a recycled holder never keeps the previous size.
            this.quoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            this.quoteTranslationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        } else {
            this.quoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            this.quoteTranslationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        }

        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.ReplyMessageContent) {
            MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent)content;
            this.quoteContent = buildQuoteContent(message);
            this.bindQuoteViews(replyContent.getSourceMessage(), replyContent);
            // The translation is drawn with the line height measured in initViews, and the true
            // and 15 arguments are the same ones bindQuoteViews passes for the reply text.
            this.translateHelper.updateTranslation(message, MessageUtils.getTranslatedText(message), MessageUtils.showsReadStatus(message), this.replyTextSize, true, 15);
            if (this.mutualTranslateHelper != null) {
                this.mutualTranslateHelper.refreshUi(message);
            }
        }

    }

    /**
     * When quoteContent is null, only the reply text and source nick are rebound and the quote
     * views are hidden.
     */
    private void bindQuoteViews(Message sourceMessage, MessageContent.ReplyMessageContent replyContent) {
        // The reply text and nick are always bound first, so a reply whose quote cannot be built
        // still shows what was written.
        TextDisplayUtils.displayTextWithFlags(this.activity, this.message, this.replyText, replyContent.getReplyText(), this.replyTextSize, true, 15);
        this.sendNickText.setText(replyContent.getSourceNick());
        if (this.quoteContent == null) {
            this.setQuoteText(this.quoteText, null, false);
            this.setQuoteText(this.quoteTranslationText, null, false);
            this.quoteImage.setVisibility(View.GONE);
            this.videoLayout.setVisibility(View.GONE);
            return;
        }

        // Starts empty, so a quote with no text gives an empty builder, and setQuoteText then
        // hides the view.
        SpannableStringBuilder quoteTextSpannable = new SpannableStringBuilder();
        boolean isQuoteTextValid = true;
        if (!TextUtils.isEmpty(this.quoteContent.text)) {
            quoteTextSpannable.append(this.quoteContent.text);
        }

        if (!TextUtils.isEmpty(this.quoteContent.url)) {
            // A link quote is never given rich styling: isQuoteTextValid becomes false, and
            // setQuoteText shows it as plain coloured text. For example, a summary "Docs" with a
            // url gets one blue span over characters 0 to 4.
            isQuoteTextValid = false;
            // The highlight span covers the whole summary and relies on summary being set whenever
            // linkUrl is. Link quotes are then shown as plain coloured text, without link movement.
            quoteTextSpannable.setSpan(new ForegroundColorSpan(highlightColor), 0, this.quoteContent.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // In a non-topic conversation with a quoted image, both quote text views are hidden by
        // this bind.
        if (this.groupTopic) {
            // Only the group-chat branch passes isQuoteTextValid, so only group chats with no link
            // show quote text with flags and link movement; the original text in the second view
            // follows the same rule.
            this.setQuoteText(this.quoteText, quoteTextSpannable, isQuoteTextValid);
            this.setQuoteText(this.quoteTranslationText, this.quoteContent.originalText, isQuoteTextValid);
        } else if (this.quoteContent.imageInfo == null) {
            this.setQuoteText(this.quoteText, quoteTextSpannable, false);
            this.setQuoteText(this.quoteTranslationText, this.quoteContent.originalText, false);
        } else {
            this.setQuoteText(this.quoteText, null, false);
            this.setQuoteText(this.quoteTranslationText, null, false);
        }

        // Short-circuits: the space file is tried only when there is no imageInfo. Either loader
        // returns true once its input is non-null, so the thumbnail stays visible and sized even
        // when the load itself did nothing.
        if (!this.loadQuoteImage(this.quoteContent.imageInfo) && !this.loadSpaceFileImage(this.quoteContent.spaceFile)) {
            this.quoteImage.setVisibility(View.GONE);
        } else {
            this.adjustImageSize(this.quoteImage, sourceMessage);
            this.quoteImage.setVisibility(View.VISIBLE);
        }

        // The video layout is handled separately, so a quote can show a thumbnail and a video
        // cover, or neither.
        this.bindVideoQuote(sourceMessage, this.quoteContent.videoInfo);
    }

    /**
     * When the source message lives in another conversation, or has none, the detailed preview is
     * swapped for a generic label. For content type 2 the image is dropped, for 103 and 202 the
     * video is dropped, and for 6003 the url is cleared; any other type, or a source in the same
     * conversation, keeps the quote unchanged. quoteContent must be non-null here.
     */
    private void updateTitle(Message sourceMessage) {
        int messageType;
        if (sourceMessage.conversation() == null || !TextUtils.equals(sourceMessage.conversation().conversationId(), this.message.conversation().conversationId())) {
            messageType = sourceMessage.messageContent().type();
            if (messageType == 2) {
                this.quoteContent.imageInfo = null;
                this.quoteContent.text = this.activity.getString(R.string.lst_msg_tip_pic);
            } else if (messageType != 103 && messageType != 202) {
                if (messageType == 6003) {
                    this.quoteContent.url = "";
                    this.quoteContent.text = this.activity.getString(R.string.lst_msg_tip_file);
                }
            } else {
                this.quoteContent.videoInfo = null;
                this.quoteContent.text = this.activity.getString(R.string.dt_im_lst_msg_tip_common_video);
            }

        }
    }

    /**
     * Shows content in textView, or hides the view when content is null or empty. resetStyle picks
     * rich display with links over plain text. A null textView is ignored.
     */
    private void setQuoteText(TextView textView, CharSequence content, boolean resetStyle) {
        if (textView == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (resetStyle) {
                TextDisplayUtils.displayTextWithFlags(this.activity, this.message, textView, content, this.quoteTextSize, true, 13);
                // setMovementMethod makes a TextView clickable and long-clickable again, so the
                // two calls after it must stay in this order; they leave taps and long presses to
                // the quote area's gesture detector.
                textView.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
                textView.setClickable(false);
                textView.setLongClickable(false);
            } else {
                textView.setText(content);
                // Clearing the movement method removes the link handling a previous bind of this
                // recycled view may have set.
                textView.setMovementMethod(null);
            }
        }
    }

    /**
     * Returns true for any non-null imageInfo, even when no ImageMagician artifact was found and
     * nothing was loaded, so the caller still shows and sizes quoteImage.
     */
    private boolean loadQuoteImage(ImageCaculateUtils.MDImageInfo imageInfo) {
        if (imageInfo == null) {
            return false;
        } else {
            if (this.imageMagician != null) {
                boolean isGif = ImageUtils.isGifUrl(imageInfo.thumbnailUrl);
                DimImageStatistician.recordImageLoad(imageInfo.message, imageInfo.thumbnailUrl, "");
                ImageUtils.prepareImageView(this.activity, this.quoteImage);
                String encryptMetas = EncryptUtils.getEncryptMetaValue(imageInfo.message);
                if (!TextUtils.isEmpty(encryptMetas)) {
                    // Adds the encryption metadata into imageInfo's own extensions map, so the
                    // same map also carries it on later loads of this quote.
                    imageInfo.extensions.put("encryptionMetas", encryptMetas);
                }

                // The gif flag comes from the thumbnail url, so animated thumbnails load as
                // animations.
                this.imageMagician.setImageDrawable(this.quoteImage, imageInfo.thumbnailUrl, null, imageInfo.kind, true, false, isGif, imageInfo.extensions, IMReqBizTypeUtils.getImBizType());
            }

            return true;
        }
    }

    /**
     * Looks for a cached thumbnail under the media id, and then under the media id with the file
     * name. On a hit it draws the cached image; on a miss it only calls updateSpaceDo with a null
     * listener and leaves the placeholder. Returns true for any non-null spaceDo.
     */
    private boolean loadSpaceFileImage(SpaceDo spaceDo) {
        if (spaceDo == null) {
            return false;
        } else {
            String cKey = MessageExtraPropertiesUtils.getMediaId(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
            boolean isCached = !TextUtils.isEmpty(cKey) && this.imageMagician.hasImageCache(cKey);
            if (!isCached) {
                cKey = MessageExtraPropertiesUtils.getMediaIdWithName(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType, spaceDo.fileName);
                isCached = !TextUtils.isEmpty(cKey) && this.imageMagician.hasImageCache(cKey);
            }

            DimImageStatistician.recordCacheHit(this.message, isCached, false);
            if (isCached) {
                // The display key is the reply message's local id, or its server message id when
                // the local id is empty.
                String key = this.message.localId();
                if (TextUtils.isEmpty(this.message.localId())) {
                    key = String.valueOf(this.message.messageId());
                }

                ChatMsgImageCalculator.ImageProperty prop = ChatMsgImageCalculator.ImageProperty.create();
                // Cached-image display uses no background, no server-side crop and biz type 10.
                prop.setUseBackground(false);
                prop.setEnableTfsCrop(false);
                prop.setBizType(10);
                ImageUtils.prepareImageView(this.activity, this.quoteImage);
                ChatMsgImageCalculator.displayCacheImageDefault(this.activity, this.quoteImage, key, cKey, this.imageMagician, null, prop);
            } else {
                MessageExtraPropertiesUtils.updateSpaceDo(spaceDo, null);
            }

            return true;
        }
    }

    /**
     * Shows the video cover, size and duration for a quoted video, or hides the whole video layout
     * when videoInfo is null.
     */
    private void bindVideoQuote(Message sourceMessage, DtVideoParseUtils.MDVideoInfo videoInfo) {
        if (videoInfo != null) {
            this.adjustImageSize(this.videoImage, sourceMessage);
            this.videoLayout.setVisibility(View.VISIBLE);
            if (this.imageMagician != null) {
                String encryptMetas = EncryptUtils.getEncryptMetaValue(sourceMessage);
                if (!TextUtils.isEmpty(encryptMetas)) {
                    // For encrypted sources, the encrypt plugin first rebuilds the extensions and
                    // the metadata is then added, so the cover request carries both.
                    videoInfo.extensions = OpenEncryptPlugin.getInstance().appendEncryptExtras(sourceMessage, videoInfo.extensions);
                    videoInfo.extensions.put("encryptionMetas", encryptMetas);
                }

                this.imageMagician.setImageDrawable(this.videoImage, videoInfo.coverUrl, null, 0, true, false, videoInfo.extensions);
            }

            this.videoSizeText.setText(FileUtil.formatFileSize(videoInfo.fileSize));
            this.videoDurationText.setText(TimeFormatUtil.formatDuration(videoInfo.duration));
        } else {
            this.videoLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes the thumbnail or video cover from the source media's dimensions inside a square range
     * from 75dp to 148dp; for example at density 3.0 that is 225 to 444 pixels. Sources that are
     * neither image nor video content, or a result with a zero side, leave the layout params as
     * they are.
     */
    private void adjustImageSize(ImageView imageView, Message sourceMessage) {
        int maxLength = AndTools.dp2px(this.activity, 148.0F);
        int minLength = AndTools.dp2px(this.activity, 75.0F);
        ChatMsgImageCalculator.Size imageViewSize = null;
        if (sourceMessage.messageContent() instanceof MessageContent.ImageContent) {
            imageViewSize = ChatMsgImageCalculator.fitToBoundary(new ChatMsgImageCalculator.SizeBoundary(new ChatMsgImageCalculator.Size(maxLength, maxLength), new ChatMsgImageCalculator.Size(minLength, minLength)), ImageCaculateUtils.getImageContentSize(sourceMessage));
        } else if (sourceMessage.messageContent() instanceof MessageContent.VideoContent) {
            imageViewSize = ChatMsgImageCalculator.fitToBoundary(new ChatMsgImageCalculator.SizeBoundary(new ChatMsgImageCalculator.Size(maxLength, maxLength), new ChatMsgImageCalculator.Size(minLength, minLength)), ImageCaculateUtils.getVideoContentSize(sourceMessage));
        }

        if (imageViewSize != null && imageViewSize.getHeight() != 0 && imageViewSize.getWidth() != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams == null) {
                // A view with no layout params gets fresh ones of the computed size instead of
                // being skipped.
                layoutParams = new ViewGroup.LayoutParams(imageViewSize.getWidth(), imageViewSize.getHeight());
            } else {
                layoutParams.width = imageViewSize.getWidth();
                layoutParams.height = imageViewSize.getHeight();
            }

            imageView.setLayoutParams(layoutParams);
        }
    }

    protected void resetBackground() {
        // Restores the drawable captured in initViews, which may be null if the item view had no
        // background.
        this.itemView.setBackgroundDrawable(this.originalBackground);
    }

    /**
     * Does nothing while activity is null, so touches on an unbound holder are not handled. The
     * null checks keep the detectors from being recreated on every bind.
     */
    private void initGestureDetectors(Activity activity) {
        if (activity != null) {
            if (this.quoteAreaGestureDetector == null) {
                this.quoteAreaGestureDetector = new GestureDetectorCompat(activity, this.quoteGestureListener);
            }

            if (this.replyTextGestureDetector == null) {
                this.replyTextGestureDetector = new GestureDetectorCompat(activity, this.replyGestureListener);
            }

        }
    }

    /**
     * Opens the photo browser on the quoted media. An image quote shows its single original image,
     * and a space file shows the source message through a DetailPhotoObjectsFetcher over a
     * one-message list. Both branches pass a swipe-to-dismiss object based on quoteImage and let
     * ChatSafeFeatureManager adjust the bundle for the conversation.
     */
    private void openQuotedImagePreview() {
        MessageContent replyMessageContent = this.message.messageContent();
        MessageContent.ReplyMessageContent replyMessageContentObj = replyMessageContent instanceof MessageContent.ReplyMessageContent ? (MessageContent.ReplyMessageContent)replyMessageContent : null;
        Message sourceMessage = replyMessageContentObj != null ? replyMessageContentObj.getSourceMessage() : null;
        String cid;
        if (this.quoteContent.imageInfo != null) {
            PhotoObject[] photoObjects = new PhotoObject[]{MdUrlDispatcher.toPhotoObject(this.message, this.quoteContent.imageInfo.originalUrl, this.quoteContent.imageInfo)};
            Bundle photoBrowserParams = new Bundle();
            photoBrowserParams.putBoolean("intent_key_enable_swipe_to_dismiss", true);
            photoBrowserParams.putBoolean("is_disable_tangle_mark", true);
            ChatSafeFeatureManager.INSTANCE.applyPreviewBundle(this.message.conversation(), sourceMessage, photoBrowserParams);
            photoBrowserParams.putParcelable("intent_key_swipe_object", SwipeUtils.createSwipeObject(this.message.messageId(), this.quoteImage));
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(this.activity, photoObjects, null, true, photoBrowserParams);
            // The preview report uses an empty conversation id when the reply has no conversation.
            cid = "";
            if (this.message.conversation() != null) {
                cid = this.message.conversation().conversationId();
            }

            ImageTool.reportImagePreview(MediaIdUtils.toMediaId(this.quoteContent.imageInfo.originalUrl), this.message.messageId(), cid, this.message.senderId());
        } else if (this.quoteContent.spaceFile != null) {
            Bundle photoBrowserParams = new Bundle();
            photoBrowserParams.putBoolean("intent_key_enable_swipe_to_dismiss", true);
            photoBrowserParams.putBoolean("is_disable_tangle_mark", true);
            photoBrowserParams.putParcelable("intent_key_swipe_object", SwipeUtils.createSwipeObject(this.message.messageId(), this.quoteImage));
            ChatSafeFeatureManager.INSTANCE.applyPreviewBundle(this.message.conversation(), sourceMessage, photoBrowserParams);
            List<Message> messageList = new ArrayList<>(1);
            messageList.add(sourceMessage);
            DetailPhotoObjectsFetcher photoObjectsFetcher = new DetailPhotoObjectsFetcher(messageList, sourceMessage, this.message.conversation());
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(this.activity, photoObjectsFetcher, sourceMessage, true, photoBrowserParams);
            cid = "";
            if (this.message.conversation() != null) {
                cid = this.message.conversation().conversationId();
            }

            // The space-file preview is reported under the same media id that loadSpaceFileImage
            // looks up first in the cache.
            ImageTool.reportImagePreview(MessageExtraPropertiesUtils.getMediaId(this.quoteContent.spaceFile.spaceId, this.quoteContent.spaceFile.fileId, this.quoteContent.spaceFile.fileType), this.message.messageId(), cid, this.message.senderId());
        }

    }

    /**
     * Stops any voice playback, then opens the quoted video. The V3 player is used when the video
     * content is present, the source is not encrypted, and V3 is enabled for the file type.
     * Otherwise only source content types 103 and 202 are played, through updateRobotTag, and
     * other types do nothing.
     */
    private void openQuotedVideo(DtVideoParseUtils.MDVideoInfo videoInfo) {
        VoicePlayer.getInstance().stop();
        MessageContent replyMessageContent = this.message.messageContent();
        Message sourceMsg = replyMessageContent instanceof MessageContent.ReplyMessageContent ? ((MessageContent.ReplyMessageContent)replyMessageContent).getSourceMessage() : null;
        if (sourceMsg == null) {
            IMTraceUtils.trace("BaseReplyMsgViewHolder", "base reply open video sourceMsg null");
            return;
        }

        // Encrypted sources always skip this direct V3 path.
        if (this.quoteContent.videoInfo.videoContent != null && !OpenEncryptPlugin.getInstance().isEncryptedMessage(sourceMsg) && VideoPlayerV3Utils.isVideoPlayerV3Enabled(this.quoteContent.videoInfo.videoContent.fileType())) {
            VideoPlayerV3Utils.openVideoPlayer(this.activity, sourceMsg, this.quoteContent.videoInfo.videoContent, VideoPlayerBizTypeEnum.UNDEFINED);
            if (this.quoteContent.videoInfo.videoContent != null) {
                VideoTool.reportVideoPreview(MediaIdUtils.toMediaId(this.quoteContent.videoInfo.videoContent.url()), this.message.messageId(), this.message.conversation().conversationId(), this.message.senderId());
            }
        } else {
            String cid = "";
            if (sourceMsg.conversation() != null) {
                cid = sourceMsg.conversation().conversationId();
            }

            int contentType = 0;
            if (sourceMsg.messageContent() != null) {
                contentType = sourceMsg.messageContent().type();
            }

            if (contentType == 103 || contentType == 202) {
                this.updateRobotTag(this.activity, sourceMsg);
            }

        }
    }

    /**
     * For video content, counts the file type, then plays with the V3 player when it is enabled
     * and the source is not encrypted, and falls back to VideoUtil.playVideo otherwise; either way
     * the preview is reported. Non-video content is ignored.
     */
    private void updateRobotTag(Activity activity, Message sourceMsg) {
        if (sourceMsg.messageContent() instanceof MessageContent.VideoContent) {
            boolean isEncryptChat = OpenEncryptPlugin.getInstance().isEncryptedMessage(sourceMsg);
            MessageContent.VideoContent videoContent = (MessageContent.VideoContent)sourceMsg.messageContent();
            DoraemonTools.getStatistics().commitCountEvent("im", "video_type", videoContent.fileType(), 1.0D);
            if (sourceMsg.messageId() == sourceMsg.messageId() && VideoPlayerV3Utils.isVideoPlayerV3Enabled(videoContent.fileType()) && !isEncryptChat) {
                VideoPlayerV3Utils.openVideoPlayer(activity, sourceMsg, videoContent, VideoPlayerBizTypeEnum.UNDEFINED);
            } else {
                VideoUtil.playVideo((Context)activity, (Object)sourceMsg, VideoPlayerBizTypeEnum.UNDEFINED);
            }

            VideoTool.reportVideoPreview(MediaIdUtils.toMediaId(videoContent.url()), this.message.messageId(), this.message.conversation().conversationId(), this.message.senderId());
        }

    }

    // Checks whether the touch point lies within the view's hit rectangle.
    private boolean isTouchInside(MotionEvent event, View view) {
        // Edges count as inside. The event coordinates are relative to the view the listener is
        // attached to, while getHitRect gives the child's bounds in its parent's coordinates, so
        // the test fits views whose parent is the touched view.
        Rect rect = new Rect();
        view.getHitRect(rect);
        float x = event.getX();
        float y = event.getY();
        return x >= (float)rect.left && x <= (float)rect.right && y >= (float)rect.top && y <= (float)rect.bottom;
    }

    @Override
    public String getAccessibilityContent() {
        // Reads sender, a "sent" label, the quote line and the reply text; a missing reply text
        // view counts as empty text.
        return StringUtils.join(this.getSenderName(), this.getString(R.string.dt_accessibility_conversation_send), this.quoteText.getText().toString(), this.replyText != null ? this.replyText.getText().toString() : "");
    }

    @Override
    public String getSummaryContent() {
        // The summary is the visible quote line followed by the reply text, using what is on
        // screen after binding.
        return StringUtils.join(this.quoteText.getText().toString(), this.replyText != null ? this.replyText.getText().toString() : "");
    }

    /**
     * Builds the quote from the source message through ChatMsgReplyHelper.buildQuote and stamps it
     * with the reply's topic id. Returns null when msg is null, when msg is not a reply, or when
     * the helper gives null.
     */
    private static BaseReplyMsgViewHolder.QuoteContent buildQuoteContent(Message msg) {
        if (msg == null) {
            return null;
        } else {
            MessageContent msgContent = msg.messageContent();
            BaseReplyMsgViewHolder.QuoteContent quoteContent = null;
            if (msgContent instanceof MessageContent.ReplyMessageContent) {
                quoteContent = ChatMsgReplyHelper.buildQuote(((MessageContent.ReplyMessageContent)msgContent).getSourceMessage());
            }

            if (quoteContent != null) {
                quoteContent.topicId = GroupTopicUtils.getTopicId(msg);
            }

            return quoteContent;
        }
    }

    /**
     * Called on every ACTION_DOWN on the quote area or reply text; resetBackground undoes it on up
     * or cancel.
     */
    protected abstract void showPressedBackground();

    /**
     * Runs in every bind after the quote and translation are bound, and before the remind view and
     * service-group buttons.
     */
    protected abstract void bindSubclassContent(Activity activity, Message message, int position);

    /**
     * Runs at the end of initViews, after all views, helpers and listeners of this class exist.
     */
    protected abstract void setupSubclassViews(View root);
}
