/*
 * Base RecyclerView row for one message in a merge-forward list. The constructor finds the shared
 * sender and time views and inflates the subclass content layout into a ViewStub. bind draws a
 * date-range header on the first row and hides the avatar when the sender repeats from the
 * previous row. It then fills the name and avatar from the contact cache or an async fetch, and
 * finally hands off through bindItem to the subclass's bindContent. boundSenderId lets a late
 * profile response detect that the row was rebound meanwhile. buildAuthUrl turns a media reference
 * into a URL carrying the parent message's identity and any encryption parameters.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DateUtil;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingtalkadapter.encrypt.IMEncryptMetaWrap;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Message;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class AbsMergeForwardHolder extends RecyclerView.ViewHolder {

    protected AvatarImageView avatarView;
    protected TextView senderNameView;
    protected TextView sendTimeView;
    protected View contentContainerView;
    protected View topTimeDividerView;
    protected TextView topTimeView;
    /**
     * Sender of the model most recently bound to this row. The async profile callback compares it
     * against its captured id so a stale response does not overwrite a recycled row.
     */
    private String boundSenderId;
    /**
     * Shared by every holder. It formats only the day, without the time of day.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public AbsMergeForwardHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_sender_avatar);
        senderNameView = itemView.findViewById(R.id.tv_sender_name);
        sendTimeView = itemView.findViewById(R.id.tv_send_time);
        // getLayoutId runs inside the superclass constructor, before subclass fields are assigned,
        // so overrides must return a constant. Returning 0 leaves contentContainerView null.
        if (getLayoutId() != 0) {
            ViewStub contentContainerViewStub = itemView.findViewById(R.id.rl_content_container_view_stub);
            contentContainerViewStub.setLayoutResource(getLayoutId());
            // A ViewStub inflates only once, which holds because the constructor runs once per
            // holder.
            contentContainerView = contentContainerViewStub.inflate();
        }
        topTimeDividerView = itemView.findViewById(R.id.ll_top_time_divider);
        topTimeView = itemView.findViewById(R.id.tv_top_time);
    }

    /**
     * index must be valid for the list. The list is expected in ascending msgTime order, as
     * convertList returns it, so the first and last entries bound the date range.
     */
    public void bind(Message message, List<MergeForwardModel> mergeForwardModelList, int index) {
        MergeForwardModel currentModel = mergeForwardModelList.get(index);
        MergeForwardModel lastMergeForwardModel = null;
        if (index > 0) {
            lastMergeForwardModel = mergeForwardModelList.get(index - 1);
        }

        // Only the first row shows the header. A one-item list shows a single date; longer lists
        // show "first ~ last", even when both fall on the same day.
        if (index == 0) {
            topTimeDividerView.setVisibility(View.VISIBLE);
            // DateFormat.format accepts the boxed long as a Number of epoch milliseconds.
            String time = DATE_FORMAT.format(currentModel.msgTime);
            if (mergeForwardModelList.size() > 1) {
                MergeForwardModel lastItem = mergeForwardModelList.get(mergeForwardModelList.size() - 1);
                time += " ~ " + DATE_FORMAT.format(lastItem.msgTime);
            }
            topTimeView.setText(time);
        } else {
            topTimeDividerView.setVisibility(View.GONE);
        }

        // Consecutive messages from the same sender collapse into one avatar.
        // currentModel.senderId must be non-null here.
        if (lastMergeForwardModel != null && currentModel.senderId.equals(lastMergeForwardModel.senderId)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
        }
        sendTimeView.setText(DateUtil.formatMessageTime(currentModel.msgTime));

        // Recorded before the lookup so the callback below can tell whether this row still shows
        // the same sender.
        boundSenderId = currentModel.senderId;
        final String requestedSenderId = currentModel.senderId;
        // senderId must be a decimal number; anything else throws NumberFormatException.
        UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfileFromCache(Long.parseLong(currentModel.senderId));
        if (userProfileObject != null) {
            // 使用缓存数据
            avatarView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
            avatarView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
            senderNameView.setText(userProfileObject.nick);
        } else {
            // 默认用后台返回的数据
            avatarView.setAvatar(currentModel.senderName, "");
            senderNameView.setText(currentModel.senderName);
            ContactInterface.getInterfaceImpl().getUserProfile(Long.parseLong(currentModel.senderId), new ApiEventListener() {
                @Override
                public void onDataReceived(Object data) {
                    UserProfileObject userProfileObject = (UserProfileObject) data;
                    onUserProfileLoaded(userProfileObject);
                }

                @Override
                public void onException(String errorCode, String reason) {

                }

                @Override
                public void onProgress(Object data, int progress) {

                }

                public void onUserProfileLoaded(UserProfileObject userProfileObject) {
                    // 用本地最新数据
                    if (userProfileObject != null && TextUtils.equals(requestedSenderId, boundSenderId)) {
                        avatarView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
                        avatarView.setAvatar(userProfileObject.nick, userProfileObject.avatarMediaId);
                        senderNameView.setText(userProfileObject.nick);
                    }
                }
            });
        }
        // Runs after the header and sender work, so subclasses that override bindItem still get
        // that common layout.
        bindItem(message, mergeForwardModelList, index);
    }

    /**
     * The default just binds the single item. Override it when the content needs the whole list,
     * as the image row does.
     */
    public void bindItem(Message message, List<MergeForwardModel> mergeForwardModelList, int index) {
        MergeForwardModel item = mergeForwardModelList.get(index);
        bindContent(message, item);
    }

    public abstract void bindContent(Message message, MergeForwardModel currentModel);

    public abstract int getLayoutId();

    /**
     * MediaIdUtils.toUrl resolves the reference against the parent message. Without ext, that URL
     * is returned unchanged. Otherwise the URL is rebuilt: every existing query parameter except
     * auth_bizEntity is copied, then auth_bizEntity is set to JSON holding the parent conversation
     * id and parent message id. For example, "…/p?a=1&auth_bizEntity=x" becomes
     * "…/p?a=1&auth_bizEntity={cid,mid}". The copied parameters come from a HashSet, so their
     * order may change.
     */
    protected String buildAuthUrl(String url, Message parentMessage, MergeForwardModel mergeForwardModel) {
        String authUrl = MediaIdUtils.toUrl(url, parentMessage);
        if (mergeForwardModel.ext == null) {
            return authUrl;
        }

        JSONObject auth_biz_entity = new JSONObject();
        auth_biz_entity.put("cid", parentMessage.conversation().conversationId());
        auth_biz_entity.put("mid", parentMessage.messageId());

        Uri parse = Uri.parse(authUrl);
        Uri.Builder builder = Uri.parse(parse.getScheme() + "://" + parse.getHost() + parse.getPath()).buildUpon();

        Set<String> parameterNames = new HashSet<>(parse.getQueryParameterNames());
        parameterNames.remove("auth_bizEntity");

        for (String parameterName : parameterNames) {
            builder.appendQueryParameter(parameterName, parse.getQueryParameter(parameterName));
        }
        builder.appendQueryParameter("auth_bizEntity", auth_biz_entity.toJSONString());

        // 新版本加密读取方式
        if (!TextUtils.isEmpty(mergeForwardModel.ext.imEncryptMetaWrap)) {
            EncryptMeta encryptMeta = parseEncryptMeta(mergeForwardModel.ext.imEncryptMetaWrap, mergeForwardModel.msgContentType);
            if (encryptMeta != null) {
                builder.appendQueryParameter("encryptionMetas", JSON.toJSONString(encryptMeta));
            }
        } else if (mergeForwardModel.ext.cwk != null) {
            builder.appendQueryParameter("open_crypto_cwk", mergeForwardModel.ext.cwk);
        }

        return builder.toString();
    }

    /**
     * 解析加密密钥
     *
     * @param encryptMeta 加密密钥信息
     * @param msgType     消息类型
     * @return EncryptMeta
     */
    protected EncryptMeta parseEncryptMeta(String encryptMeta, int msgType) {

        // encryptMeta must be non-empty, as the caller ensures. Image, the video-like codes and
        // type 3 read the multimedia entry. Every other type reads the file entry, so a file
        // message (6000) uses file.
        IMEncryptMetaWrap encryptMetaWrap = JSON.parseObject(encryptMeta, IMEncryptMetaWrap.class);
        if (msgType == 2
                || msgType == 103
                || msgType == 202
                || msgType == AIMMsgContentType.CONTENT_TYPE_VIDEO.getValue()
                || msgType == 3) {
            return encryptMetaWrap.multimedia;
        }

        return encryptMetaWrap.file;
    }

    /**
     * True only when ext exists and openCrypto is exactly "1". Both null and other strings give
     * false.
     */
    protected boolean isOpenCrypto(MergeForwardModel model) {
        return (model.ext != null) && android.text.TextUtils.equals("1", model.ext.openCrypto);
    }
}
