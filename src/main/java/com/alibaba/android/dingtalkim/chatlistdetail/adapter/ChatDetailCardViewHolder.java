/*
 * Base holder for chat-detail rows that render an interactive card. The first bindView runs
 * initCardView once, which finds the container, wires long-press and lets subclasses bind views
 * and layout; every bind then calls updateContent. When the card widget reports ready, onReady
 * builds a CardWidgetParam and pushes it to cardWidget under cardId. onSizeChanged writes large
 * measured heights into the message's local extras, so later binds reuse them. The render-context
 * JSON is cached per message id in one static LRU that all instances share, and clearCache empties
 * it.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.CardWidget;
import com.alibaba.android.dingtalk.interactivecard.CardWidgetParam;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.analytics.AnalyticsService;
import com.alibaba.wukong.analytics.WKAlarm;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片消息基础封装的ViewHolder
 */
public abstract class ChatDetailCardViewHolder extends AbsChatDetailStubViewHolder implements
        CardController.CardEventListener {

    /**
     * When true, onSizeChanged stores the height but skips registering the layout-params pre-draw
     * listener.
     */
    protected boolean preDrawListenerAdded;//布局前回调监听
    /**
     * Read once when the class loads: 25 entries when IMGrayUtil.useSmallCardCache() is true,
     * otherwise 100.
     */
    private static final int MAX_CACHE_SIZE = IMGrayUtil.useSmallCardCache() ? 25 : 100;

    /**
     * 卡片高度阈值, 大于这个值时才更新message的localExtra
     */
    public static final int CARD_HEIGHT_THRESHOLD = 50;

    /**
     * 渲染上下文缓存，使用 LruCache
     */
    private final static LruCache<Long, JSONObject> renderContextCache = new LruCache<>(MAX_CACHE_SIZE);

    public ChatDetailCardViewHolder(Activity context) {
        super(context);
    }

    /**
     * 卡片信息容器
     */
    protected LinearLayout cardContainer = null;

    protected CardController cardController;

    /**
     * 卡片id，重绘唯一键
     */
    protected long cardId = -1l;

    /**
     * 卡片key（renderKey）
     */
    protected String cardKey;

    /**
     * container中需要包含的卡片
     */
    protected Map<String, CardWidget> cardWidgets;

    /**
     * 当前需要渲染的容器
     */
    protected CardWidget cardWidget;

    /**
     * Copied into every CardWidgetParam; it stays 0 until initCardView or setMaxWidth assigns it.
     */
    private float maxWidth;

    /**
     * Makes initCardView run only on the first bind of this holder, so recycled rows skip
     * repeating view lookup and listener setup.
     */
    private boolean viewBound = false;

    /**
     * 绑定卡片数据和控件
     *
     * @param activity activity
     * @param message  message
     * @param position position
     */
    protected abstract void bindContent(Activity activity, Message message, int position);

    /**
     * 初始化卡片视图
     */
    protected void initCardView(Activity activity, View contentView, View containerView) {
        // Any null argument skips all setup, leaving cardContainer null and maxWidth unset.
        if (activity == null || contentView == null || containerView == null) {
            return;
        }
        // Must come before bindLongClickListener, which dereferences cardContainer.
        cardContainer = (LinearLayout) containerView.findViewById(R.id.card_view_container);
        bindLongClickListener();
        bindViews(contentView);
        initLayout(activity);

        // complexToFloat returns the dimension's number in its declared unit, not pixels, so a
        // 240dp resource yields 240.
        TypedValue typedValue = new TypedValue();
        activity.getResources().getValue(R.dimen.chat_item_max_width,
                typedValue, true);
        maxWidth = TypedValue.complexToFloat(typedValue.data);
    }

    /**
     * A value set here after initCardView sticks, but initCardView overwrites it if it runs later.
     */
    protected void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    protected void bindLongClickListener() {
        cardContainer.setOnLongClickListener(AbsChatViewHolder.longClickListener);
    }

    /**
     * 初始化卡片容器
     */
    protected abstract void initLayout(Activity activity);

    /**
     * 绑定模板中的 View
     *
     * @param contentView contentView
     */
    protected abstract void bindViews(View contentView);


    @Override
    protected void bindView(View contentView, boolean isTransparent) {

        // 加载布局
        if (!viewBound) {
            initCardView(activity, contentView, containerView);
            viewBound = true;
        }

        // updateContent runs on every bind, always with position -1.
        if (containerView != null) {
            // 布局加载完毕后，绑定数据
            updateContent(activity, chatDetailModel.message, -1);
        }
    }

    protected abstract void updateContent(Activity activity, Message message, int position);

    protected CardRequestObject createRequestObject() {
        // The request is keyed by cardId plus the message id as a string, under the "im" business
        // tag.
        return CardRequestObject.createObject(cardId, String.valueOf(chatDetailModel.message.messageId()), "im");
    }

    @Override
    public void onSizeChanged(float width, float height) {

        //1. 更新高度
        //高度大于一定范围，才缓存
        if (height > CARD_HEIGHT_THRESHOLD) {
            // Heights at or below 50 are not stored; a height of 120 is saved as "120.0" under
            // card_height, which getCardHeight parses back.
            Map<String, String> map = new HashMap<>(1);
            map.put("card_height", String.valueOf(height));
            chatDetailModel.message.updateLocalExtrasByKeys(map, false);
        }

        //2.指定监听宽高
        if (preDrawListenerAdded) {
            return;
        }
        // One-shot listener: it removes itself on the first pre-draw, resets the container to full
        // width with wrapped height, and returns true so that frame still draws.
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                cardContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                cardContainer.setLayoutParams(params);
                return true;
            }
        };
        // Each size change while the flag is false adds another listener, and each of them removes
        // itself after one pass.
        cardContainer.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    @Override
    public void onReady() {

        // Height comes from a stored card_height, then estimateHeight, then getMinHeight.
        float cardHeight = getCardHeight(activity, chatDetailModel.message);

        // cardWidget is used without a null check, so a subclass must assign it before the card
        // reports ready.
        cardWidget.updateParamById(cardId, buildWidgetParam(chatDetailModel.message, cardHeight));
    }

    protected abstract long getCardId(Message message);

    protected CardWidgetParam buildWidgetParam(Message message, float cardHeight) {

        CardWidgetParam param = new CardWidgetParam();

        // Tab-mode cards get displayMode 2; any other card keeps the field's default.
        if (MessageUtils.isCardInTabMode(message)) {
            param.displayMode = 2;
        }

        // 渲染的卡片高度
        param.height = cardHeight;

        // 渲染的卡片宽度
        param.maxWidth = maxWidth;
        //消息id
        if (message != null) {
            // A null message leaves messageId unset, and buildRenderContext returns null for it.
            param.messageId = String.valueOf(message.messageId());
        }

        //渲染上下文
        param.renderContext = buildRenderContext(message);

        // The subclass hook runs last, so it can override any field set above.
        fillWidgetParam(param, message);

        return param;
    }

    protected abstract void fillWidgetParam(CardWidgetParam param, Message message);

    protected String buildRenderContext(Message message) {

        if (message == null) {
            return null;
        }

        long messageId = message.messageId();
        // On a cache hit, only isRead and the subclass extras are refreshed; sender, receivers,
        // conversation and current user come from the first build for that message id.
        JSONObject renderContext = renderContextCache.get(messageId);
        try {
            if (renderContext == null) {
                renderContext = new JSONObject();
                renderContext.put("mid", String.valueOf(messageId));
                renderContext.put("senderId", String.valueOf(message.senderId()));
                List<Long> receiverIds = message.receiverUids();
                // The receiverId array is added only when the receiver list is non-empty, and its
                // ids are stored as strings.
                if (receiverIds != null && !receiverIds.isEmpty()) {
                    JSONArray receiverIdsArray = new JSONArray();
                    for (Long r : message.receiverUids()) {
                        receiverIdsArray.put(String.valueOf(r.longValue()));
                    }
                    renderContext.put("receiverId", receiverIdsArray);
                }

                Conversation conversation = message.conversation();
                if (conversation != null) {
                    renderContext.put("cid", String.valueOf(conversation.conversationId()));
                    // Stored as the string "1" for a single chat, else "0".
                    renderContext.put("isSingleConv", String.valueOf(ConversationUtils.isSingleConversation(conversation.conversationId()) ? 1 : 0));
                }

                // The logged-in uid is captured when the entry is first built and then cached
                // along with the other base fields.
                String currentLoggedUserId = String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid());
                renderContext.put("currentLoggedUserId", currentLoggedUserId);

                // 缓存基础信息
                renderContextCache.put(messageId, renderContext);
            }

            // 直接更新变化字段
            renderContext.put("isRead", String.valueOf(message.isRead()));

            // 扩展字段
            appendRenderExtras(renderContext);

        } catch (JSONException e) {
            // If the exception comes before the cache put, nothing is cached and the next call
            // rebuilds. The partly filled object is still returned.
            TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"buildRenderContext:", e.getMessage()}));
        }
        // The cached object is mutated in place on each call, then serialized.
        return renderContext.toString();
    }

    /**
     * 扩展字段
     */
    protected void appendRenderExtras(JSONObject renderContext) {

    }

    protected abstract float getMinHeight();

    protected float getCardHeight(Activity activity, Message message) {

        //1.从localExtras获取高度
        float targetHeight = 0;
        // A value that cannot be parsed is logged and leaves the height at 0.
        Map<String, String> localExtras = message.localExtras();
        if (localExtras != null && localExtras.get("card_height") != null) {
            try {
                targetHeight = Float.parseFloat(localExtras.get("card_height"));
            } catch (Exception e) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"parseFloat:", e.getMessage()}));
            }
        }
        //2.如果获取不到高度，高度预测
        if (Float.compare(targetHeight, 0) == 0) {
            targetHeight = estimateHeight(activity, message);
        }

        //3.如果高度预测还是不行,则直接使用最小高度
        if (Float.compare(targetHeight, 0) == 0) {
            targetHeight = getMinHeight();
        }

        return targetHeight;
    }

    /**
     * 高度预测
     */
    protected abstract float estimateHeight(Activity activity, Message message);

    /**
     * 获取卡片渲染内容
     */
    protected abstract String getCardContent(Message message);

    /**
     * Logs the detail under "im", then commits a WKAlarm with module "interactivecard" and the
     * given code.
     */
    protected void reportAlarm(int errorCode, String errorDetail) {

        TraceUtils.logTraceError("im", "", errorDetail);

        WKAlarm cardErrorAlarm = new WKAlarm();
        cardErrorAlarm.module = "interactivecard";
        cardErrorAlarm.code = errorCode;
        cardErrorAlarm.detail = errorDetail;
        AnalyticsService.getInstance().commitAlarm(cardErrorAlarm);
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // Clears entries for every holder, since the cache is static.
        renderContextCache.evictAll();
    }
}
