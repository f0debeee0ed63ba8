/*
 * Builds the indicator row beside a conversation in a LinearLayout: an encrypted-chat icon, an
 * optional PC-online icon gated by a caller-supplied intercept, and then the remaining tags
 * through the inherited bindTagViews. Each update first asks the base-class helper whether the
 * layout is already bound to the same conversation id and returns early if so. Otherwise it binds
 * the id, resets the layout and applies the steps in a fixed order. The two added icons are
 * created on demand and afterwards toggled between VISIBLE and GONE, and a Conversation's
 * encryption flag is cached in SessionItemFrequencyFilter.
 */
package com.alibaba.android.dingtalkim.grouptag;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.SessionItemFrequencyFilter;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.encrypt.EncryptUtilsV2;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.context.IMModule;

public class GroupTagUnifyService extends BaseGroupTagService {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile GroupTagUnifyService sInstance;

    //默认单例实现
    public static GroupTagUnifyService getInstance() {
        if (sInstance == null) {
            synchronized (GroupTagUnifyService.class) {
                if (sInstance == null) {
                    // A GroupTagUnifyService registered with IMModule takes precedence; a plain
                    // instance is built only when none is registered.
                    sInstance = IMModule.getInstance().getService(GroupTagUnifyService.class);
                    if (sInstance == null) {
                        sInstance = new GroupTagUnifyService();
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Gate for the PC-online icon. canProceed is asked synchronously; when it returns true,
     * setCallback receives a callback, and the implementer later calls onProceed or onCancel on
     * it. Those calls show or hide the icon and then report back through onAccepted or onRejected.
     * When canProceed returns false, onRejected is called at once.
     */
    public interface PCStateOptIntercept {

        boolean canProceed();//检测是否允许显示PC在线状态图标

        void onAccepted();//接受显示PC在线状态图标

        void onRejected();//不显示图标

        void setCallback(Callback callback);

        interface Callback {

            void onProceed();//展示图标

            void onCancel();//不显示
        }
    }

    /**
     * Links this service to a chain through nextService: GroupTagFromContextService, then
     * GroupTagFromLemonCSService, then GroupTagFromLocalService. The order is fixed here, with
     * this service at the head.
     */
    public GroupTagUnifyService() {
        BaseGroupTagService handler1 = new GroupTagFromContextService();
        BaseGroupTagService handler2 = new GroupTagFromLemonCSService();
        BaseGroupTagService handler3 = new GroupTagFromLocalService();

        this.nextService = handler1;
        handler1.nextService = handler2;
        handler2.nextService = handler3;
    }

    /**
     * 统一处理标签显示的接口：增加PC在线状态检测拦截器；同步统一处理安全通道图标显示的逻辑；
     *
     * @param context               上下文
     * @param intercept             PCStateOptIntercept.java需要注意设置回调对象
     * @param layout                标签容器
     * @param imConversationAdapter 会话
     */
    public void updateTag(@NonNull Context context,
                          @NonNull LinearLayout layout,
                          @NonNull Conversation imConversationAdapter,
                          PCStateOptIntercept intercept) {
        if (context == null || layout == null || imConversationAdapter == null) {
            return;
        }
        String convId = imConversationAdapter.conversationId();
        // Skips the whole update when the layout is already bound to this id, so repeated binds of
        // the same conversation do not rebuild the icons. The id is bound before the reset so that
        // the next call can detect it.
        if (isSameConversation(convId, layout)) {
            return;
        }
        bindConversationId(convId, layout);

        // The reset runs before any icon is applied, so the show and hide calls below start from
        // the reset layout.
        resetTagLayout(layout);
        applyTag(context, layout, imConversationAdapter, isEncryptedConversation(imConversationAdapter), intercept);
    }

    @Override
    public void showTag(@NonNull Context context, @NonNull LinearLayout layout, @NonNull Conversation imConversationAdapter) {
        // With no intercept, the PC-online icon is hidden.
        this.updateTag(context, layout, imConversationAdapter, null);
    }

    /**
     * Generic so both a Conversation and a DingtalkConversation can be passed; the object is
     * forwarded untouched to bindTagViews. The encryption icon is handled first, the PC-online
     * icon second, and bindTagViews runs last.
     */
    private <T> void applyTag(@NonNull Context context,
                              @NonNull LinearLayout layout,
                              @NonNull T imConversationAdapter,
                              boolean isEncrypted,
                              PCStateOptIntercept intercept) {

        //1、security icon
        updateSafeChatIcon(context, layout, isEncrypted);

        //2、PC state intercept option
        applyInterceptedTag(context, layout, imConversationAdapter, intercept);

        //3、使用父类统一赋值
        bindTagViews(context, layout, imConversationAdapter);
    }

    private <T> void applyInterceptedTag(@NonNull Context context,
                                         @NonNull LinearLayout layout,
                                         @NonNull T imConversationAdapter,
                                         PCStateOptIntercept intercept) {

        //未传入intercept时隐藏PC在线状态图标
        if (intercept == null) {
            hidePcStateIcon(layout);
            return;
        }

        // When allowed, the icon is not shown yet; it appears only when the intercept later calls
        // onProceed on the callback set in bindIntercept.
        if (intercept.canProceed()) {
            bindIntercept(context, layout, intercept);
        } else {
            hidePcStateIcon(layout);
            // A refusal from canProceed is reported through onRejected directly, with no callback
            // installed.
            intercept.onRejected();
        }
    }

    /**
     * Reuses an existing icon found by id and creates one only when absent, so repeated calls add
     * at most one view. The container is also set VISIBLE so the icon can be seen whatever its
     * previous state.
     */
    private void showPcStateIcon(Context context, LinearLayout layout) {
        View pcStateView = layout.findViewById(R.id.chat_pc_state_icon_view_id);
        if (pcStateView != null) {
            pcStateView.setVisibility(View.VISIBLE);
        } else {
            addPcStateIcon(context, layout);
        }
        layout.setVisibility(View.VISIBLE);
    }

    private void bindIntercept(final Context context, final LinearLayout layout, final PCStateOptIntercept intercept) {
        if (intercept == null) {
            return;
        }
        // The callback captures this call's context and layout, so a later onProceed or onCancel
        // acts on the layout passed here.
        intercept.setCallback(new PCStateOptIntercept.Callback() {
            @Override
            public void onProceed() {
                //show pc status icon
                showPcStateIcon(context, layout);
                intercept.onAccepted();
            }

            @Override
            public void onCancel() {
                //hide pc status icon
                hidePcStateIcon(layout);
                intercept.onRejected();
            }
        });
    }

    private void hidePcStateIcon(LinearLayout layout) {
        View pcStateView = layout.findViewById(R.id.chat_pc_state_icon_view_id);
        if (pcStateView != null) {
            pcStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as updateTag for a DingtalkConversation. A wrapped Conversation is preferred;
     * otherwise the conversation map is used, and the switch chooses between the unified path and
     * the legacy encryption icon. On the legacy path optIntercept is not consulted, so the
     * PC-online step does not run. When both the wrapped conversation and the map are null, only
     * the id binding and the reset take place.
     */
    public void updateDingtalkTag(@NonNull Context context, @NonNull LinearLayout layout,
            @NonNull DingtalkConversation conversation, PCStateOptIntercept optIntercept) {
        if (context == null || layout == null || conversation == null) {
            return;
        }

        String convId = getConversationId(conversation);
        if (isSameConversation(convId, layout)) {
            return;
        }

        bindConversationId(convId, layout);

        resetTagLayout(layout);

        if (conversation.mConversation != null) {
            applyTag(context, layout, conversation.mConversation, isEncryptedConversation(conversation.mConversation), optIntercept);
        } else {
            if (conversation.mConversationMap != null) {
                if (ImSwitchUtils.isGroupTagSafeIconOptEnabled()) {
                    applyTag(context, layout, conversation, isEncryptedDingtalk(conversation), optIntercept);
                } else {
                    //加密室icon使用旧版逻辑
                    showEncryptedIconLegacy(context, layout, conversation);
                    //其他标签显示复用父类统一逻辑
                    bindTagViews(context, layout, (Object) conversation);
                }
            }
        }
    }

    @Override
    public void showDingtalkTag(@NonNull Context context, @NonNull LinearLayout layout, @NonNull DingtalkConversation dingTalkConversation) {
        this.updateDingtalkTag(context, layout, dingTalkConversation, null);
    }

    private void updateSafeChatIcon(@NonNull Context context, @NonNull LinearLayout layout, boolean isEncrypted) {
        if (isEncrypted) {
            showSafeChatIcon(context, layout);
        } else {
            hideSafeChatIcon(layout);
        }
    }

    /**
     * Cached per conversation in SessionItemFrequencyFilter, where null means not yet computed. A
     * conversation counts as encrypted only when EncryptManager's checked test passes and
     * EncryptUtilsV2 does not report its box as unavailable; that combined result is what gets
     * cached.
     */
    private boolean isEncryptedConversation(@NonNull Conversation conversation) {
        Boolean cached = SessionItemFrequencyFilter.getEncryptFlag(conversation);
        if (null == cached) {
            cached = EncryptManager.getInstance().isEncryptedChecked(conversation, true)
                    && !EncryptUtilsV2.isConversationBoxUnavailable(conversation);

            SessionItemFrequencyFilter.putEncryptFlag(conversation, cached);
        }
        return cached;
    }

    private boolean isEncryptedDingtalk(@NonNull DingtalkConversation conversation) {
        if (conversation.mConversationMap != null && conversation.mExtension != null) {
            // An empty "tag" value keeps -1; otherwise the value is converted with -1 passed as
            // the fallback, and the result goes to isEncryptedConversationById.
            int tag = -1;
            String tagString = conversation.mConversationMap.get("tag");
            if (!TextUtils.isEmpty(tagString)) {
                tag = ConvertVoUtil.toInt(tagString, -1);
            }

            return EncryptManager.getInstance().isEncryptedConversationById(tag, conversation.mExtension);
        }

        // Without the map or the extension, the conversation is treated as not encrypted.
        return false;
    }

    private void showSafeChatIcon(@NonNull Context context, @NonNull LinearLayout layout) {
        View safeChatView = layout.findViewById(R.id.safe_chat_icon);
        if (safeChatView != null) {
            safeChatView.setVisibility(View.VISIBLE);
        } else {
            addSafeChatIcon(context, layout);
        }
        layout.setVisibility(View.VISIBLE);
    }

    private void hideSafeChatIcon(LinearLayout layout) {
        View safeChatView = layout.findViewById(R.id.safe_chat_icon);
        if (safeChatView != null) {
            safeChatView.setVisibility(View.GONE);
        }
    }

    //加密室icon旧版展示逻辑
    @Deprecated
    private void showEncryptedIconLegacy(Context context, LinearLayout layout, DingtalkConversation imConversationAdapter) {
        // Shows the icon only for an encrypted conversation and has no hide branch. The tag value
        // is parsed the same way as in isEncryptedDingtalk.
        if (imConversationAdapter.mConversationMap != null && imConversationAdapter.mExtension != null) {
            int tag = -1;
            String tagString = imConversationAdapter.mConversationMap.get("tag");
            if (!TextUtils.isEmpty(tagString)) {
                tag = ConvertVoUtil.toInt(tagString, -1);
            }

            if (EncryptManager.getInstance().isEncryptedConversationById(tag, imConversationAdapter.mExtension)) {
                addSafeChatIcon(context, layout);
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addSafeChatIcon(@NonNull Context context, LinearLayout layout) {
        ImageView icon = new ImageView(context);
        icon.setAdjustViewBounds(true);
        // Height depends on the edition: the domestic build uses im_group_tag_height and other
        // builds use im_group_tag_size_for_global. The width wraps the drawable, and
        // adjustViewBounds keeps its aspect ratio.
        int height = context.getResources().getDimensionPixelSize(AndTools.isDomesticEdition() ? R.dimen.im_group_tag_height : R.dimen.im_group_tag_size_for_global);
        icon.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        icon.setImageResource(R.drawable.chat_conv_icon_encrypt);
        icon.setId(R.id.safe_chat_icon);
        // Inserted at index 0 so the encryption icon comes before the PC-online icon.
        layout.addView(icon, 0);
    }

    private void addPcStateIcon(Context context, LinearLayout layout) {
        DtIconFontTextView pcStatusView = new DtIconFontTextView(context);
        ViewGroup.MarginLayoutParams params =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The text size is applied in raw pixels from a dimension, so no further density scaling
        // happens.
        params.leftMargin =
                context.getResources().getDimensionPixelOffset(R.dimen.im_chat_detail_pc_state_icon_text_left_margin);
        pcStatusView.setLayoutParams(params);

        pcStatusView.setText(R.string.icon_XDS_Management);
        pcStatusView.setTextColor(ContextCompat.getColor(context, R.color.im_chat_pc_state_icon_color));
        pcStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.im_chat_detail_pc_state_icon_text_size));

        pcStatusView.setId(R.id.chat_pc_state_icon_view_id);

        int pos = 0;
        // The PC-online icon goes right after the encryption icon when one exists, otherwise
        // first. For example, with the encryption icon present it is inserted at index 1.
        if (layout.findViewById(R.id.safe_chat_icon) != null) {
            pos = 1;
        }

        layout.addView(pcStatusView, pos);
    }

    /**
     * Exposes the view id so callers can find the PC-online icon inside the layout.
     */
    public int getPcStateIconId() {
        return R.id.chat_pc_state_icon_view_id;
    }
}
