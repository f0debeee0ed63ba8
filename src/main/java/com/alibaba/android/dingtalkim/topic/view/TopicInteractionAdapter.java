/*
 * Backs a RecyclerView of emotion reactions under one topic message. It shows one cell per sample
 * emotion, an optional "more" cell when the topic reports more emotion names, and a final entry
 * cell that opens the emotion menu. setData must be called before the list is shown: it copies the
 * sample emotions and keeps the message and conversation in fields that the view holders and the
 * MessageContainer host read later. Each emotion cell builds a spannable line from the emotion, an
 * optional count and a chain of nicknames, resolved one uid at a time through asynchronous
 * callbacks. Clicks on the entry and more cells come back to the adapter's onClick, which reads
 * the position stored in the view tag.
 */
package com.alibaba.android.dingtalkim.topic.view;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.drawabletext.util.DrawableTextUtil;
import com.alibaba.android.dingtalkbase.widgets.CenterAlignImageSpan;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.MessageMenuExtraParams;
import com.alibaba.android.dingtalkim.imtools.CallbackWrapper;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugininterface.IMsgUserNickPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.MessageContainer;
import com.alibaba.android.dingtalkim.topic.TopicNavigator;
import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.android.dingtalkim.topic.object.TopicNavigatorParams;
import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicInteractionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int MAX_NICK_LENGTH = 15;
    /**
     * TYPE_MORE has the value 1, which bindEntryView tests as viewType 1 to run the Lottie path.
     * It is assigned to the last position, which is the entry cell.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;

    private final Activity activity;
    private final List<TopicSampleEmotionsObject> sampleEmotions;
    private Message message;
    private Conversation conversation;
    private TopicInteractionObject topicObject;
    private IMsgUserNickPlugin nickPlugin;
    private MessageContainer messageContainer;

    public TopicInteractionAdapter(Activity activity) {
        this.activity = activity;
        this.sampleEmotions = new ArrayList<>();
        // The host reads the conversation field each time it is called, so the container sees
        // whatever setData last stored.
        this.messageContainer = new MessageContainer(new IChatMsgHost() {

            @Override
            public Activity getActivity3() {
                return activity;
            }

            @Override
            public Conversation getConversation2() {
                return conversation;
            }
        });
    }

    /**
     * Before replacing the message, non-empty animation flags are copied from the old message's
     * memory cache onto the new one when both have the same message id. Without this, a rebind
     * with a new Message object would play
     * the entry animation again or lose the running state.
     */
    public void setData(Message message, TopicInteractionObject topicObject) {
        // Requires a non-null message, because messageId() and conversation() are called on it
        // without a check.
        if (this.message != null && this.message.messageId() == message.messageId()) {
            String oldStatus = (String) this.message.getMemoryCache("msg_emotion_show_animation_status");
            String oldAnimatingFlag = (String) this.message.getMemoryCache("msg_emotion_show_animating");
            if (!StringUtils.isEmpty(oldStatus)) {
                message.putMemoryCache("msg_emotion_show_animation_status", oldStatus);
            }
            if (!StringUtils.isEmpty(oldAnimatingFlag)) {
                message.putMemoryCache("msg_emotion_show_animating", oldAnimatingFlag);
            }
        }
        this.message = message;
        this.conversation = message.conversation();
        this.topicObject = topicObject;
        // The list is cleared even when topicObject or its sampleEmotions is null, which leaves
        // getItemCount at zero and shows no cells.
        sampleEmotions.clear();
        if (topicObject != null && topicObject.sampleEmotions != null) {
            sampleEmotions.addAll(topicObject.sampleEmotions);
        }
        // The plugin is looked up once from the container and reused across later setData calls.
        if (nickPlugin == null) {
            nickPlugin = messageContainer.userNickPlugin();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entry cell gets its own view type only while the animation switch is on. Otherwise
        // every cell is TYPE_ITEM and bindEntryView skips the Lottie branch.
        if (IMGrayUtil.isEmotionEntryAnimationEnabled() && position == getItemCount() - 1) {
            return TYPE_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public TopicInteractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TopicInteractionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every cell inflates the same layout, which holds both the TextView and the
        // LottieAnimationView. The view type only decides whether bindEntryView drives the Lottie
        // view.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_topic_interaction, parent, false);
        return new TopicInteractionViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((TopicInteractionViewHolder) holder, position);
    }

    public void bindItemViewHolder(TopicInteractionViewHolder holder, int position) {
        if (position < 0 || position >= getItemCount()) return;

        // Recycled holders keep the tag, listener, drawables, padding and background of their
        // previous cell, so all of these are reset before any bind.
        holder.resetViews(position);
        // Example with 3 emotions and mHasMoreEmotionNames == 1: the count is 5, positions 0–2 are
        // emotions, 3 is the more cell and 4 is the entry cell. Without the flag, position 3 is
        // the entry cell.
        if (position >= sampleEmotions.size()) {
            if (position == getItemCount() - 1) {
                holder.bindEntryView();
            } else {
                holder.bindMoreView();
            }
        } else {
            holder.bindSampleEmotion(sampleEmotions.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An empty emotion list yields zero cells, so neither the more cell nor the entry cell
        // appears. Otherwise the entry cell is always added last, and the more cell only when
        // mHasMoreEmotionNames is 1.
        int itemCount = sampleEmotions.size();
        if (itemCount > 0) {
            if (topicObject != null && topicObject.mHasMoreEmotionNames == 1) {
                itemCount++;
            }
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only the entry and more cells set this listener, and the tag holds the adapter position
        // written by resetViews.
        if (!(tag instanceof Integer)) return;

        int position = (int) tag;

        // The last position is the entry cell, which opens the emotion menu anchored on the
        // clicked view. Any other tagged position opens the topic page anchored at this message,
        // and needs both topicObject and message.
        if (position == getItemCount() - 1) {
            MessageMenuExtraParams extraParams = new MessageMenuExtraParams();
            extraParams.isRecentEmotionEnable = IMGrayUtil.isEmotionMenuNewStyleEnabled();
            new TopicEmotionMenuPopupWindow(activity, message, extraParams).show(v, DimenConsts.MENU_OFFSET);
        } else if (topicObject != null && message != null) {
            TopicNavigatorParams params = new TopicNavigatorParams(MessageUtils.getConversationId(message), topicObject.mTopicId);
            params.source = "emotion";
            params.messageId = message.messageId();
            params.senderId = message.senderId();
            params.createdAt = message.createdAt();
            params.anchorMessageId = message.messageId();
            TopicNavigator.navigate(activity, params);
        }
    }

    /**
     * Holds one cell. sampleEmotion records the emotion the cell is currently bound to, so
     * nickname callbacks from an earlier bind can tell that they are stale.
     */
    class TopicInteractionViewHolder extends RecyclerView.ViewHolder {
        private TopicSampleEmotionsObject sampleEmotion;
        private final TextView textView;
        private LottieAnimationView lottieView;

        private int viewType;

        TopicInteractionViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            textView = (TextView) itemView.findViewById(R.id.tv);
            lottieView = (LottieAnimationView) itemView.findViewById(R.id.lottie_view);

            // LinkMovementMethod lets the clickable emotion and nickname spans inside the text
            // receive taps.
            textView.setMovementMethod(new LinkMovementMethod());
            textView.setLongClickable(false);
        }

        public void resetViews(int position) {
            textView.setTag(position);
            textView.setText(null);
            textView.setOnClickListener(null);
            textView.setCompoundDrawables(null, null, null, null);
            textView.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color));
            textView.setPadding(DimenConsts.ITEM_PADDING_HORIZONTAL, DimenConsts.ITEM_PADDING, DimenConsts.ITEM_PADDING_HORIZONTAL, DimenConsts.ITEM_PADDING);
            ViewCompat.setBackground(textView, ContextUtils.getDrawable(R.drawable.item_topic_interaction_background));
            lottieView.setTag(position);
            lottieView.setOnClickListener(null);
            ViewCompat.setBackground(lottieView, ContextUtils.getDrawable(R.drawable.item_topic_interaction_background));
        }

        // Returns true if the entry animation was already shown for this message; otherwise marks it as shown.
        private boolean tryMarkAnimationShown(Message m) {
            // A null message is reported as already shown, so no animation starts.
            if (m == null) {
                return true;
            }

            // The flag is kept in both the per-object memory cache and the message's local extras,
            // and either one set to "1" counts as shown.
            Map<String, String> localExtras = m.localExtras();
            if (localExtras == null) {
                localExtras = new HashMap<>();
            }

            String status1 = (String) m.getMemoryCache("msg_emotion_show_animation_status");
            String status2 = localExtras.get("msg_emotion_show_animation_status");
            if ("1".equals(status1) || "1".equals(status2)) {
                return true;
            } else {
                m.putMemoryCache("msg_emotion_show_animation_status", "1");
                localExtras.put("msg_emotion_show_animation_status", "1");
                // The updated extras are written back through updateLocalExtras, so the mark does
                // not live only on this Message object.
                m.updateLocalExtras(localExtras);
                return false;
            }
        }

        private boolean isAnimating() {
            // Reads the adapter's current message, not a parameter. "1" is written when playback
            // starts and "0" when it ends.
            if (message == null) {
                return false;
            }

            String s = (String) message.getMemoryCache("msg_emotion_show_animating");
            return "1".equals(s);
        }

        public void bindEntryView() {
            DtIconFontDrawable emotionIcon = new DtIconFontDrawable(ContextUtils.getString(R.string.icon_change_emoji), ContextUtils.getColor(R.color.ui_common_level2_base_color));
            // The icon is a square left compound drawable of ICON_SIZE, and vertical padding drops
            // to zero for this cell.
            emotionIcon.setBounds(0, 0, DimenConsts.ICON_SIZE, DimenConsts.ICON_SIZE);
            textView.setOnClickListener(TopicInteractionAdapter.this);
            textView.setCompoundDrawables(emotionIcon, null, null, null);
            textView.setPadding(DimenConsts.ITEM_PADDING, 0, DimenConsts.ITEM_PADDING, 0);

            // Only the cell of view type 1 takes the Lottie path, and that type exists only while
            // the entry-animation switch is on.
            if (viewType == 1) {
                lottieView.setOnClickListener(TopicInteractionAdapter.this);

                if (ThemeHelper.isDarkTheme()) {
                    lottieView.setAnimation("emotion_entry_dark.json");
                } else {
                    lottieView.setAnimation("emotion_entry.json");
                }

                // If playback is cancelled while the message is still flagged as animating, this
                // resumes it one millisecond later through the view's post queue.
                final Runnable animationResumer = new Runnable() {
                    @Override
                    public void run() {
                        if (lottieView != null && isAnimating()) {
                            lottieView.resumeAnimation();
                        }
                    }
                };

                // On the first bind for a message, the text is swapped for the Lottie view,
                // playback starts and the message is flagged as animating.
                if (!tryMarkAnimationShown(message)) {
                    lottieView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    lottieView.playAnimation();
                    message.putMemoryCache("msg_emotion_show_animating", "1");

                    // Listeners are cleared first because a recycled holder keeps its Lottie view
                    // and would otherwise stack listeners from earlier messages.
                    lottieView.removeAllAnimatorListeners();
                    lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            lottieView.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing the flag here lets a later rebind show the static icon
                            // instead of leaving the Lottie view up.
                            message.putMemoryCache("msg_emotion_show_animating", "0");
                            textView.setVisibility(View.VISIBLE);
                            lottieView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (lottieView != null) {
                                lottieView.postDelayed(animationResumer, 1);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else if (!isAnimating()) {
                    // Already shown and no longer animating, so the static icon is shown. If the
                    // flag is still "1", visibility is left as the running animation set it.
                    textView.setVisibility(View.VISIBLE);
                    lottieView.setVisibility(View.GONE);
                }
            }
        }

        private void bindMoreView() {
            DtIconFontDrawable nextArrowIcon = new DtIconFontDrawable(ContextUtils.getString(R.string.icon_next_arrow), ContextUtils.getColor(R.color.ui_common_level2_base_color));
            // The arrow is ITEM_PADDING_HORIZONTAL on both sides and sits to the right of the
            // "more" text.
            nextArrowIcon.setBounds(0, 0, DimenConsts.ITEM_PADDING_HORIZONTAL, DimenConsts.ITEM_PADDING_HORIZONTAL);
            textView.setText(R.string.more);
            textView.setOnClickListener(TopicInteractionAdapter.this);
            textView.setCompoundDrawables(null, null, nextArrowIcon, null);
            textView.setTextColor(ContextUtils.getColor(R.color.ui_common_level2_base_color));
        }

        private void bindSampleEmotion(TopicSampleEmotionsObject sampleEmotion) {
            // Stored before the null check, so a null bind also makes pending nickname callbacks
            // for the previous emotion stop.
            this.sampleEmotion = sampleEmotion;
            if (sampleEmotion == null) return;

            SpannableStringBuilder sb = new SpannableStringBuilder();
            try {
                String emotionName = sampleEmotion.name;
                if (!TextUtils.isEmpty(emotionName)) {
                    // Wraps the name in brackets as needed: "smile" becomes "[smile]", "[smile"
                    // becomes "[smile]" and "[smile]" is kept as is.
                    String replacedStr = emotionName;
                    if (!replacedStr.startsWith("[")) {
                        replacedStr = "[".concat(replacedStr);
                    }
                    if (!replacedStr.endsWith("]")) {
                        replacedStr = replacedStr.concat("]");
                    }

                    sb.append(EmotionUtils.parseEmotion(activity, replacedStr, 16.0f, true)).append("  ");
                    // The emotion span covers the parsed emotion plus its two trailing spaces. It
                    // is set before the divider, so the divider falls outside it.
                    sb.setSpan(new TopicEmotionSpan(message, sampleEmotion.name), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    appendDivider(sb);
                }

                // Without uids the line ends after the emotion, and the finally block still sets
                // the text.
                if (sampleEmotion.uids == null || sampleEmotion.uids.isEmpty()) return;
                appendCountSuffix(sb);
                // Nicknames are resolved one uid at a time from index 0. Each callback appends to
                // the same builder and then moves to the next index.
                appendNickAt(sampleEmotion, 0, sb);
            } finally {
                // Sets the text on every exit, including early returns and exceptions, so the cell
                // never keeps the previous item's text. Nicknames added later appear through the
                // setText at the end of the chain.
                DrawableTextUtil.setText(textView, sb);
            }
        }

        private void appendNickAt(final TopicSampleEmotionsObject sampleEmotion, final int index, final SpannableStringBuilder sb) {
            // Reference check: if the holder was rebound to another emotion, or to null, while a
            // lookup was pending, the chain stops without touching the text.
            if (this.sampleEmotion != sampleEmotion) {
                return;
            }
            // At the end of the chain, an ellipsis is appended if some reactors are not listed,
            // and then the builder is shown again.
            if (index >= sampleEmotion.uids.size()) {
                appendEllipsis(sb);
                textView.setText(sb);
                return;
            }

            final long uid = sampleEmotion.uids.get(index);
            Callback<String> callback = DoraemonTools.wrapCallback(new Callback<String>() {
                @Override
                public void onSuccess(String nick) {
                    // An empty nick is skipped without a comma, so no empty entries appear between
                    // names.
                    if (TextUtils.isEmpty(nick)) {
                        appendNickAt(sampleEmotion, index + 1, sb);
                        return;
                    }

                    // A comma goes only between names, because the first appended nickname finds
                    // no TopicNickSpan yet. Example: for uids A, B, C where B resolves empty, the
                    // result is A, the comma string, then C.
                    if (sb.getSpans(0, sb.length(), TopicNickSpan.class).length > 0) {
                        sb.append(activity.getString(R.string.dt_common_comma));
                    }
                    appendNick(sb, uid, nick);
                    appendNickAt(sampleEmotion, index + 1, sb);
                }

                @Override
                public void onProgress(String data, int progress) {

                }

                @Override
                public void onException(String code, String reason) {
                    // A failed lookup skips that uid and continues, so one failure does not stop
                    // the rest of the names.
                    appendNickAt(sampleEmotion, index + 1, sb);
                    IMTraceUtils.trace(null, StringUtils.concat("TopicInteractionAdapter getNick failed, code=", code, ",reason=", reason));
                }
            }, Callback.class, activity);
            fetchNickName(sampleEmotion.uids.get(index), callback);
        }

        private void appendNick(SpannableStringBuilder sb, long uid, String nick) {
            if (TextUtils.isEmpty(nick)) return;

            String nickToShow = nick;
            // Example: a 20-character nick becomes its first 15 characters plus "...", 18
            // characters in all. A nick of 15 characters or fewer is kept whole.
            if (nick.length() > MAX_NICK_LENGTH) {
                nickToShow = nick.substring(0, MAX_NICK_LENGTH) + "...";
            }
            // The span covers the displayed, possibly shortened, text and opens the user's profile
            // when tapped.
            TopicNickSpan span = new TopicNickSpan(activity, conversation, uid);
            int start = sb.length();
            sb.append(nickToShow);
            sb.setSpan(span, start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Users for whom isConcern returns true get a star icon after their name.
            if (ContactInterface.getInterfaceImpl().isConcern(uid)) {
                appendConcernIcon(sb);
            }
        }

        private void appendCountSuffix(SpannableStringBuilder sb) {
            // The count is added only when fewer uids are listed than the total. For example, 3
            // uids with count 10 appends the count of 10 followed by a comma, while a fully listed
            // set shows names alone.
            if (sampleEmotion != null
                    && sampleEmotion.uids != null
                    && sampleEmotion.uids.size() < sampleEmotion.count) {
                sb.append(activity.getString(R.string.dt_common_num_people, String.valueOf(sampleEmotion.count)));
                sb.append(activity.getString(R.string.dt_common_comma));
            }
        }

        private void appendEllipsis(SpannableStringBuilder sb) {
            // Uses the same condition as appendCountSuffix, so the trailing "..." appears exactly
            // when the count prefix did.
            if (sampleEmotion != null
                    && sampleEmotion.uids != null
                    && sampleEmotion.uids.size() < sampleEmotion.count) {
                sb.append("...");
            }
        }

        private void appendConcernIcon(SpannableStringBuilder sb) {
            String icon = ContextUtils.getString(R.string.icon_star_fill);
            int color = ContextUtils.getColor(R.color.im_color_topic_interaction_concern);
            DtIconFontDrawable iconDrawable = new DtIconFontDrawable(icon, color);
            iconDrawable.setBounds(0, 0, DimenConsts.SMALL_ICON_SIZE, DimenConsts.SMALL_ICON_SIZE);
            CenterAlignImageSpan span = new CenterAlignImageSpan(iconDrawable);
            // The icon string is appended as placeholder text and covered by the image span, so
            // the drawable replaces it on screen. The leading space separates the icon from the
            // name.
            sb.append(" ");
            int start = sb.length();
            sb.append(icon);
            sb.setSpan(span, start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        private void appendDivider(SpannableStringBuilder sb) {
            // Controlled by a switch; when it is off, the emotion is followed only by its two
            // spaces.
            if (!ImSwitchUtils.isEmotionAppendSplitEnabled()) {
                return;
            }

            int color = ContextUtils.getColor(R.color.ui_common_line_light_color);
            ShapeDrawable sd = new ShapeDrawable();
            sd.getPaint().setColor(color);
            // A filled bar DIVIDER_WIDTH wide and ICON_SIZE tall is drawn over a single space and
            // followed by two spaces before the count or names.
            sd.setBounds(0, 0, DimenConsts.DIVIDER_WIDTH, DimenConsts.ICON_SIZE);
            CenterAlignImageSpan span = new CenterAlignImageSpan(sd);
            int start = sb.length();
            sb.append(" ");
            sb.setSpan(span, start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("  ");
        }

        private void fetchNickName(final long userId, final Callback<String> callback) {
            // Without a conversation, every uid resolves to an empty name, which appendNickAt
            // skips, so no names are shown.
            if (conversation == null) {
                callback.onSuccess("");
                return;
            }

            // The name scheme comes from the message's conversation in the chat category. The
            // lookup below uses the conversation field, which setData sets from the same message.
            DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
            Callback<NameWrapper> nameCallback = new Callback<NameWrapper>() {
                @Override
                public void onSuccess(NameWrapper wrapper) {
                    // A missing or empty name is passed on as empty rather than as an error, so
                    // the uid is skipped without a trace.
                    if (wrapper == null || TextUtils.isEmpty(wrapper.getName())) {
                        callback.onSuccess("");
                        return;
                    }

                    // When a nickname plugin exists, the resolved name goes through it together
                    // with the message, and its result or error is forwarded. Otherwise the name
                    // is used directly.
                    if (nickPlugin != null) {
                        nickPlugin.fetchNick(message, wrapper.getName(), new CallbackWrapper<String>() {
                            @Override
                            public void onSuccess(String nick) {
                                callback.onSuccess(nick);
                            }

                            @Override
                            public void onException(String code, String reason) {
                                callback.onException(code, reason);
                            }
                        });
                    } else {
                        callback.onSuccess(wrapper.getName());
                    }
                }

                @Override
                public void onProgress(NameWrapper nameWrapper, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    callback.onException(code, reason);
                }
            };
            NameInterfaceWrapper.getNameToShow2(conversation.conversationId(), ConversationUtils.getOrgId(conversation), userId, nameScheme, nameCallback);
        }
    }
}
