/*
 * Item view holder for the chat detail and message-search lists. It has two entry points.
 * bindModel takes a list and a position from an adapter. bindMsgModel resolves a ChatDetailModel
 * asynchronously from an IMsgModel and, if needed, loads the conversation before refreshing. Both
 * entry points end in initViews. initViews inflates the subclass layout into the item's ViewStub,
 * shows the formatted time and calls bindUserInfo. bindUserInfo sets the avatar and sender name,
 * then may start an asynchronous display-name query whose reply is accepted only if it matches the
 * request. createView must run first, because initViews dereferences the root view it sets.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DateUtil;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.ISupplyListener;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.markdown.IMdBizProvider;
import com.alibaba.android.dingtalkim.base.msgsearch.ChatDetailViewType;
import com.alibaba.android.dingtalkim.base.msgsearch.IMsgModel;
import com.alibaba.android.dingtalkim.base.msgsearch.IMsgViewHolder;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailViewTypeUtil;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsChatDetailViewHolder implements IMsgViewHolder {


    /**
     * Stores an arbitrary caller-owned object; this class never reads it.
     */
    @Override
    public void setExtra(Object object) {
        this.extra = object;
    }

    @Override
    public Object getExtra() {
        return this.extra;
    }

    protected final Activity activity;
    /**
     * Set by createView; initViews dereferences it, so binding before createView would throw.
     */
    private View rootView;
    /**
     * Passed to bindView by refreshView; bindMsgModel sets it to the list's parent ViewGroup.
     */
    private View bodyView;
    /**
     * 头像View
     */
    private AvatarImageView avatarView;
    /**
     * 昵称View
     */
    private TextView userNameView;
    /**
     * 类型
     */
    private int viewType;
    /**
     * 会话
     */
    protected Conversation conversation;
    /**
     * The pending display-name query; bindUserInfo cancels it before each rebinding, so a late
     * reply for an earlier binding cannot overwrite the current name.
     */
    private GetNameToShowEvent nameEvent;

    /**
     * 消息
     */
    private Message message;


    /**
     * The full list from bindModel; getMessages reads it, and it stays at its previous value when
     * only bindMsgModel is used.
     */
    protected List<ChatDetailModel> models;

    /**
     * 数据模型
     */
    protected ChatDetailModel chatDetailModel;
    /**
     * container view
     */
    protected View contentView;
    /**
     * 分割线
     */
    private View dividerView;

    /**
     * 额外数据
     */
    private Object extra;


    /**
     * Callback for the name lookup. Progress and exceptions are ignored, and success is filtered
     * by the cancel flag and by the key recorded in query.
     */
    class GetNameToShowEvent implements Callback{
        private boolean cancelled = false;
        private String conversationId;
        private long orgId;
        private long uid;

        @Override
        public void onProgress(Object object, int progress) {
            onNameProgress((NameWrapper) object, progress);
        }

        @Override
        public void onSuccess(Object o) {
            onNameSuccess((NameWrapper) o);
        }

        public void onNameProgress(NameWrapper nameWrapper, int progress) {

        }

        public void query(String argConversationId, long argOrgId, long argUid, DingtalkBaseConsts.NAME_SCHEME nameScheme){
            // Clears the cancel flag and records the key that onNameSuccess compares against; an
            // empty conversation id records the key but sends no request.
            cancelled = false;
            conversationId = argConversationId;
            orgId = argOrgId;
            uid = argUid;
            if (!TextUtils.isEmpty(argConversationId)){
                NameInterfaceWrapper.getNameToShow2(argConversationId, orgId, uid, nameScheme, this);
            }
        }

        public void cancel(){
            cancelled = true;
        }

        public void onNameSuccess(NameWrapper nameWrapper){
            if (cancelled || nameWrapper == null) {
                return;
            }

            // A reply is dropped when no conversation id was recorded or the layout has no name
            // view.
            if (TextUtils.isEmpty(conversationId) || userNameView == null){
                return;
            }

            // All three keys must match: a query for uid 42 in org 7 ignores a reply for uid 43 or
            // for org 8.
            if (conversationId.equals(nameWrapper.getConversationId()) && (orgId == nameWrapper.getOrgId()) && (uid == nameWrapper.getUid())){
                setUserName(nameWrapper.getName());
                userNameView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Errors are ignored, so the name set synchronously by bindUserInfo stays on screen.
         */
        @Override
        public void onException(String errorCode, String reason) {

        }
    }

    /**
     * When greater than zero, setImageProperty builds Ding auth info instead of IM auth params.
     */
    private long dingId;

    AbsChatDetailViewHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * 创建view
     */
    public View createView(Context context) {
        setRootView(inflateLayout(context));
        if (null != rootView) {
            dividerView = rootView.findViewById(R.id.v_divider);
        }
        return rootView;
    }

    protected View inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout params declared on the XML root are not applied
        // here.
        View rootView = inflater.inflate(R.layout.view_chat_detail_item, null);
        return rootView;
    }

    /**
     * The flag is ignored; both overloads build the same view.
     */
    @Override
    public View createView(Context context, boolean flag) {
        return createView(context);
    }

    @Override
    public void bindMsgModel(final ViewGroup viewGroup, final View view, final int position, final IMsgModel iMsgModel) {
        if (null == iMsgModel) {
            return;
        }
        // Binding happens only in IM style; otherwise the view is left untouched.
        boolean isIMStyle = SearchInterface.getInterfaceImpl().isSearchMsgUseIMStyle(activity);
        if (!isIMStyle) {
            return;
        }
        // The position is tagged on the view so the asynchronous callback can detect that a
        // recycled view now shows another row and drop the stale result.
        view.setTag(R.id.item_search_message_data, position);

        IMInterfaceImpl.getChatDetailModel(iMsgModel, new ISupplyListener() {
            public void onChatDetailModel(ChatDetailModel chatDetailModel) {
                Object object = view.getTag(R.id.item_search_message_data);
                if (!(object instanceof Integer)) {
                    TraceUtils.logTraceError("IM", "AbsChatDetailViewHolder", "tag is not integer");
                    return;
                }

                if ((int)(Integer) object != position) {
                    TraceUtils.logTraceError("IM", "AbsChatDetailViewHolder", "pos != position");
                    return;
                }
                // A position whose model cannot be resolved is hidden rather than shown with old
                // content.
                if (null == chatDetailModel) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setVisibility(View.VISIBLE);

                message = chatDetailModel.message;
                conversation = (AbsChatDetailViewHolder.this.message == null ? null : AbsChatDetailViewHolder.this.message.conversation());
                setBodyView(viewGroup);
                setDingId(dingId);
                setMessage(message);
                setConversation(conversation);
                // Stores the ordinal of the view type derived from the model.
                setViewType(ChatDetailViewTypeUtil.getViewType(chatDetailModel).ordinal());
                setChatDetailModel(chatDetailModel);
                // Without a conversation, it is loaded first and the row is refreshed afterwards.
                // On failure the row is still refreshed, with the conversation left null.
                if (null == conversation) {
                    iMsgModel.loadConversation(new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object object) {
                            onConversationReceived((Conversation) object);
                        }

                        @Override
                        public void onProgress(Object object, int arg1) {
                        }


                        public void onConversationReceived(Conversation conversation) {
                            setConversation(conversation);
                            refreshView();

                        }

                        @Override
                        public void onException(String code, String reason) {
                            refreshView();
                        }
                    });
                } else {
                    refreshView();
                }
            }

            @Override
            public void onGetResult(Object object) {
                onChatDetailModel((ChatDetailModel) object);
            }
        });

    }

    /**
     * initViews ignores the position, so -1 is harmless. bindView receives bodyView with
     * highlighting switched on.
     */
    private void refreshView() {
        initViews(-1);
        bindView(bodyView, true);
    }


    /**
     * 绑定数据
     */
    protected void bindModel(List<ChatDetailModel> chatDetailModels, int position) {
        this.models = chatDetailModels;
        if (chatDetailModels == null
                || chatDetailModels.size() <= position) {
            return;
        }
        ChatDetailModel chatDetailModel = chatDetailModels.get(position);
        setChatDetailModel(chatDetailModel);
        initViews(position);
    }


    private void initViews(int position) {
        if (chatDetailModel == null) {
            return;
        }

        // ViewStub.inflate replaces the stub in the hierarchy, so on later calls the lookup finds
        // no stub and the subclass layout is not inflated twice. A layout id of 0 means no
        // sub-layout is inflated.
        ViewStub vs = (ViewStub) rootView.findViewById(R.id.view_stub_chat_detail);
        if (vs != null && getLayoutResId() != 0) {
            vs.setLayoutResource(getLayoutResId());
            View subView = vs.inflate();
            // The hook runs once per item, with the view inflated from the stub.
            onItemViewCreated(subView);
        }
        avatarView = (AvatarImageView) rootView.findViewById(R.id.chattting_avatar);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_time);
        if (null != textView) {
            // The model's time is formatted with DateUtil, passing true as the second argument.
            String date = DateUtil.formatTime(chatDetailModel.time, true);
            textView.setText(date);
        }
        bindUserInfo();
    }


    /**
     * Name precedence is: the message's senderName extension, then the cached profile nick, then
     * the numeric sender id. The avatar media id comes only from a cached profile.
     */
    protected void bindUserInfo() {
        if (chatDetailModel == null) {
            return;
        }
        if (nameEvent != null) {
            nameEvent.cancel();
        }
        if (avatarView != null) {
            String senderName = "";
            if (chatDetailModel.message != null) {
                senderName = chatDetailModel.message.extension("senderName");
            }

            // A sender id of 0 gets a blank avatar and no name update.
            if (chatDetailModel.senderId == 0){
                setAvatar(avatarView, "", null);
            } else {
                UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(chatDetailModel.senderId);
                // With no cached profile, for example senderId 1001 and no extension, both the
                // avatar and the name show "1001".
                if (userProfileObject == null) {
                    if (TextUtils.isEmpty(senderName)) {
                        senderName = String.valueOf(chatDetailModel.senderId);
                    }
                    setAvatar(avatarView, senderName, null);
                } else {
                    if (TextUtils.isEmpty(senderName)) {
                        senderName = userProfileObject.nick;
                    }
                    setAvatar(avatarView, senderName, userProfileObject.avatarMediaId);
                }

                if (userNameView != null) {
                    setUserName(senderName);
                    // The asynchronous display-name refinement starts only when a profile is
                    // cached and the message's conversation is known; otherwise the synchronous
                    // name is final.
                    if (userProfileObject != null
                            && chatDetailModel.message != null
                            && chatDetailModel.message.conversation() != null) {
                        DingtalkBaseConsts.NAME_SCHEME nameScheme = ConversationUtils.getNameScheme(chatDetailModel.message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
                        if (nameEvent != null){
                            nameEvent.cancel();
                        }
                        long orgId = ConversationUtils.getOrgId(chatDetailModel.message.conversation());
                        nameEvent = new GetNameToShowEvent();
                        nameEvent.query(chatDetailModel.message.conversation().conversationId(), orgId, userProfileObject.uid, nameScheme);
                    }
                }
            }


        }
    }

    /**
     * Posts to the main looper so the avatar is updated on the main thread whichever thread calls
     * it; the update therefore runs after this method returns.
     */
    private void setAvatar(final AvatarImageView avatarView, final String name, final String mediaId){
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                avatarView.setAvatar(name, mediaId);
            }
        });
    }

    /**
     * @param bubbleView View
     * @param applyHighlightAnimation boolean
     * 更新气泡
     */
    protected abstract void bindView(View bubbleView, boolean applyHighlightAnimation);

    /**
     * 应用BizNavMarkdown
     *
     * @param bizProvider
     */
    @Override
    public void setBizProvider(IMdBizProvider bizProvider) {
    }

    protected abstract int getLayoutResId();


    public void onItemViewCreated(View view) {
    }



    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public long getDingId() {
        return dingId;
    }

    public void setDingId(long dingId) {
        this.dingId = dingId;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Prefers the message set directly, then the model's message; the result is null when neither
     * is set.
     */
    public Message getMessage() {
        if (this.message != null) {
            return this.message;
        } else if (chatDetailModel != null) {
            return chatDetailModel.message;
        }
        return null;
    }

    /**
     * Collects Image and EncryptImage messages for the preview, skipping null models; the result
     * is empty when no list was supplied.
     */
    protected List<Message> getMessages(){
        List<Message> res = new ArrayList<>();
        if (null != models){
            for (ChatDetailModel model : models){
                if (null == model){
                    continue;
                }
                ChatDetailViewType type = ChatDetailViewTypeUtil.getViewType(model);
                if (ChatDetailViewType.Image != type
                        && ChatDetailViewType.EncryptImage != type){
                    continue;
                }
                res.add(model.message);
            }
        }
        return res;
    }

    protected void setImageProperty(ChatMsgImageCalculator.ImageProperty imageProperty) {
        if (chatDetailModel == null || chatDetailModel.message == null) {
            return;
        }

        // The JSON for the IM auth params comes from getMessage, while the content and auth code
        // come from chatDetailModel.message.
        Message message = getMessage();
        if (null == message){
            return;
        }

        // Only media content gets auth params; other content leaves the property unchanged.
        MessageContent messageContent = chatDetailModel.message.messageContent();
        if (messageContent instanceof MessageContent.MediaContent) {
            MessageContent.MediaContent mediaContent = (MessageContent.MediaContent) messageContent;
            String authCode = mediaContent.getAuthCode();
            // Video uses the picture auth code instead of the generic media auth code.
            if (messageContent instanceof MessageContent.CommonVideoContent) {
                MessageContent.CommonVideoContent commonVideoContent = (MessageContent.CommonVideoContent) messageContent;
                authCode = commonVideoContent.getPicAuthCode();
            }
            // A positive dingId selects Ding auth info built from the id; otherwise IM auth params
            // are built from the message JSON, the auth code and the message extensions.
            MessageUtils.applyAuthParams(imageProperty,
                    dingId > 0
                    ? DingInterface.getInterfaceImpl().buildDingAuthInfo(String.valueOf(dingId), "", authCode, null)
                    : IMUtils.buildAuthParams("IM", IMUtils.buildMessageJson(message), authCode, message.extension()));
        }
    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setChatDetailModel(ChatDetailModel chatDetailModel) {
        this.chatDetailModel = chatDetailModel;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }


    /**
     * Does nothing when the layout has no name view.
     */
    protected void setUserName(String userName){
        if (null != userNameView) {
            userNameView.setText(userName);
        }
    }

    @Override
    public View getDividerView() {
        return dividerView;
    }
}
