/*
 * Builds the quoted-message preview shown when the user replies to a chat message, and the
 * markdown text that carries the quote. isQuotable decides whether a message may be quoted at all.
 * buildQuoteInfo turns the message into a markdown block: a "> ###### name" header line, then "> "
 * quote lines, plus an at-mention map and an image auth map. buildReplyInfo runs both checks,
 * picks the reply-info subclass and its send handler, and attaches a view: a native quote layout
 * for topic conversations, otherwise a markdown view rendered by MdInstantRender. Both views carry
 * a close button that cancels the reply. The remaining static helpers read robot-markdown
 * extension data, derive titles and inject template at-info; the class holds no mutable state.
 */
package com.alibaba.android.dingtalkim.imtools.reply;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketCommentParams;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.views.MaxHeightScrollView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.adapters.BaseReplyMsgViewHolder;
import com.alibaba.android.dingtalkim.adapters.ChatBubbleUtils;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MarkdownExtendDo;
import com.alibaba.android.dingtalkim.chat.chatinput.CustomMessageManager;
import com.alibaba.android.dingtalkim.chat.lastmsg.MessageTipsDisplay;
import com.alibaba.android.dingtalkim.chat.svcgrp.SvcGrpMarkDownReplyHandler;
import com.alibaba.android.dingtalkim.chat.svcgrp.SvcGrpReplyInfo;
import com.alibaba.android.dingtalkim.encrypt.EncryptUtilsV2;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.scene.ImageMagicianUtils;
import com.alibaba.android.dingtalkim.mdrender.MarkDownManager;
import com.alibaba.android.dingtalkim.mdrender.cache.MdInstantRender;
import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutRender;
import com.alibaba.android.dingtalkim.mdrender.layout.RenderStyle;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.android.dingtalkim.mdrender.util.MdStringUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkim.richtext.wrapper.ThreadExecutor;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMMeUtil;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.cspacebase.space.SpaceCommonViewModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.commonmark.parser.Parser;

/**
 * Every member is static and works only on its arguments, so the methods can be called from any
 * caller that owns the Message and the render dependencies.
 */
public class MarkdownReplyUtils {
    private static final String TAG = "MarkdownReplyUtils";
    /* 气泡内部间距 */
    private static final int BUBBLE_PADDING_SMALL = 8;
    /* 分割线高度 */
    private static final float DIVIDER_HEIGHT = 0.5f;
    /* 右侧margin */
    private static final int RIGHT_MARGIN = 48;
    /**
     * Small padding passed to addCloseButton by the markdown view, in dp.
     */
    private static final int BUBBLE_PADDING = 12;
    /**
     * Large padding passed to addCloseButton by both views, in dp; buttonSize = large + 2 × small,
     * so 20 + 2 × 12 = 44dp in the markdown view and 20 + 2 × 8 = 36dp in the quote view.
     */
    private static final int BUBBLE_MARGIN = 20;
    /* 引用区域最大高度 */
    public static final int MAX_QUOTE_HEIGHT = 150;

    /**
     * Character limit used by truncateWithLink; a 250-character text keeps its first 200
     * characters plus ELLIPSIS (203 characters) before the jump link is appended.
     */
    private static final int MAX_TEXT_LENGTH = 200;
    private static final String QUOTE_PREFIX = "> ";
    /**
     * Level-4 markdown heading marker that buildMarkdownWithTitle puts in front of every content
     * line.
     */
    public static final String HEADER_PREFIX = "#### ";
    public static final String NEWLINE = "\n";
    /**
     * Same value as NEWLINE; the quote builders use the two interchangeably.
     */
    public static final String LINE_BREAK = "\n";
    private static final String ELLIPSIS = "...";
    /**
     * Written on its own line after a blank line, so CommonMark reads it as a thematic break
     * rather than as a setext underline for the title.
     */
    public static final String SEPARATOR = "---------------";
    /**
     * Matches one or more CR/LF characters in a row, so "a\r\n\nb" holds a single match and the
     * whole run becomes one replacement.
     */
    public static final String NEWLINE_REGEX = "(\\r|\\n)*(\\r|\\n)";
    /**
     * Delay before createQuoteView reports its height; before the first layout pass getHeight()
     * returns 0.
     */
    private static final int CALLBACK_DELAY_MS = 200;

    // 引用换行格式 : \n> \n>
    private static final String QUOTE_LINE_BREAK = NEWLINE + QUOTE_PREFIX + NEWLINE + ">";

    /**
     * Applies the cheap rejections first: missing content or conversation, an unsent status, three
     * conversation tags, IMMeUtil me-messages and encrypted messages. Only after those does it
     * check the type and build the full quote text to measure its length. buildReplyInfo calls
     * this and then builds the quote again, so the quote text is produced twice per reply.
     */
    public static boolean isQuotable(Message message, String displayName) {
        if (message == null ||
                message.messageContent() == null ||
                message.conversation() == null ||
                message.status() != Message.MessageStatus.SENT) {
            return false;
        }

        // Conversations with tag 4, 7 or 16 are never quotable, whatever the message type.
        long conversationTag = message.conversation().tag();
        if (conversationTag == 4 || conversationTag == 7 || conversationTag == 16) {
            return false;
        }

        if (IMMeUtil.isSelfConversationMessage(message)) {
            return false;
        }

        //加密消息不能回复
        if (EncryptUtilsV2.isEncryptedMessage(message)) {
            return false;
        }

        // A message needs an accepted type and a non-empty quote text shorter than
        // MdStringUtils.getMarkdownLengthLimit(); both conditions are required.
        return (isNormalMessage(message) || isSpecialQuoteType(message)) &&
                isQuoteContentFitLimit(message, displayName);
    }

    /**
     * Dereferences messageContent() without a null check, so it depends on isQuotable's earlier
     * guard. Types 1, 1200, 1205 and 102 pass directly, as do messages that
     * MessageUtils.supportsReply accepts. Image types 2 and 251 pass only when they are not
     * special images.
     */
    private static boolean isNormalMessage(Message message) {
        int msgType = message.messageContent().type();
        return msgType == 1 ||
                msgType == 1200 ||
                msgType == 1205 ||
                msgType == 102 ||
                MessageUtils.supportsReply(message) ||
                ((msgType == 2 || msgType == 251) &&
                        !MessageUtils.isSpecialImageMessage(message));
    }

    /**
     * Builds the complete quote markdown, header included, only to measure it; a null or empty
     * result means the message cannot be quoted. The limit is strict, so a text exactly at
     * getMarkdownLengthLimit() is rejected.
     */
    private static boolean isQuoteContentFitLimit(Message message, String displayName) {
        TextWithAtInfo quoteInfo = buildQuoteInfo(message, displayName);
        return quoteInfo != null &&
                !TextUtils.isEmpty(quoteInfo.text) &&
                quoteInfo.text.length() < MdStringUtils.getMarkdownLengthLimit();
    }

    /**
     * Unlike isNormalMessage it checks for nulls itself. It accepts a fixed list of types,
     * template and ding-card messages, and any message the chat processor manager reports it can
     * reply to. Types 2 and 251 pass here even when they are special images, but such messages
     * then depend on buildQuoteInfo's fallback branch to produce text.
     */
    private static boolean isSpecialQuoteType(Message message) {
        if (message == null || message.messageContent() == null) {
            return false;
        }

        int type = message.messageContent().type();
        return type == 2 ||
                type == 251 ||
                type == 905 ||
                type == 908 ||
                type == 3100 ||
                type == 103 ||
                type == 104 ||
                type == 202 ||
                type == 203 ||
                type == 205 ||
                type == 206 ||
                type == 253 ||
                type == 254 ||
                type == 900 ||
                type == 901 ||
                type == 902 ||
                MessageUtils.isTemplateMessage(message) ||
                MessageUtils.isDingCardMessage(message) ||
                (ChatMessageProcessorManager.getInstance() != null &&
                        ChatMessageProcessorManager.getInstance().canReply(message));
    }

    /**
     * Simplest entry point: no answer result, no params, no callback, and displayName also serves
     * as the title of the topic quote view.
     */
    public static MarkdownReplyInfo createReplyInfo(Context context, Message message, String displayName,
                                                    ThreadExecutor executor, MdParseCacher cacher,
                                                    LayoutRender layoutRender, Parser parser) {
        return createReplyInfoWithResult(context, message, displayName, executor, cacher, layoutRender, parser, null);
    }

    /**
     * A non-null answerResult makes buildReplyInfo create a SvcGrpReplyInfo with a
     * SvcGrpMarkDownReplyHandler.
     */
    public static MarkdownReplyInfo createReplyInfoWithResult(Context context, Message message, String displayName,
                                                              ThreadExecutor executor, MdParseCacher cacher,
                                                              LayoutRender layoutRender, Parser parser,
                                                              SvcGrpReplyInfo.AnswerResult answerResult) {
        return buildReplyInfo(context, message, displayName, displayName,
                executor, cacher, layoutRender, parser, answerResult, null, null);
    }

    /**
     * Same as createReplyInfoWithResult, but the callback is passed to the renderer or to the
     * delayed height report.
     */
    public static MarkdownReplyInfo createReplyInfoWithCallback(Context context, Message message, String displayName,
                                                                ThreadExecutor executor, MdParseCacher cacher,
                                                                LayoutRender layoutRender, Parser parser,
                                                                SvcGrpReplyInfo.AnswerResult answerResult, IReplyRenderCallback callback) {
        return buildReplyInfo(context, message, displayName, displayName, executor, cacher, layoutRender, parser,
                answerResult, null, callback);
    }

    /**
     * Takes the executor, parse cacher, layout render and parser from one MarkDownManager; a null
     * manager returns null before any quote is built.
     */
    public static MarkdownReplyInfo createReplyInfoFromManager(Context context, Message message, String displayName,
                                                               String title, MarkDownManager manager,
                                                               SvcGrpReplyInfo.AnswerResult answerResult, IReplyRenderCallback replyRenderCallback) {
        if (manager == null) {
            return null;
        }
        return createReplyInfoWithSeparateText(context, message, displayName, title,
                manager.getThreadExecutor(), manager.getMdParseCacher(),
                manager.getLayoutRender(), manager.getParser(),
                answerResult, replyRenderCallback);
    }

    /**
     * Keeps the two names apart: displayName feeds the quote header and the quotability check,
     * while displayTitle becomes the sender line of the topic quote view.
     */
    public static MarkdownReplyInfo createReplyInfoWithSeparateText(Context context, Message message, String displayName,
                                                                    String displayTitle, ThreadExecutor executor,
                                                                    MdParseCacher cacher, LayoutRender layoutRender,
                                                                    Parser parser, SvcGrpReplyInfo.AnswerResult answerResult,
                                                                    IReplyRenderCallback replyRenderCallback) {
        return buildReplyInfo(context, message, displayName, displayTitle,
                executor, cacher, layoutRender, parser, answerResult, null, replyRenderCallback);
    }

    /**
     * The only entry that passes params, which is how a RedPacketCommentReplyInfo can be created.
     */
    public static MarkdownReplyInfo createReplyInfoFromManagerWithParams(Context context, Message message, String displayName,
                                                                         String title, MarkDownManager manager,
                                                                         SvcGrpReplyInfo.AnswerResult answerResult, Serializable params,
                                                                         IReplyRenderCallback replyRenderCallback) {
        if (manager == null) {
            return null;
        }

        return buildReplyInfo(context, message, displayName, title,
                manager.getThreadExecutor(), manager.getMdParseCacher(), manager.getLayoutRender(), manager.getParser(),
                answerResult, params, replyRenderCallback);
    }

    /**
     * Returns null when the message is not quotable or any render dependency is null; this also
     * applies to topic conversations, whose native view uses none of those dependencies. On
     * success the returned info carries the message, quote text, display name, at-info, media auth
     * map, a handler and a ready-built view.
     */
    public static MarkdownReplyInfo buildReplyInfo(Context context, Message message, String displayName, String displayTitle,
                                                   ThreadExecutor executor, MdParseCacher cacher, LayoutRender layoutRender,
                                                   Parser parser, SvcGrpReplyInfo.AnswerResult answerResult,
                                                   Serializable params, final IReplyRenderCallback callback) {
        if (!isQuotable(message, displayName) ||
                context == null ||
                executor == null ||
                cacher == null ||
                layoutRender == null ||
                parser == null) {
            return null;
        }

        // isQuotable discards the quote it built, so it is rebuilt here; the result should match
        // that earlier build.
        TextWithAtInfo quoteInfo = buildQuoteInfo(message, displayName);
        if (quoteInfo == null || TextUtils.isEmpty(quoteInfo.text)) {
            return null;
        }

        MarkdownReplyInfo replyInfo;
        // answerResult takes precedence over params. A params value that is not a
        // RedPacketCommentParams is ignored and a plain MarkdownReplyInfo is used.
        if (answerResult != null) {
            replyInfo = new SvcGrpReplyInfo(answerResult);
        } else if (params instanceof RedPacketCommentParams) {
            replyInfo = new RedPacketCommentReplyInfo((RedPacketCommentParams) params);
        } else {
            replyInfo = new MarkdownReplyInfo();
        }
        // These fields are what the handlers read when the reply is sent: the quote markdown, the
        // header's at-mention map and the image auth map.
        replyInfo.setMessage(message);
        replyInfo.quoteText = quoteInfo.text;
        replyInfo.displayName = displayName;
        replyInfo.content = StringUtils.concat(displayName, ": ", MessageTipsDisplay.getDisplayTips(message));
        replyInfo.mentions = quoteInfo.atInfo;
        replyInfo.authMediaParams = quoteInfo.authMediaParams;

        // The cast is valid because this same condition created replyInfo as a SvcGrpReplyInfo
        // above.
        if (answerResult != null) {
            replyInfo.replyHandler = new SvcGrpMarkDownReplyHandler((SvcGrpReplyInfo) replyInfo);
        } else if (IMGrayUtil.isMarkdownReplyEnabled()) {
            replyInfo.replyHandler = new MarkdownReplyHandler(replyInfo);
        } else {
            replyInfo.replyHandler = new ReplyMessageHandler(replyInfo);
        }

        View replyView = null;
        // Topic conversations first try the native quote layout, with displayTitle as the sender
        // line; it returns null when the message has no QuoteContent, which falls through to the
        // markdown view.
        if (ConversationUtils.isTopicConversation(message.conversation())) {
            replyView = createQuoteView(context, message, displayTitle, replyInfo, callback);
        }

        if (replyView == null) {
            replyView = createMarkdownView(context, message, executor, cacher, layoutRender, parser, callback, quoteInfo, replyInfo);
        }

        // Callers obtain the preview only through replyInfo.replyView; nothing here adds it to a
        // parent.
        replyInfo.replyView = replyView;
        return replyInfo;
    }

    /**
     * Nests a FrameLayout root, a MaxHeightScrollView capped at 150dp and a clickable linear
     * container, then renders the quote markdown into that container and overlays the close
     * button. The root is returned before rendering finishes, and size changes reach the caller
     * through the callback set on the renderer.
     */
    private static View createMarkdownView(final Context context, final Message message, ThreadExecutor executor, MdParseCacher cacher, LayoutRender layoutRender, Parser parser, final IReplyRenderCallback callback, TextWithAtInfo quoteInfo, final MarkdownReplyInfo replyInfo) {
        // init view
        FrameLayout rootContainer = new FrameLayout(context);
        rootContainer.setBackgroundColor(context.getResources().getColor(R.color.ui_common_bg_z1_color));

        MaxHeightScrollView scrollView = new MaxHeightScrollView(context);
        // Full width, and height taken from the
        // rendered content up to the scroll view's maximum.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = AndTools.dp2px(context, RIGHT_MARGIN);
        scrollView.setLayoutParams(params);
        scrollView.setMaxHeight(AndTools.dp2px(context, MAX_QUOTE_HEIGHT));
        rootContainer.addView(scrollView);

        InterceptableLinearLayout container = new InterceptableLinearLayout(context);
        // Interception is enabled on the container whose click listener below jumps to the quoted
        // message in the chat.
        container.interceptTouchEvent(true);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does something only when the context is a ChatMsgBaseActivity; in that
                // case it jumps to the original message by conversation id and message id, then
                // records a click statistic.
                if (context != null &&
                        context instanceof ChatMsgBaseActivity &&
                        message != null &&
                        message.conversation() != null) {
                    ((ChatMsgBaseActivity) context).scrollToMessage(message.conversation().conversationId(), message.messageId(), false);
                    DoraemonTools.getStatistics().ctrlClicked("chat_quote_typing_click");
                }
            }
        });
        // Wrap-content height lets the scroll view measure the rendered markdown and scroll only
        // once it passes MAX_QUOTE_HEIGHT.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = AndTools.dp2px(context, BUBBLE_PADDING_SMALL);
        container.setPadding(padding, padding, padding, padding);
        scrollView.addView(container);

        // The renderer shares the manager's parse cache, layout render and parser. The quote's
        // authMediaParams go with the text so that images named by key in the markdown, such as
        // "![FromImage](key)", can be resolved.
        MdInstantRender render = new MdInstantRender(container, executor, cacher.getCache(), layoutRender, parser);
        render.setRenderCallback(callback);
        render.render(System.currentTimeMillis(), message, quoteInfo.text, true, null, quoteInfo.authMediaParams,
                RenderStyle.DEFAULT);
        // Passes 12dp as the small padding and 20dp as the large one, which gives a 44dp icon in
        // the top-right corner of the root.
        addCloseButton(context, rootContainer, replyInfo, AndTools.dp2px(context, BUBBLE_PADDING), AndTools.dp2px(context, BUBBLE_MARGIN));
        return rootContainer;
    }

    /**
     * Inflates the native quote layout and fills it from BaseReplyMsgViewHolder's QuoteContent, in
     * one of four ways: image, space file, video, or text only. A null context, message or
     * QuoteContent returns null so that the caller falls back to the markdown view. The height is
     * reported through the callback after a fixed delay rather than by a render event.
     */
    private static View createQuoteView(final Context context, final Message message, final String displayName,
                                        final MarkdownReplyInfo replyInfo, final IReplyRenderCallback callback) {
        if (context == null || message == null) {
            return null;
        }

        final BaseReplyMsgViewHolder.QuoteContent quoteContent = BaseReplyMsgViewHolder.getQuoteContent(message);
        if (quoteContent == null) {
            return null;
        }

        // init view
        final FrameLayout rootContainer = new FrameLayout(context);
        // The divider is added before the content, so in the FrameLayout the content layer sits
        // above the 0.5dp top line.
        rootContainer.setBackgroundColor(ChatBubbleUtils.getReplyBackgroundColor());
        addDividerLine(context, rootContainer);
        // Inflated without a parent, so when it is added to the FrameLayout later it receives that
        // parent's default layout params.
        InterceptableLinearLayout content = (InterceptableLinearLayout) LayoutInflater.from(context).inflate(R.layout.im_layout_reply_msg_quote_content, null);
        content.interceptTouchEvent(true);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null &&
                        context instanceof ChatMsgBaseActivity &&
                        message != null &&
                        message.conversation() != null) {
                    ((ChatMsgBaseActivity) context).scrollToMessage(message.conversation().conversationId(), message.messageId(), false);
                    DoraemonTools.getStatistics().ctrlClicked("chat_quote_typing_click");
                }
            }
        });
        // One ImageMagician is fetched for all media branches and is used without a null check.
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // fill content
        TextView quoteSender = (TextView) content.findViewById(R.id.tv_send_nick);
        TextView quoteText = (TextView) content.findViewById(R.id.tv_quote_text);
        TextView quoteTranslationText = (TextView) content.findViewById(R.id.tv_quote_translation_text);
        ImageView quoteImage = (ImageView) content.findViewById(R.id.iv_quote_img);
        // Image quote: when a quote holder exists, the text lines are hidden and the image is
        // sized from the message's own dimensions; otherwise the image is shown next to the text
        // at its layout size.
        if (quoteContent.imageInfo != null) {
            quoteImage.setVisibility(View.VISIBLE);
            // The presence of a quote holder decides whether media quotes use the compact
            // media-only layout.
            if (isQuoteHolderAvailable()) {
                quoteText.setVisibility(View.GONE);
                quoteTranslationText.setVisibility(View.GONE);
                // Size is adjusted here.
                applyMediaSize(context, quoteImage, message);
            }
            ImageUtils.prepareImageView(context, quoteImage);
            imageMagician.setImageDrawable(quoteImage,
                    quoteContent.imageInfo.thumbnailUrl, null, quoteContent.imageInfo.kind, false, false, quoteContent.imageInfo.extensions, IMReqBizTypeUtils.getBizType());
        } else if (quoteContent.spaceFile != null) {
            quoteImage.setVisibility(View.VISIBLE);
            if (isQuoteHolderAvailable()) {
                quoteText.setVisibility(View.GONE);
                quoteTranslationText.setVisibility(View.GONE);
            }

            //尽量使用localId，在没有localId时才使用messageId
            String magicianKey = message.localId();
            if(TextUtils.isEmpty(message.localId())) {
                magicianKey = String.valueOf(message.messageId());
            }
            final String finalMagicianKey = magicianKey;

            //优先使用已缓存的缩略图key，没有缓存时使用带文件名的key
            final SpaceDo itemDo = quoteContent.spaceFile;
            // The cached thumbnail key is used only if ImageMagician already holds that image;
            // otherwise the key that includes the file name is used.
            String imageKey = MessageExtraPropertiesUtils.getMediaId(itemDo.spaceId,
                    itemDo.fileId, itemDo.fileType);
            if(TextUtils.isEmpty(imageKey) || !imageMagician.hasImageCache(imageKey)){
                imageKey = MessageExtraPropertiesUtils.getMediaIdWithName(itemDo.spaceId,
                        itemDo.fileId, itemDo.fileType, itemDo.fileName);
            }

            final String finalImageKey = imageKey;

            // The image property is configured through its own setter calls before it is handed to
            // the calculator together with both keys.
            final ChatMsgImageCalculator.ImageProperty imgProperty = ChatMsgImageCalculator.ImageProperty.create();
            imgProperty.setUseBackground(false);
            imgProperty.setEnableTfsCrop(false);
            imgProperty.setBizType(10);

            // The thumbnail is requested only for an Activity context; with any other context the
            // image view stays visible but nothing is loaded into it.
            if(context instanceof  Activity) {
                ChatMsgImageCalculator.displayCacheImageDefault((Activity) context, quoteImage, finalMagicianKey,
                        finalImageKey, imageMagician, null, imgProperty);
            }
        } else if (quoteContent.videoInfo != null) {
            View videoContent = content.findViewById(R.id.layout_video);
            ImageView videoImage = (ImageView) content.findViewById(R.id.video_img);
            TextView tvVideoSize = (TextView) content.findViewById(R.id.video_size);
            TextView tvVideoDuration = (TextView) content.findViewById(R.id.video_duration);

            videoContent.setVisibility(View.VISIBLE);
            if (isQuoteHolderAvailable()) {
                quoteText.setVisibility(View.GONE);
                quoteTranslationText.setVisibility(View.GONE);
                applyMediaSize(context, videoImage, message);
            }

            imageMagician.setImageDrawable(videoImage,
                    quoteContent.videoInfo.coverUrl,
                    null, 0, true, false,
                    quoteContent.videoInfo.extensions);

            tvVideoSize.setText(FileUtil.formatFileSize(quoteContent.videoInfo.fileSize));
            tvVideoDuration.setText(TimeFormatUtil.formatDuration(quoteContent.videoInfo.duration));
        }
        // Sender and text are set in every branch, including those where the text views were
        // hidden; hidden views keep the text but do not show it.
        quoteSender.setText(displayName);
        quoteText.setText(quoteContent.text);

        int padding = AndTools.dp2px(context, BUBBLE_PADDING_SMALL);
        content.setPadding(padding, padding, padding, padding);

        rootContainer.addView(content);

        // Uses 8dp as the small padding here, so this icon is 20 + 16 = 36dp, smaller than the
        // 44dp icon in the markdown view.
        addCloseButton(context, rootContainer, replyInfo, AndTools.dp2px(context, BUBBLE_PADDING_SMALL), AndTools.dp2px(context, BUBBLE_MARGIN));
        // Waits CALLBACK_DELAY_MS so that the root has been laid out; reporting earlier would give
        // a height of 0. The message id identifies which reply the height belongs to, and a null
        // callback skips the report.
        rootContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    TraceUtils.trace("im", TAG, StringUtils.concat("createReplyView callback height: ", String.valueOf(rootContainer.getHeight())));
                    callback.onReplyHeightChanged(message.messageId(), rootContainer.getHeight());
                }
            }
        }, CALLBACK_DELAY_MS);
        return rootContainer;
    }

    /**
     * Adds a full-width, DIVIDER_HEIGHT-tall line; with FrameLayout's default gravity it sits at
     * the top edge of the quote view. Null arguments are ignored.
     */
    private static void addDividerLine(Context context, FrameLayout rootContainer) {
        if (context == null || rootContainer == null) {
            return;
        }

        //添加顶部横线
        View dividerLine = new View(context);
        FrameLayout.LayoutParams lineLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AndTools.dp2px(context, DIVIDER_HEIGHT));
        dividerLine.setBackgroundColor(ContextUtils.getColor(R.color.ui_common_line_light_color));
        rootContainer.addView(dividerLine, lineLayoutParams);
    }
    /**
     * Fits the media into a square boundary of at least 75dp and at most 148dp, using
     * ChatMsgImageCalculator.fitToBoundary and the source size from ImageCaculateUtils. Only image and video
     * content get a size; other content leaves the view's params untouched.
     */
    private static void applyMediaSize(final Context context, final ImageView target, final Message message) {
        int viewMaxHeight = AndTools.dp2px(context, 148f);
        int viewMinHeight = AndTools.dp2px(context, 75f);
        ChatMsgImageCalculator.SizeBoundary sizeBoundary = new ChatMsgImageCalculator.SizeBoundary(
                new ChatMsgImageCalculator.Size(viewMaxHeight, viewMaxHeight),
                new ChatMsgImageCalculator.Size(viewMinHeight, viewMinHeight));
        ChatMsgImageCalculator.Size destSize = null;
        if (message.messageContent() instanceof MessageContent.ImageContent) {
            destSize = ChatMsgImageCalculator.fitToBoundary(sizeBoundary, ImageCaculateUtils.getImageContentSize(message));
        } else if (message.messageContent() instanceof MessageContent.VideoContent) {
            destSize = ChatMsgImageCalculator.fitToBoundary(sizeBoundary, ImageCaculateUtils.getVideoContentSize(message));
        }
        // A null destSize leaves the view unchanged; without existing params the view gets new
        // LinearLayout params, otherwise its width and height are overwritten in place.
        if (destSize != null) {
            ViewGroup.LayoutParams params = target.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(destSize.getWidth(), destSize.getHeight());
            } else {
                params.width = destSize.getWidth();
                params.height = destSize.getHeight();
            }
            target.setLayoutParams(params);
        }
    }
    /**
     * Overlays a gray round-close icon in the top-right corner; a tap cancels the reply through
     * replyInfo.cancel(). The icon size is derived from the two paddings, and the ImageView adds
     * its own 6dp padding around the drawable.
     */
    private static void addCloseButton(final Context context,
                                       final FrameLayout rootContainer,
                                       final MarkdownReplyInfo replyInfo,
                                       int paddingSmall,
                                       int paddingLarge) {
        // Shifting left by one doubles paddingSmall, so the result is paddingLarge + 2 ×
        // paddingSmall.
        final int buttonSize = paddingLarge + (paddingSmall << 1);

        FrameLayout.LayoutParams lpClose = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top-right gravity places the button over the 48dp right margin that the markdown view
        // leaves free.
        lpClose.gravity = Gravity.RIGHT | Gravity.TOP;

        ImageView close = new ImageView(context);
        DtIconFontDrawable drawable = new DtIconFontDrawable(context.getResources().getString(R.string.icon_roundclose), context.getResources().getColor(R.color.gray));
        drawable.setIconWidth(buttonSize);
        drawable.setIconHeight(buttonSize);
        drawable.setIconPadding(paddingSmall);
        close.setImageDrawable(drawable);
        int closePadding = AndTools.dp2px(context, 6);
        close.setPadding(closePadding, closePadding, closePadding, closePadding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyInfo != null) {
                    replyInfo.cancel();
                }
            }
        });
        rootContainer.addView(close, lpClose);
    }

    /**
     * Produces the header line of the quote and, for some conversations, an at-info map naming the
     * sender. When no displayName is passed, it uses the sender's alias from the contact cache; if
     * neither exists it returns null and the quote is built without a header.
     */
    private static TextWithAtInfo buildQuoteHeader(Message message, String displayName) {
        if (message == null) {
            return null;
        }

        if (TextUtils.isEmpty(displayName)) {
            UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
            if (profile != null) {
                displayName = ContactInterface.getInterfaceImpl().getAlias(profile);
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }

        TextWithAtInfo result = new TextWithAtInfo();
        // For the name "Ann" the header text is "> ###### Ann": a level-6 heading inside the
        // blockquote.
        result.text = StringUtils.concat(QUOTE_PREFIX, "###### ", displayName);
        // The sender is added as an at-mention (senderId to name) only in conversations of type 2
        // and only when the sender is not the current user, so quoting one's own message adds no
        // mention.
        if (message.conversation() != null &&
                message.conversation().type() == 2 &&
                message.senderId() != UserEngineInterface.getInterfaceImpl().getCurrentUid()) {
            HashMap<Long, String> atInfos = new HashMap<>();
            atInfos.put(message.senderId(), displayName);
            result.atInfo = atInfos;
        }

        return result;
    }

    /**
     * Chooses a branch by content type and appends the header line plus a markdown body; any
     * missing required data returns null, which makes the message unquotable. The at-info always
     * comes from the header. Only the image and robot-markdown branches set authMediaParams. If no
     * branch appends anything, the text is empty, and isQuotable and buildReplyInfo treat that
     * like null.
     */
    public static TextWithAtInfo buildQuoteInfo(Message message, String displayName) {
        if (message == null ||
                message.messageContent() == null ||
                message.conversation() == null) {
            return null;
        }

        int msgType = message.messageContent().type();
        StringBuffer replyContent = new StringBuffer();
        Map<String, AuthMediaParam> mediaKeys = null;
        // The header is built once up front and shared by all branches; the two 1200 sub-branches
        // and the image branch may still return null or append nothing after it.
        TextWithAtInfo header = buildQuoteHeader(message, displayName);

        // Plain text: header, then role and open-id substitution, truncation with a link, and
        // quoting. For example, "hi\nthere" from Ann gives "> ###### Ann\n> hi\n> \n>there\n".
        if (msgType == 1 &&
                message.messageContent() instanceof MessageContent.TextContent) {
            if (header != null &&
                    !TextUtils.isEmpty(header.text)) {
                replyContent.append(header.text).append(NEWLINE);
            }

            String content = ((MessageContent.TextContent) message.messageContent()).text();
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            // Custom role mentions are replaced only when the message lists role ids.
            if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) {
                content = AtRoleTextUtils.convertRoleIdTokensToNames(content, message.atCustomRoleIds());
            }

            // Open-id mentions are applied on every text before truncation, so the 200-character
            // limit counts the substituted text.
            content = StringUtils.applyAtOpenIds(content, message.atOpenIds());
            // Truncation runs before line-break conversion, so the "\n\n" in front of the appended
            // link collapses into a single QUOTE_LINE_BREAK and the link stays inside the quote.
            content = truncateWithLink(message, content);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            // 处理换行符
            String quoteLineBreak = content.replaceAll(NEWLINE_REGEX, QUOTE_LINE_BREAK);
            replyContent.append(QUOTE_PREFIX)
                    .append(quoteLineBreak)
                    .append(NEWLINE);
        } else if (msgType == 102 &&
                message.messageContent() instanceof MessageContent.LinkedContent) {
            if (header != null &&
                    !TextUtils.isEmpty(header.text)) {
                replyContent.append(header.text).append(NEWLINE);
            }

            MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
            if (TextUtils.isEmpty(content.title()) || TextUtils.isEmpty(content.url())) {
                return null;
            }
            // source_url comes from the content extension and defaults to "" so that the string
            // resource receives a non-null argument.
            String sourceUrl = content.extension() != null ? (String) content.extension().get("source_url") : null;
            try {
                if (sourceUrl == null) {
                    sourceUrl = "";
                }
                // Produces "> [tip](url)\n". A failure while formatting is caught, traced, and
                // returns null, which marks the message as not quotable.
                String replyText = MessageFormat.format(
                        StringUtils.concat(QUOTE_PREFIX,
                                "[{0}]({1})",
                                LINE_BREAK),
                        DingtalkBase.getInstance().getContext().getResources().getString(R.string.dt_im_trans_to_multiple_link_message_tip, sourceUrl),
                        content.url());
                replyContent.append(replyText);
            } catch (Exception e) {
                e.printStackTrace();
                TraceUtils.trace("im", null, StringUtils.concat("[getDisplayResult] link reply error, info:", e.toString()));
                return null;
            }
        } else if (MessageUtils.isSpaceFileMessage(message)) {
            if (header != null &&
                    !TextUtils.isEmpty(header.text)) {
                replyContent.append(header.text).append(NEWLINE);
            }

            SpaceCommonViewModel viewModel = SpaceInterface.getInterfaceImpl().makeSpaceCommonViewModel(DingtalkBase.getInstance().getContext(), message);
            if (viewModel == null ||
                    TextUtils.isEmpty(viewModel.getSubtitle()) ||
                    TextUtils.isEmpty(viewModel.getTitle())) {
                return null;
            }

            try {
                // The link text is the localized file tip, a space and the file name, for example
                // "tip report.pdf", linked to the file URL.
                String file = DingtalkBase.getInstance().getContext().getResources().getString(R.string.lst_msg_tip_file);
                String replyText = MessageFormat.format(
                        StringUtils.concat(QUOTE_PREFIX,
                                "[{0}]({1})",
                                LINE_BREAK),
                        StringUtils.concat(file, " ", viewModel.getSubtitle()),
                        viewModel.getTitle());

                replyContent.append(replyText);
            } catch (Exception e) {
                e.printStackTrace();
                TraceUtils.trace("im", null, StringUtils.concat("[getDisplayResult] file reply error, info:", e.toString()));
                return null;
            }
        } else if (msgType == 301 ||
                msgType == 300) {
            if (header != null && !TextUtils.isEmpty(header.text)) {
                replyContent.append(header.text).append(LINE_BREAK);
            }

            MessageContent.MultiMessageContent multiContent = (MessageContent.MultiMessageContent) message.messageContent();
            if (multiContent.contents() == null ||
                    multiContent.contents().isEmpty() ||
                    multiContent.contents().get(0) == null ||
                    !(multiContent.contents().get(0) instanceof MessageContent.CustomMessageContent)) {
                return null;
            }
            MessageContent.CustomMessageContent customContent = (MessageContent.CustomMessageContent) multiContent.contents().get(0);
            final String url = customContent.url();
            String contentText = "";

            String headerText = "";
            Object bizDo = DingtalkMessageUtils.getExtendDo(message);
            if (bizDo instanceof OADo) {
                OADo oaDo = (OADo) bizDo;
                contentText = oaDo.bodyTitle;
                headerText = oaDo.headerTitle;
            }

            // URL, body title and header title are all required; an extend object that is not an
            // OADo leaves the titles empty and therefore returns null.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(contentText) || TextUtils.isEmpty(headerText)) {
                return null;
            }

            // With header "Leave" and body "Request" the text is "[Leave] Request", so the quote
            // line reads "> [[Leave] Request](url)\n".
            String text = StringUtils.concat("[", headerText, "]", " ", contentText);
            try {
                // > [{0}]({1})\n
                String replyText = MessageFormat.format(
                        StringUtils.concat(QUOTE_PREFIX,
                                "[{0}]({1})",
                                LINE_BREAK),
                        text,
                        url);

                replyContent.append(replyText);
            } catch (Exception e) {
                e.printStackTrace();
                TraceUtils.trace("im", null, StringUtils.concat("[getDisplayResult] oa reply error, info:", e.toString()));
                return null;
            }
        } else if (msgType == 1200) {
            MessageContent messageContent = message.messageContent();
            if (messageContent instanceof MessageContent.RobotMarkdownContent) {
                MessageContent.RobotMarkdownContent markdownContent =
                        (MessageContent.RobotMarkdownContent) messageContent;
                if (TextUtils.isEmpty(markdownContent.text()) || TextUtils.isEmpty(markdownContent.title())) {
                    return null;
                }

                if (!hasOriginalCid(message)) {
                    if (header != null && !TextUtils.isEmpty(header.text)) {
                        replyContent.append(header.text).append(NEWLINE);
                    }

                    String content = markdownContent.text();
                    if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) {
                        content = AtRoleTextUtils.convertRoleIdTokensToNames(content, message.atCustomRoleIds());
                    }

                    content = StringUtils.applyAtOpenIds(content, message.atOpenIds());
                    // 处理换行符
                    String quoteLineBreak = content.replaceAll(NEWLINE_REGEX, QUOTE_LINE_BREAK);
                    replyContent.append(QUOTE_PREFIX)
                            .append(quoteLineBreak)
                            .append(NEWLINE);

                    // The auth map is copied into a new HashMap so that later changes to the
                    // quote's map do not reach the message's own map; an empty map becomes null,
                    // which the renderer receives as "no media".
                    mediaKeys = markdownContent.authMediaParamMap();
                    if (mediaKeys != null && !mediaKeys.isEmpty()) {
                        mediaKeys = new HashMap<>(mediaKeys);
                    } else {
                        mediaKeys = null;
                    }
                } else {
                    if (header != null && !TextUtils.isEmpty(header.text)) {
                        replyContent.append(header.text).append(NEWLINE);
                    }

                    String content = markdownContent.title();
                    if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) {
                        content = AtRoleTextUtils.convertRoleIdTokensToNames(content, message.atCustomRoleIds());
                    }

                    content = StringUtils.applyAtOpenIds(content, message.atOpenIds());
                    // 处理换行符
                    String quoteLineBreak = content.replaceAll(NEWLINE_REGEX, QUOTE_LINE_BREAK);
                    replyContent.append(QUOTE_PREFIX)
                            .append(quoteLineBreak)
                            .append(NEWLINE);
                }
            }
        } else if (msgType == 1205 &&
                message.messageContent() instanceof MessageContent.ReplyMessageContent) {
            MessageContent messageContent = message.messageContent();
            if (messageContent instanceof MessageContent.ReplyMessageContent) {
                MessageContent.ReplyMessageContent replyMessageContent = (MessageContent.ReplyMessageContent) messageContent;
                if (TextUtils.isEmpty(replyMessageContent.getReplyText())) {
                    return null;
                }
                if (header != null && !TextUtils.isEmpty(header.text)) {
                    replyContent.append(header.text).append(NEWLINE);
                }

                String content = replyMessageContent.getReplyText();
                if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) {
                    content = AtRoleTextUtils.convertRoleIdTokensToNames(content, message.atCustomRoleIds());
                }

                content = StringUtils.applyAtOpenIds(content, message.atOpenIds());
                // 处理换行符
                String quoteLineBreak = content.replaceAll(NEWLINE_REGEX, QUOTE_LINE_BREAK);
                replyContent.append(QUOTE_PREFIX)
                        .append(quoteLineBreak)
                        .append(NEWLINE);
            }
        } else if ((msgType == 2 ||
                msgType == 251) &&
                !MessageUtils.isSpecialImageMessage(message) &&
                message.messageContent() instanceof MessageContent.ImageContent) {
            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
            String url = imageContent.url();
            String mediaId = ImageMagicianUtils.toStorageUrl(url);
            String authCode = imageContent.getAuthCode();
            String imageKey = ImageMagicianUtils.resolveUrl(url);
            String mediaIdKey = ImageMagicianUtils.resolveUrl(mediaId);
            if (TextUtils.isEmpty(imageKey)) {
                imageKey = mediaIdKey;
            }

            if (TextUtils.isEmpty(imageKey) || TextUtils.isEmpty(mediaIdKey)) {
                return null;
            }
            if (header != null && !TextUtils.isEmpty(header.text)) {
                replyContent.append(header.text).append(NEWLINE);
            }

            String imgName = "FromImage";
            // Emits "> ![FromImage](imageKey)\n". The key rather than the URL goes into the
            // markdown, and mediaKeys maps that key to the auth code and media id key so the
            // renderer can fetch the image.
            replyContent.append(MessageFormat.format(
                    StringUtils.concat(QUOTE_PREFIX, "![" + imgName + "]({0})", LINE_BREAK), imageKey));
            mediaKeys = new HashMap<>();
            AuthMediaParam materialIdInfo = new AuthMediaParam();
            materialIdInfo.authCode = authCode;
            materialIdInfo.authMediaId = mediaIdKey;
            mediaKeys.put(imageKey, materialIdInfo);
        }
        else if(MessageUtils.isDingCardMessage(message) && message.messageContent() instanceof MessageContent.DingCardContent){
            if (header != null && !TextUtils.isEmpty(header.text)) {
                replyContent.append(header.text).append(NEWLINE);
            }

            String content = ((MessageContent.DingCardContent) message.messageContent()).content();
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) {
                content = AtRoleTextUtils.convertRoleIdTokensToNames(content, message.atCustomRoleIds());
            }

            content = StringUtils.applyAtOpenIds(content, message.atOpenIds());
            content = truncateWithLink(message, content);
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            // 处理换行符
            String quoteLineBreak = content.replaceAll(NEWLINE_REGEX, QUOTE_LINE_BREAK);
            replyContent.append(QUOTE_PREFIX)
                    .append(quoteLineBreak)
                    .append(NEWLINE);
        } else {
            // 其它若能引用，只显示转换后的提示信息
            if (header != null &&
                    !TextUtils.isEmpty(header.text)) {
                replyContent.append(header.text).append(NEWLINE);
            }

            String content = MessageTipsDisplay.getDisplayTips(message);
            // 处理换行符
            String quoteLineBreak = content.replaceAll(NEWLINE_REGEX, QUOTE_LINE_BREAK);
            replyContent.append(QUOTE_PREFIX)
                    .append(quoteLineBreak)
                    .append(NEWLINE);
        }

        // The at-info comes only from the header, so mentions inside the quoted body are not added
        // to it.
        TextWithAtInfo info = new TextWithAtInfo();
        info.text = replyContent.toString();
        if (header != null) {
            info.atInfo = header.atInfo;
        }
        info.authMediaParams = mediaKeys;
        return info;
    }

    /**
     * Writes the title, a blank line, SEPARATOR and a newline, then turns every content line into
     * a level-4 heading. For title "T" and content "a\nb" the result is
     * "T\n\n---------------\n#### a\n#### b". Empty content leaves only the title and the
     * separator.
     */
    public static String buildMarkdownWithTitle(String title, String msgContent) {
        final DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();

        // title
        sb.append(title);
        sb.append(NEWLINE);

        // add new line & separator line to separate title & content
        sb.append(NEWLINE);
        sb.append(SEPARATOR);
        sb.append(NEWLINE);

        if (!TextUtils.isEmpty(msgContent)) {
            // all the content needs to be in MD Header format
            String msgContentAfter = msgContent.replaceAll(NEWLINE_REGEX, StringUtils.concat(NEWLINE, HEADER_PREFIX));

            // 如果开头不是换行，那么增加Header
            if (!msgContentAfter.startsWith(NEWLINE)) {
                sb.append(HEADER_PREFIX);
            }
            sb.append(msgContentAfter);
        }

        return sb.toString();
    }

    /**
     * Returns the originalMarkdown of a 1200 robot-markdown message's extend object, or null when
     * there is none.
     */
    public static String getOriginalMarkdown(Message message) {
        MarkdownExtendDo markdownExtendDo = getMarkdownExtend(message);
        if (markdownExtendDo != null) {
            return markdownExtendDo.originalMarkdown;
        }
        return null;
    }

    /**
     * True only for type-1200 robot-markdown messages whose extend object has a non-empty
     * originalCid and an originalMsgId above 0; this flag decides whether the title is quoted
     * instead of the full text.
     */
    public static boolean hasOriginalCid(Message message) {
        MarkdownExtendDo markdownExtendDo = getMarkdownExtend(message);
        return markdownExtendDo != null && !TextUtils.isEmpty(markdownExtendDo.originalCid) && markdownExtendDo.originalMsgId > 0;
    }

    /**
     * Returns the extend object only for type-1200 messages with RobotMarkdownContent, and only
     * when that object is a MarkdownExtendDo; in every other case it returns null.
     */
    public static MarkdownExtendDo getMarkdownExtend(Message message) {
        if (message == null ||
                message.messageContent() == null ||
                message.messageContent().type() != 1200 ||
                !(message.messageContent() instanceof MessageContent.RobotMarkdownContent)) {
            return null;
        }

        Object bizDo = DingtalkMessageUtils.getExtendDo(message);
        if (bizDo instanceof MarkdownExtendDo) {
            return (MarkdownExtendDo) bizDo;
        } else {
            return null;
        }
    }

    /**
     * Texts of 200 characters or fewer are returned unchanged. Longer texts are cut to 200
     * characters plus "...", and when the message has a conversation a blank line and a markdown
     * link "[view original](jump URL)" are appended. The link carries the conversation id and
     * message id as cid and msgId query parameters added by UrlUtil.
     */
    private static String truncateWithLink(Message message, String originalText) {
        if (TextUtils.isEmpty(originalText)) {
            return originalText;
        }

        String truncatedText = originalText;
        if (originalText.length() > MAX_TEXT_LENGTH) {
            truncatedText = StringUtils.concat(originalText.substring(0, MAX_TEXT_LENGTH), ELLIPSIS);
            if (message != null && message.conversation() != null) {
                String url = UrlUtil.addParam("dtmd://dingtalkclient/jumpToMsg", "cid", message.conversation().conversationId());
                url = UrlUtil.addParam(url, "msgId", String.valueOf(message.messageId()));
                String viewOriginalText = DingtalkBase.getInstance().getContext().getResources().getString(R.string.dt_msg_click_view_original);
                return StringUtils.concat(truncatedText, NEWLINE, NEWLINE, MessageFormat.format("[{0}]({1})", viewOriginalText, url));
            }
        }

        return truncatedText;
    }

    /**
     * Chooses a display title: the robot-markdown title when an original cid exists, otherwise the
     * reply text of a type-1205 reply message; both go through role and open-id substitution. An
     * empty value falls through, and the method returns null.
     */
    public static String getDisplayTitle(Message message) {
        if (message == null || message.messageContent() == null) {
            return null;
        }

        MessageContent messageContent = message.messageContent();
        if (messageContent != null &&
                messageContent.type() == 1200 &&
                messageContent instanceof MessageContent.RobotMarkdownContent &&
                hasOriginalCid(message)) {
            String title = ((MessageContent.RobotMarkdownContent) messageContent).title();
            if (!TextUtils.isEmpty(title)) {
                if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) {
                    title = AtRoleTextUtils.convertRoleIdTokensToNames(title, message.atCustomRoleIds());
                }

                return StringUtils.applyAtOpenIds(title, message.atOpenIds());
            }
        }

        if (messageContent != null &&
                messageContent.type() == 1205 &&
                messageContent instanceof MessageContent.ReplyMessageContent) {
            String replyText = ((MessageContent.ReplyMessageContent) messageContent).getReplyText();
            if (!TextUtils.isEmpty(replyText)) {
                if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) {
                    replyText = AtRoleTextUtils.convertRoleIdTokensToNames(replyText, message.atCustomRoleIds());
                }

                return StringUtils.applyAtOpenIds(replyText, message.atOpenIds());
            }
        }

        return null;
    }

    /**
     * Returns the robot-markdown title as stored, without mention substitution, and only when
     * hasOriginalCid holds.
     */
    public static String getRobotTitle(Message message) {
        if (message == null || message.messageContent() == null) {
            return null;
        }

        MessageContent messageContent = message.messageContent();
        if (messageContent.type() == 1200 &&
                messageContent instanceof MessageContent.RobotMarkdownContent &&
                hasOriginalCid(message)) {
            return ((MessageContent.RobotMarkdownContent) messageContent).title();
        }
        return null;
    }

    /**
     * Like getRobotTitle, but passes the title through MessageUtils.buildDisplayText together with
     * the message.
     */
    public static String getFormattedTitle(Message message) {
        if (message == null) {
            return null;
        }

        if (hasOriginalCid(message)) {
            MessageContent messageContent = message.messageContent();
            if (messageContent instanceof MessageContent.RobotMarkdownContent &&
                    messageContent.type() == 1200) {
                return MessageUtils.buildDisplayText(message, ((MessageContent.RobotMarkdownContent) messageContent).title());
            }
        }
        return null;
    }

    /**
     * Extension key whose JSON value holds the template message description.
     */
    private static final String TEMPLATE_MESSAGE_KEY = "templateMessage";

    /**
     * 向回复的消息中注入原消息中的模板信息
     *
     * @param replyInfo     回复的信息
     * @param params        模板参数
     * @param originMessage 原消息
     */
    public static void applyTemplateMessage(MarkdownReplyInfo replyInfo, Map<Long, String> params, Message originMessage) {
        if (MessageUtils.isTemplateMessage(originMessage)) {
            if (params == null) {
               String templateMessage = originMessage.extension(TEMPLATE_MESSAGE_KEY);
               if (!TextUtils.isEmpty(templateMessage)) {
                   CustomMessageManager.CustomMessage model = FastJsonProxy.parseClassPlain(templateMessage,
                           CustomMessageManager.CustomMessage.class);
                   params = model.convert();
               }
            }
            replyInfo.mentions = params;
        }
    }

    /**
     * True when BaseReplyMsgViewHolder has a quote holder; createQuoteView uses this to choose the
     * compact media layout.
     */
    private static boolean isQuoteHolderAvailable() {
        return BaseReplyMsgViewHolder.getQuoteHolder() != null;
    }

    /**
     * Receives the height of a reply preview, keyed by the quoted message id; createQuoteView
     * reports it after a fixed delay, and the markdown path hands it to MdInstantRender.
     */
    public interface IReplyRenderCallback {

        void onReplyHeightChanged(long messageId, int replyViewHeight);
    }
}
