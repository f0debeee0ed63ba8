/*
 * Shows a message whose custom content carries a DX card template, and falls back to a degrade
 * view when no card can be shown. On each bind, resolveNameScheme clears cardName, cardVersion and
 * cardData and then fills them from the message's JSON payload. A cardUpdate value in the
 * extension, and after it one in the private extension, may replace cardData. bindMessageContent
 * creates one DXWidget on the first bind that has card data and updates that same widget on later
 * binds. Each bind ends in exactly one of getTagPlugin (card shown) or getNickPlugin (degrade view
 * shown), so initView must have found both views first.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.dx;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.adapters.AbsUserMsgHolder;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.RoundLayoutHelper;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.dx.DXWidget;
import com.alibaba.taurus.dx.degrade.BaseDegradeView;
import com.alibaba.taurus.dx.degrade.CardDegradeObject;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;
import com.google.gson.Gson;

import java.util.Map;

public abstract class DXCardMessageViewHolder extends AbsUserMsgHolder {
    private static final String LOG_TAG = "DXCardMessageViewHolder";
    protected LinearLayout cardContainer;
    protected BaseDegradeView degradeView;
    protected DtCardView cardView;
    /**
     * Null until the first bind that has card data; after that it is kept and reused by every
     * later bind of this holder.
     */
    protected DXWidget dxWidget;

    /**
     * cardName, cardVersion and cardData are rewritten by resolveNameScheme on each bind, and a
     * null cardData sends the bind down the degrade path.
     */
    private String cardName;
    private long cardVersion;
    private JSONObject cardData;
    /**
     * Set to null when cardDegrade fails to parse, and left unchanged when the extension or its
     * cardDegrade value is missing.
     */
    private CardDegradeObject degradeObject;
    /**
     * Used only to parse cardDegrade into CardDegradeObject; the card payload itself is parsed
     * with fastjson.
     */
    private Gson gson = new Gson();

    public DXCardMessageViewHolder(boolean isFrom) {
        super(isFrom);
    }

    @Override
    public void initView(Activity activity, View view) {
        // These lookups go through itemView, not the view argument.
        cardContainer = (LinearLayout) itemView.findViewById(R.id.card_view_container);
        degradeView = (BaseDegradeView) itemView.findViewById(R.id.unknown_view);
        cardView = (DtCardView) itemView.findViewById(R.id.chatting_card_view);
        // The corner radius and foreground are applied once per holder here, not on each bind.
        RoundLayoutHelper.setCardRadius(cardView, ContextUtils.getDimensionPixelSize(R.dimen.im_chat_card_bg_radius));
        RoundLayoutHelper.setCardForeground(cardView, R.drawable.fg_im_chat_card_view);
    }

    @Override
    public void bindMessageContent(Activity activity, Message msg, int position) {
        // Both fields are stored before parsing because getNickPlugin reads message.extension()
        // from the field.
        this.activity = activity;
        this.message = msg;
        //解析卡片数据
        resolveNameScheme(msg);
        // cardData is null when the content is not CustomContentImpl, when parsing threw before
        // the fields were assigned, or when no cardData key was present and no cardUpdate replaced
        // it.
        if (cardData == null) {
            //回落
            getNickPlugin();
            return;
        }
        // 首次创建DXWidget渲染卡片，之后复用并更新
        if (dxWidget == null) {
            // The widget is built with the activity of the first bind that reaches this point.
            dxWidget = new DXWidget(activity);
            // Added to cardContainer before rendering, and only on this first bind, since later
            // binds take the update branch.
            addWidget(dxWidget);
            boolean result = dxWidget.renderTemplate(cardName, cardVersion, cardData);
            // A false result from renderTemplate or updateTemplate means the card could not render,
            // so the degrade view is shown.
            if (result) {
                getTagPlugin();
            } else {
                getNickPlugin();
            }
        } else {
            // Later binds, which may be for a different message, hand the new name, version and
            // data to the existing widget.
            boolean result = dxWidget.updateTemplate(cardName, cardVersion, cardData);
            if (result) {
                getTagPlugin();
            } else {
                getNickPlugin();
            }
        }

    }

    /**
     * 将DXWidget加入到卡片容器中
     *
     * @param dxWidget 卡片Widget
     */
    private void addWidget(DXWidget dxWidget) {
        if (dxWidget != null) {
            // The card fills the container's width, and its height follows its content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            cardContainer.addView(dxWidget.getView(), layoutParams);
        }
    }

    /**
     * Hides the card container and shows the degrade view, filled from the cardDegrade JSON in the
     * extension read from message. With no extension, or an empty cardDegrade, the degrade view is
     * shown but not refreshed.
     */
    private void getNickPlugin() {
        //回落到降级视图
        cardContainer.setVisibility(View.GONE);
        degradeView.setVisibility(View.VISIBLE);
        Map<String, String> extension = message.extension();
        if (extension == null) {
            IMTraceUtils.trace(LOG_TAG, "showDegradeView extension null");
            return;
        }
        String degradeContent = extension.get("cardDegrade");
        if (!TextUtils.isEmpty(degradeContent)) {
            IMLogger.logInfo(LOG_TAG, "degradeContent = " + degradeContent);
            try {
                degradeObject = gson.fromJson(degradeContent, CardDegradeObject.class);
            } catch (Exception e) {
                degradeObject = null;
                IMLogger.logException(LOG_TAG, "showDegradeView", e);
            }
            // Also called with null when parsing failed, so the degrade view is refreshed even
            // then.
            degradeView.refresh(degradeObject);
        }

    }

    /**
     * Reverses getNickPlugin's visibility changes: the rendered card is shown and the degrade view
     * is hidden.
     */
    private void getTagPlugin() {
        cardContainer.setVisibility(View.VISIBLE);
        degradeView.setVisibility(View.GONE);
    }

    /**
     * The three fields are reset first so that a non-custom or unparsable message does not keep
     * the last message's card. The expected payload is a JSON object whose attachments array has,
     * as element 0, an extension string that is itself JSON holding cardName, cardVersion and
     * cardData. An exception before the assignments leaves all three reset, while one from the
     * final call leaves the parsed values in place.
     */
    protected void resolveNameScheme(final Message msg) {
        this.cardName = null;
        this.cardVersion = 0;
        this.cardData = null;
        if (msg != null && msg.messageContent() != null) {
            if (msg.messageContent() instanceof CustomContentImpl) {
                CustomContentImpl customContent = (CustomContentImpl) msg.messageContent();
                try {
                    byte[] data = customContent.data();
                    // The bytes are decoded with the platform default charset; null data throws
                    // here and is caught below.
                    String jsonData = new String(data);
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    JSONArray attA = jsonObject.getJSONArray("attachments");
                    // A missing attachments key makes attA null, and an empty array is out of
                    // range; both throw here and are caught below.
                    JSONObject attMeta = attA.getJSONObject(0);
                    String extensionStr = attMeta.getString("extension");
                    JSONObject extensionData = JSON.parseObject(extensionStr);
                    String cardName = extensionData.getString("cardName");
                    // getLongValue yields 0 when cardVersion is absent.
                    long cardVersion = extensionData.getLongValue("cardVersion");
                    JSONObject cardData = extensionData.getJSONObject("cardData");
                    this.cardName = cardName;
                    this.cardVersion = cardVersion;
                    this.cardData = cardData;
                    //msgDataParse
                    Map<String, String> extension = msg.extension();
                    // A cardUpdate in the extension replaces the cardData from the payload, and if
                    // it fails to parse, cardData keeps its earlier value.
                    if (extension != null) {
                        String cardUpdate = extension.get("cardUpdate");
                        if (!TextUtils.isEmpty(cardUpdate)) {
                            try {
                                this.cardData = JSON.parseObject(cardUpdate);
                            } catch (Exception e) {
                                IMLogger.logException(LOG_TAG, "parse extension cardUpdate exception", e);
                            }
                        }
                    }
                    // Checked after the extension, so this one wins when both hold a cardUpdate.
                    // For example, payload data A, extension update B and private update C give C.
                    Map<String, String> userExtension = msg.privateExtension();
                    if (userExtension != null) {
                        String cardUpdate = userExtension.get("cardUpdate");
                        if (!TextUtils.isEmpty(cardUpdate)) {
                            try {
                                this.cardData = JSON.parseObject(cardUpdate);
                            } catch (Exception e) {
                                IMLogger.logException(LOG_TAG, "parse userExtension cardUpdate exception", e);
                            }
                        }
                    }
                    DingtalkMessageUtils.a(msg, extensionData);
                } catch (Exception e) {
                    IMLogger.logException(LOG_TAG, "parse card exception", e);
                }
            }

        }
    }

}
