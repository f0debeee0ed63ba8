/*
 * Chat message holder that caches its item views once, then rebinds them for each message. For
 * ding messages it renders read counts or sends a one-time mark-read request, and it watches
 * read-info changes with a listener that removes itself after one callback. A static id set,
 * shared by all holders, keeps mark-read requests from repeating. After that, every bind sets the
 * sender name, sizes the ding icon, fits the title width to the label row and may zero the header
 * margin.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.adapters.AbsUserMsgHolder;
import com.alibaba.android.dingtalkim.adapters.UserToBasicDataDelegate;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.topic.TopicConfigs;
import com.alibaba.android.dingtalkim.topic.helper.TopicSelfEmotionAppender;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.ding.readinfo.DingMsgReadStatusChangedMessage;
import com.alibaba.taurus.ding.readinfo.DingReadInfo;
import com.alibaba.taurus.ding.readinfo.DingReadInfoChangeListener;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.MemberGroupUtils;
import com.alibaba.wukong.im.Message;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseMessageViewHolder extends AbsUserMsgHolder {

    private static final String TAG = "BaseMessageViewHolder";

    /**
     * Static, so it is shared by every holder and outlives rebinds. An id is added just before a
     * mark-read request and removed on request error. It is also removed when the same id is bound
     * as non-ding content of type 6007, which lets a later request go out again.
     */
    private static Set<Long> dingMarkedMessageIds = new HashSet<>();

    protected View rootView;

    private ImageView dingIconView;
    protected TextView titleView;

    private TextView unreadCountView;
    private UserToBasicDataDelegate userDataDelegate;
    /** Sends the bound message again; the delegate puts it on the status mark of an unsent message. */
    private final View.OnClickListener resendListener = v -> {
        if (message != null) {
            new ChatMessageSender(message.conversation()).resendMessage(message, false);
        }
    };
    private DingReadInfoChangeListener readInfoChangeListener;
    private DingService dingService = null;
    private final ChattingTitleClickHelper titleClickHelper = new ChattingTitleClickHelper();
    private View.OnLayoutChangeListener labelLayoutListener;

    static {
        // Runs once when the class loads, before any holder exists.
        TopicConfigs.topicReplyEnabled = false;
        TopicConfigs.topicInteractionEnabled = false;
        TopicSelfEmotionAppender.a(new TopicEmotionMerger());
    }

    public BaseMessageViewHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity act, View itemView) {
        this.activity = act;
        this.rootView = itemView;
        this.itemView = itemView;
        // Any of these lookups gives null if the layout lacks the id; updateIconVisibility checks
        // dingIconView for that.
        this.dingIconView = (ImageView) itemView.findViewById(R.id.message_ding_icon);
        this.unreadCountView = (TextView) itemView.findViewById(R.id.chatting_unreadcount_tv1);
        this.titleView = (TextView) itemView.findViewById(R.id.chatting_title_extension);
        // The delegate exists only when isSelf() is true, so the use in the message bind depends on
        // isSelf() giving the same answer there.
        if (isSelf()) {
            this.userDataDelegate = UserToBasicDataDelegate.create(itemView, resendListener);
        }
        // Matches bind's parameters as title = nickView, extension = titleView, status =
        // personStatusView and label layout = roleLabelContainer. The message passed is the one
        // bound before, if any; the helper sets its click listener on the title views.
        this.titleClickHelper.bind(act, message, nickView, titleView, personStatusView, roleLabelContainer);
    }

    @Override
    public void bindMessageContent(final Activity act, Message message, int position) {
        this.activity = act;
        this.message = message;
        // The result shows or hides the label layout.
        if (roleLabelContainer != null) {
            roleLabelContainer.setVisibility(MemberGroupUtils.shouldShowConvGroupIdentity(message.conversation()) ? View.VISIBLE : View.GONE);
        }
        if (message.conversation() != null) {
            setChatType(message.conversation().type());
        }

        if (isSelf()) {
            this.userDataDelegate.updateStatus(act, message, flags);
        }

        boolean isDingMsg = IMUtils.isDingMessage(message);
        if (isDingMsg) {
            // Renders read status at once from the current message rather than waiting for a
            // change event.
            disposeDingReadInfo();
            // The listener from this holder's previous bind is unregistered before it is replaced,
            // so a recycled holder stops listening for the old message. The service is fetched
            // once and cached in the instance.
            if (dingService == null) {
                dingService = BundlePlatform.getService(DingService.class);
            }
            if (this.readInfoChangeListener != null) {
                if (dingService != null) {
                    dingService.removeReadInfoListener(this.readInfoChangeListener);
                }
            }
            // The callback reads message when it fires, so after a rebind it checks the newer message.
            // It redraws only if some DingReadInfo id equals this message's dingId. It then
            // unregisters itself whether or not it matched, so it handles a single callback.
            this.readInfoChangeListener = new DingReadInfoChangeListener() {
                @Override
                public void a(List<DingReadInfo> list) {
                    Map<String, String> privateExtension = BaseMessageViewHolder.this.message.privateExtension();
                    if (privateExtension != null && "ding".equals(privateExtension.get("msgType"))) {
                        String dingId = privateExtension.get("dingId");
                        boolean isContain = false;
                        Iterator<DingReadInfo> iterator = list.iterator();

                        while(iterator.hasNext()) {
                            DingReadInfo dingInfo = iterator.next();
                            // The service keeps one read info per ding id, so this ding's info is the one it holds under dingId.
                            if (dingInfo != null && dingService != null && dingInfo == dingService.getReadInfo(dingId)) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {
                            disposeDingReadInfo();
                        }
                    }

                    if (dingService != null) {
                        dingService.removeReadInfoListener(BaseMessageViewHolder.this.readInfoChangeListener);
                    }
                }
            };
            // Registered only when this holder already has a DingService cached.
            if (dingService != null) {
                dingService.addReadInfoListener(this.readInfoChangeListener);
            }
        } else {
            // Non-ding path: type 6007 content clears the id from the shared set, and a leftover
            // listener is unregistered while the field keeps its reference.
            if (message.messageContent() != null) {
                if (message.messageContent().type() == 6007) {
                    dingMarkedMessageIds.remove(message.messageId());
                }
            }

            if (this.readInfoChangeListener != null && dingService != null) {
                dingService.removeReadInfoListener(this.readInfoChangeListener);
            }
        }

        MessageViewTitleHelper.setSenderName(titleView, message);

        // Runs for both ding and non-ding messages so a recycled view never keeps the previous
        // message's icon state.
        this.updateIconVisibility(isDingMsg);
        this.bindLabelLayoutListener(message);
        MessageViewTitleHelper.resetBottomMargin(timeView, isTimeShown());
    }

    /**
     * INVISIBLE instead of GONE keeps the icon's space in the row: a ding message gets a visible
     * 20x20dp icon, any other message a hidden 14x14dp slot.
     */
    private void updateIconVisibility(boolean isVisibility) {
        if (this.dingIconView != null) {
            if (isVisibility) {
                this.dingIconView.setVisibility(View.VISIBLE);
            } else {
                this.dingIconView.setVisibility(View.INVISIBLE);
            }

            ViewGroup.LayoutParams params = this.dingIconView.getLayoutParams();
            params.width = isVisibility ? AndroidUtil.dpToPx(this.activity, 20.0F) : AndroidUtil.dpToPx(this.activity, 14.0F);
            params.height = isVisibility ? AndroidUtil.dpToPx(this.activity, 20.0F) : AndroidUtil.dpToPx(this.activity, 14.0F);
            this.dingIconView.setLayoutParams(params);
        }
    }

    /**
     * Acts only when privateExtension has msgType "ding", and needs unreadCountView and activity set by
     * earlier binds. If isSelf() holds, it shows the IMUtils.getUnreadCount3 count. Zero gives "all read" in a normal conversation
     * or "read" otherwise, in grey. A positive count, e.g. 3, is formatted into ding_partial_read
     * in a normal conversation or shows "unread" otherwise, in blue. A negative count is logged
     * and shown as unread. Otherwise it asks to mark the ding read.
     */
    protected void disposeDingReadInfo() {
        Map<String, String> privateExtension = message.privateExtension();
        if (privateExtension != null && "ding".equals(privateExtension.get("msgType"))) {
            if (isSelf()) {
                int count = IMUtils.getUnreadCount3(message);
                if (count == 0) {
                    if (isNormalConversation(message)) {
                        unreadCountView.setText(R.string.ding_all_read);
                    } else {
                        unreadCountView.setText(R.string.ding_read);
                    }
                    unreadCountView.setTextColor(activity.getResources().getColor(R.color.ui_common_content_fg_color_alpha_28));
                } else if (count > 0) {
                    if (isNormalConversation(message)) {
                        unreadCountView.setText(String.format(activity.getString(R.string.ding_partial_read), count));
                    } else {
                        unreadCountView.setText(R.string.ding_unread);
                    }
                    unreadCountView.setTextColor(activity.getResources().getColor(R.color.taurus_text_color_blue));
                } else {
                    IMLogger.logError(TAG, "disposeDingReadInfo : unknow ding msg error!");
                    unreadCountView.setText(R.string.ding_unread);
                    unreadCountView.setTextColor(activity.getResources().getColor(R.color.taurus_text_color_blue));
                }
            } else {
                if (this.isMarkReadEnabled()) {
                    markDingAsRead();
                }
            }
        }
    }

    /**
     * With a null conversation it returns false. Otherwise it negates ConversationUtils.g, the
     * same test that hides the sender name and skips title sizing.
     */
    private boolean isNormalConversation(Message message) {
        if (message.conversation() == null) {
            return false;
        }

        return !ConversationUtils.g(message.conversation().conversationId());
    }

    /**
     * 标记ding已读
     */
    protected void markDingAsRead() {
        // A request is sent only if dingId is non-empty, selfReadStatus is not "read" and the
        // message id is not already in the shared set. The id is added before the async call so
        // repeated binds during the request do not send it twice. Success broadcasts
        // DingMsgReadStatusChangedMessage for dingId. Error logs the code and text and removes
        // the id it added so a later bind can retry.
        Map<String, String> privateExtension = this.message.privateExtension();
        if (privateExtension != null && "ding".equals(privateExtension.get("msgType"))) {
            final String dingId = privateExtension.get("dingId");
            if (!TextUtils.isEmpty(dingId)) {
                String selfReadStatus = (String)privateExtension.get("selfReadStatus");
                if (!TextUtils.equals("read", selfReadStatus) && !dingMarkedMessageIds.contains(message.messageId())) {
                    final Long markedId = message.messageId();
                    dingMarkedMessageIds.add(markedId);
                    DingService dingService = BundlePlatform.getService(DingService.class);
                    if (dingService != null) {
                        // finishDing posts the ding's mark-read for the given read scene.
                        dingService.finishDing(dingId, DingService.DingReadScene.DING_SESSION_READ, new BaseServiceCallBack<Boolean>() {
                            @Override
                            public void onError(BaseErrorMessage errorMessage) {
                                onMarkReadError(errorMessage);
                            }

                            @Override
                            public void onSuccess(Boolean o) {
                                onMarkReadSuccess(o);
                            }

                            public void onMarkReadError(BaseErrorMessage baseErrorMessage) {
                                IMLogger.logError(BaseMessageViewHolder.TAG, "markRead:" + baseErrorMessage.errorCode + "#" + baseErrorMessage.errorMsg);
                                BaseMessageViewHolder.dingMarkedMessageIds.remove(markedId);
                            }

                            public void onMarkReadSuccess(Boolean aBoolean) {
                                BundlePlatform.sendMessage(new DingMsgReadStatusChangedMessage(dingId));
                            }
                        });
                    } else {
                        IMLogger.logError(TAG, "markReadDing : dingService is null!");
                    }

                }
            }
        }
    }

    /**
     * Always true, so whenever isSelf() is false the ding path goes straight to markDingAsRead.
     */
    private boolean isMarkReadEnabled() {
        return true;
    }

    /**
     * Sizes the title now, then re-sizes when the visible label row changes its child count.
     * Labels are views added after this call, so a first layout with children differs from the
     * starting count of 0 and triggers an adjustment. A cast or measuring failure is logged, not
     * thrown. Each call replaces the previous listener, and the listener keeps the message it was
     * created with.
     */
    private void bindLabelLayoutListener(final Message message) {
        MessageViewTitleHelper.adjustTitleWidth(activity, personStatusView, nickView, titleView, message);
        if (roleLabelContainer != null && labelLayoutListener != null) {
            roleLabelContainer.removeOnLayoutChangeListener(labelLayoutListener);
            labelLayoutListener = null;
        }
        if (roleLabelContainer != null && roleLabelContainer.getVisibility() == View.VISIBLE) {
            labelLayoutListener = new View.OnLayoutChangeListener() {
                int lastChildCount = 0;
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    try {
                        LinearLayout linearLayout = (LinearLayout)v;
                        if (lastChildCount != linearLayout.getChildCount()) {
                            MessageViewTitleHelper.adjustTitleWidth(BaseMessageViewHolder.this.activity, BaseMessageViewHolder.this.personStatusView,
                                    BaseMessageViewHolder.this.nickView, BaseMessageViewHolder.this.titleView, message);
                            IMLogger.logInfo(TAG, "adjustTitleWidth“: mLabelLayout onLayoutChange");
                            lastChildCount = linearLayout.getChildCount();
                        }
                    } catch (Exception e) {
                        IMLogger.logError(TAG, "adjustTitleWidth“: mLabelLayout onLayoutChange error!");
                    }
                }
            };
            roleLabelContainer.addOnLayoutChangeListener(labelLayoutListener);
        }
    }

}
