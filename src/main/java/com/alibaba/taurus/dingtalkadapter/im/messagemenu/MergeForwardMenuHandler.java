/*
 * Implements the merge-forward menu actions. It decides which messages may be merged, turns each
 * selected message into a JSON record according to its content type, packs the records into one
 * custom message of type 6005 with a title, and opens ModularMsgForwardActivity with that message.
 * handle hands the work to startBuildMergeForward, whose runnable calls
 * buildMergeForwardContent; that method calls messageToJson for each message. The per-type
 * converters share putSenderInfo, which looks up sender names through fetchUsers. The finished
 * message comes back through the Callback created in handle, whose onSuccess launches the
 * forward page. The only shared state is the Activity given to the constructor, which supplies
 * strings and starts the page.
 */
package com.alibaba.taurus.dingtalkadapter.im.messagemenu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgImageContent;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.activities.ModularMsgForwardActivity;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.base.model.CustomFileDo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.dingtalkadapter.encrypt.IMEncryptMetaWrap;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.TaurusDelayShowProgressDialog;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.MessageDelegate;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 处理合并转发
 */
public class MergeForwardMenuHandler implements MessageMoreMenu.MessageMoreMenuHandler {
    private static final String TAG = "MergeForwardMenuHandler";
    /**
     * Set once in the constructor and never replaced; used for string resources and as the context
     * of the forward Intent.
     */
    private Activity activity;

    public MergeForwardMenuHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Conversation conversation, Collection<Message> messages) {
        // The log text treats this case as an empty list. Returning here means no dialog is
        // created and the callback never runs.
        if (CollectionUtils.isEmpty(messages)) {
            IMLogger.logError(TAG, "message list to merge forward is empty!");
            return;
        }
        // The anonymous Callback below captures this dialog. a() is called on it now, and b() is
        // called only in openForwardPage, so only the success path reaches b().
        TaurusDelayShowProgressDialog progressDialog = new TaurusDelayShowProgressDialog(activity);
        progressDialog.show();
        // The callback reads messages again, both for the forward count and in buildTitle, so the
        // collection must not change while the build runs or those values will disagree with the
        // built content.
        startBuildMergeForward(conversation, messages, new Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                openForwardPage(message);
            }

            @Override
            public void onException(String code, String reason) {
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(Message message, int i) {
                reportProgress(message, i);
            }

            // Hands the built merged message to the forward picker along with the source
            // conversation, the count of selected messages and a title. Mode 4 and the
            // disabled-domain list are passed through unchanged for the activity to interpret.
            public void openForwardPage(Message forwardMsg) {
                progressDialog.dismiss();
                Intent intent;
                intent = new Intent(activity, ModularMsgForwardActivity.class);
                intent.putExtra("intent_key_disable_domains", new ArrayList(Collections.singleton("dingding")));
                intent.putExtra("chat_converstion", conversation);
                intent.putExtra("message", forwardMsg);
                intent.putExtra("intent_key_forward_count", messages.size());
                intent.putExtra("intent_key_im_forward_mode", 4);
                intent.putExtra("title", buildTitle(messages));
                activity.startActivity(intent);
            }

            public void reportProgress(Message message, int i) {
            }
        });
    }

    /**
     * For several messages it formats a count, e.g. 3 messages fill
     * R.string.merge_forward_message_tips with "3". For one text message it returns StringUtils.replaceAtOpenIds
     * of the text and the at open ids. For any other single message it returns IMUtils.b of its
     * content type.
     */
    private String buildTitle(Collection<Message> messages) {
        if (messages.size() > 1) {
            return activity.getString(R.string.merge_forward_message_tips, messages.size() + "");
        }
        // This relies on the caller never passing an empty collection, since next() would throw
        // NoSuchElementException.
        Message message = messages.iterator().next();
        if (message.messageContent() instanceof MessageContent.TextContent) {
            MessageContent.TextContent content = (MessageContent.TextContent)message.messageContent();
            return StringUtils.replaceAtOpenIds(content.text(), message.atOpenIds());
        }
        return IMUtils.getMessageTipByType(message.messageContent().type());
    }

    @Override
    public boolean canHandle(Message message) {
        // A message qualifies only if it has content, has status SENT, is not flagged by
        // isEncryptedMessage and has one of the types that messageToJson can convert.
        if (message == null || message.messageContent() == null) {
            return false;
        }
        if (message.status() != Message.MessageStatus.SENT) {
            return false;
        }
        int type = message.messageContent().type();
        //密文消息，不支持
        if (isEncryptedMessage(type, message)) {
            return false;
        }
        // Every type accepted here needs a converter in messageToJson. A type without one gets
        // null from that method and is silently skipped by buildMergeForwardContent.
        switch (type) {
            // custom file / folder messages
            case 6003:
            case 6002:
                // Custom file and folder messages pass only when ExtensionUtil.g returns false for
                // them.
                return !ExtensionUtil.isDeleted(message);
            // reply message
            case 1205:
                // Reply messages defer entirely to IMUtils.p.
                return IMUtils.isReplyOfSupportedType(message);
            // Text (1), image (2), link (102), video (103, 202) and file (6000) always pass,
            // matching the converters that messageToJson picks for them.
            case 1:
            case 2:
            case 103:
            case 102:
            case 202:
            case 6000:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only types 2, 103, 202, 6000 and 3 are checked; every other type counts as not encrypted. A
     * checked message counts as encrypted when MessageEncryptHelperV2.c holds and EncryptUtil.c is
     * below 20. For example, a value of 19 blocks the message and 20 lets it through.
     */
    private boolean isEncryptedMessage(int messageType, Message message) {
        switch (messageType) {
            case 2:
            case 103:
            case 202:
            case 6000:
            case 3:
                break;
            default:
                return false;
        }
        return MessageEncryptHelperV2.isOpenCrypto(message) && EncryptUtil.getCryptoVersion(message) < 20;
    }

    @Override
    public String getFilterTitle(Collection<Message> messages) {
        // bit 1: message that cannot be forwarded, bit 2: merged chat record message (6005)
        int result = 0;
        // Null messages and messages without content set no flag. A message failing MessageUtils.k
        // sets bit 1 even when it is type 6005, because the type test runs only after
        // MessageUtils.k passes.
        if (null != messages) {
            for (Message message : messages) {
                if (message == null || message.messageContent() == null) {
                    continue;
                }
                if (!MessageUtils.k(message)) {
                    result |= 1;
                } else if (message.messageContent().type() == 6005) {
                    result |= 2;
                }
            }
        }
        if ((result & 1) != 0 && (result & 2) != 0) {
            return DinggovAppContext.getApplication().getResources().getString(R.string.message_more_forward_filter);
        } else if ((result & 2) != 0) {
            return DinggovAppContext.getApplication().getResources().getString(R.string.message_more_forward_filter);
        } else {
            return DinggovAppContext.getApplication().getResources().getString(R.string.message_more_forward_filter);
        }
    }

    /**
     * The work runs inside the runnable passed to AndTools.createThread("buildMergeForwardMessage").start.
     * The callback is therefore invoked from wherever that runnable runs, not from within
     * handle.
     */
    private void startBuildMergeForward(final Conversation conversation, final Collection<Message> messages,
                                        final Callback<Message> callback) {

        AndTools.createThread("buildMergeForwardMessage").start(() -> buildMergeForwardContent(conversation, messages, callback));
    }

    /**
     * Builds the title from the conversation kind, converts every message into a JSON array, wraps
     * both into custom content of type 6005 and passes the resulting message to
     * callback.onSuccess.
     */
    private void buildMergeForwardContent(final Conversation conversation, final Collection messages,
                                          final Callback callback) {
        String title;
        Map<String, String> content = new HashMap<>(2);
        // Conversations of any type other than 2 are treated as single chats, which need both
        // participants' names.
        if (conversation.type() == 2) {
            //群
            title = activity.getString(R.string.im_group_chat_record);
        } else {
            //单聊
            List<String> userIdList = new ArrayList<>(2);
            // The list holds the logged-in id first and the peer id second. fetchUsers may remove
            // cached ids from it, so the list is not read again after that call.
            userIdList.add(LoginManager.getInstance().getUserId());
            userIdList.add(String.valueOf(conversation.getPeerId()));
            List<User> userList = fetchUsers(userIdList);
            int neededUsers = LoginManager.getInstance().getUserId().equals(String.valueOf(conversation.getPeerId())) ? 1 : 2;
            if (userList.size() < neededUsers) {
                IMLogger.logError(TAG, "chat participants not found for merge forward title");
                callback.onException("user_not_found", "chat participants not found");
                return;
            }
            // When the logged-in id equals the peer id, the chat is with oneself and only get(0)
            // is formatted. Otherwise get(0) and get(1) fill two name slots, which requires
            // fetchUsers to return at least two users.
            if (LoginManager.getInstance().getUserId().equals(String.valueOf(conversation.getPeerId()))) {
                // 自己单聊
                title = activity.getString(R.string.im_self_chat_record, userList.get(0).name);
            } else {
                title = activity.getString(R.string.im_single_chat_record, userList.get(0).name, userList.get(1).name);
            }
        }
        content.put("title", title);

        // The array follows the iteration order of messages. Null conversions are skipped, so the
        // array can be shorter than the selection even though the forward count still uses
        // messages.size().
        JSONArray msgArray = new JSONArray();
        for (Object message : messages) {
            JSONObject msgObject = messageToJson((Message) message);
            if (null != msgObject) {
                msgArray.add(msgObject);
            }
        }
        // The array is stored as a JSON string, not as a nested object, so content ends up with
        // exactly the title and content keys.
        content.put("content", msgArray.toJSONString());

        // 6005: merged chat record message
        MessageContent.CustomMessageContent customMessageContent = IMEngine.getIMService(MessageBuilder.class)
            .buildCustomMessageContent(
                6005,
                6005,
                "url", 0L, content);

        // title and content are copied into localExtras next to the content map already inside the
        // custom content, while summary exists only in localExtras.
        Message forwardMsg = IMEngine.getIMService(MessageBuilder.class).buildMessage(customMessageContent);
        forwardMsg.localExtras().put("title", title);
        forwardMsg.localExtras().put("summary", buildSummary(msgArray));
        forwardMsg.localExtras().put("content", content.get("content"));
        callback.onSuccess(forwardMsg);
    }

    /**
     * Builds at most four lines of the form "senderName: text", joined by newlines with no
     * trailing newline. Type 1 records show their text; other records show IMUtils.b of their
     * msgContentType. With six records, records 0 to 3 are appended, newlines follow records 0, 1
     * and 2, and records 4 and 5 are skipped. With two records only one newline is added.
     */
    private String buildSummary(JSONArray msgArray) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < msgArray.size(); i++) {
            JSONObject messsage = msgArray.getJSONObject(i);
            String text = messsage.getIntValue("msgContentType") == 1 ? messsage.getString("text") : IMUtils.getMessageTipByType(messsage.getIntValue("msgContentType"));
            if (i < 4) {
                stringBuilder.append(messsage.getString("senderName") != null ? messsage.getString("senderName") : "");
                stringBuilder.append(": ");
                stringBuilder.append(text);
                if (i < 3 && i < msgArray.size() - 1) {
                    stringBuilder.append("\n");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Picks one converter per content type and returns null for any other type;
     * buildMergeForwardContent drops those nulls.
     */
    private JSONObject messageToJson(Message message) {
        int type = message.messageContent().type();
        switch (type) {
            case 1:
                return textMessageToJson(message);
            case 2:
                return imageMessageToJson(message);
            case 102:
                return linkMessageToJson(message);
            case 103:
            case 202:
                return videoMessageToJson(message);
            case 1205:
                return replyMessageToJson(message);
            case 6000:
                return fileMessageToJson(message);
            case 6003:
                return customFileMessageToJson(message);
            case 6002:
                return folderMessageToJson(message);
            default:
                return null;
        }
    }

    /**
     * Custom-role mentions are applied first, through AtRoleTextUtils.a and only when
     * atCustomRoleIds is non-empty, and StringUtils.replaceAtOpenIds with atOpenIds runs afterwards on that
     * result.
     */
    private JSONObject textMessageToJson(Message message) {
        MessageContent.TextContent textContent = (MessageContent.TextContent)message.messageContent();
        JSONObject json = new JSONObject();
        json.put("msgContentType", message.messageContent().type());
        json.put("msgId", String.valueOf(message.messageId()));
        json.put("cid", message.conversation().conversationId());
        json.put("msgTime", message.createdAt());
        String text = textContent.text();
        if (message.atCustomRoleIds() != null && message.atCustomRoleIds().size() > 0) {
            text = AtRoleTextUtils.convertRoleIdTokensToNames(text, message.atCustomRoleIds());
        }
        json.put("text", StringUtils.replaceAtOpenIds(text, message.atOpenIds()));
        putSenderInfo(message, json);
        json.put("ext", encryptionExtToJson(message));
        return json;
    }

    /**
     * Both image and thumbnail take imageContent.url(); the separate thumbnail media id comes from
     * the image_thumbnail_url extension.
     */
    private JSONObject imageMessageToJson(Message message) {
        MessageContent.ImageContent imageContent = (MessageContent.ImageContent)message.messageContent();
        JSONObject json = new JSONObject();
        json.put("msgContentType", imageContent.type());
        json.put("msgId", String.valueOf(message.messageId()));
        json.put("cid", message.conversation().conversationId());
        json.put("msgTime", message.createdAt());
        //image
        json.put("image", imageContent.url());
        //thumbnailUrl
        json.put("thumbnail", imageContent.url());
        json.put("fileType", IMUtils.getImageFileExtension(imageContent.fileType()));
        // Casts to MessageDelegate to reach the underlying AIM image content for mediaId and
        // fileName. A Message that is not a MessageDelegate throws ClassCastException here.
        AIMMsgImageContent imageContent2 = ((MessageDelegate)message).getMAIMMessage().content.imageContent;
        //extension
        String thumbnailMediaId = message.extension("image_thumbnail_url");
        //imageMediaId
        json.put("image_mediaId", imageContent2.mediaId);
        json.put("thumbnail_mediaId", thumbnailMediaId);
        //image_name
        json.put("image_name", imageContent2.fileName);
        json.put("fileName", imageContent2.fileName);
        int height = imageContent.getHeight();
        // A height or width of 0 from the content falls back to the image_height or image_width
        // extension, converted by ConvertVoUtil.b and narrowed to int.
        if (height == 0) {
            height = (int)ConvertVoUtil.toLong(message.extension("image_height"));
        }
        int width = imageContent.getWidth();
        if (width == 0) {
            width = (int)ConvertVoUtil.toLong(message.extension("image_width"));
        }
        json.put("height", height);
        json.put("width", width);
        json.put("orientation", imageContent.getOrientation());
        putSenderInfo(message, json);
        json.put("ext", encryptionExtToJson(message));
        return json;
    }

    private JSONObject linkMessageToJson(Message message) {
        MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent)message.messageContent();
        JSONObject json = new JSONObject();
        // The record type is written as 7 rather than the message's own 102, and unlike most
        // converters no encryption ext is added.
        json.put("msgContentType", 7);
        json.put("msgId", String.valueOf(message.messageId()));
        json.put("cid", message.conversation().conversationId());
        json.put("msgTime", message.createdAt());
        json.put("title", linkedContent.title());
        json.put("text", linkedContent.text());
        json.put("mediaId", linkedContent.picUrl());
        json.put("url", linkedContent.url());
        putSenderInfo(message, json);
        return json;
    }

    private JSONObject videoMessageToJson(Message message) {
        MessageContent.VideoContent videoContent = (MessageContent.VideoContent)message.messageContent();
        JSONObject json = new JSONObject();
        // Both video types, 103 and 202, are recorded under the AIM video content type value.
        json.put("msgContentType", AIMMsgContentType.CONTENT_TYPE_VIDEO.getValue());
        json.put("msgId", String.valueOf(message.messageId()));
        json.put("cid", message.conversation().conversationId());
        json.put("msgTime", message.createdAt());
        // The video and cover URLs pass through MediaIdUtils.b, and zero dimensions fall back to
        // the video_height and video_width extensions, as in imageMessageToJson.
        json.put("video", MediaIdUtils.toMediaId(videoContent.url()));
        json.put("coverPic", MediaIdUtils.toMediaId(videoContent.picUrl()));
        json.put("fileName", videoContent.fileName());
        int height = videoContent.getHeight();
        if (height == 0) {
            height = (int)ConvertVoUtil.toLong(message.extension("video_height"));
        }
        int width = videoContent.getWidth();
        if (width == 0) {
            width = (int)ConvertVoUtil.toLong(message.extension("video_width"));
        }
        json.put("height", height);
        json.put("width", width);
        json.put("size", videoContent.size());
        json.put("duration", videoContent.duration());
        putSenderInfo(message, json);
        json.put("ext", encryptionExtToJson(message));
        return json;
    }

    private JSONObject fileMessageToJson(Message message) {
        // The cast throws ClassCastException if DingtalkMessageUtils.d returns anything other than
        // a CustomFileDo.
        CustomFileDo customFileDo = (CustomFileDo) DingtalkMessageUtils.d(message);
        JSONObject json = new JSONObject();
        json.put("msgContentType", message.messageContent().type());
        json.put("msgId", String.valueOf(message.messageId()));
        json.put("cid", message.conversation().conversationId());
        json.put("msgTime", message.createdAt());
        json.put("file", customFileDo.mMediaId);
        json.put("fileName", customFileDo.mFileName);
        json.put("fileSize", customFileDo.mFileSize);
        json.put("fileEncrypt", customFileDo.mIsEncrypt);
        putSenderInfo(message, json);
        json.put("ext", encryptionExtToJson(message));
        return json;
    }

    private JSONObject customFileMessageToJson(Message message) {
        CustomContentImpl messageContent = (CustomContentImpl)message.messageContent();
        JSONObject json = new JSONObject();
        json.put("msgContentType", messageContent.type());
        json.put("msgId", String.valueOf(message.messageId()));
        json.put("cid", message.conversation().conversationId());
        json.put("msgTime", message.createdAt());
        //file
        json.put("file", messageContent.getExtension().get("dentryId"));
        json.put("from_dentryId_android", messageContent.getExtension().get("dentryId"));
        json.put("spaceId", messageContent.getExtension().get("spaceId"));
        json.put("fileName", messageContent.getExtension().get("fileName"));
        json.put("fileSize", messageContent.getExtension().get("fileSize"));
        json.put("fileEncrypt", messageContent.getExtension().get("fileEncrypt"));
        json.put("thumbnailMediaId", messageContent.getExtension().get("thumbnailMediaId"));
        json.put("fileType", messageContent.getExtension().get("fileType"));
        json.put("mediaId", messageContent.getExtension().get("mediaId"));
        putSenderInfo(message, json);
        json.put("ext", encryptionExtToJson(message));
        return json;
    }

    /**
     * senderId is always written, but senderName is written only when fetchUsers finds the user,
     * so a record can lack it; buildSummary reads that name with getString.
     */
    private void putSenderInfo(Message message, JSONObject json) {
        json.put("senderId", String.valueOf(message.senderId()));
        List<User> userList = fetchUsers(Collections.singletonList(String.valueOf(message.senderId())));
        if (!CollectionUtils.isEmpty((Collection) userList)) {
            json.put("senderName", userList.get(0).name);
        }
    }

    /**
     * Folder fields come from the content extension, using the f_-prefixed keys for name, size and
     * encryption flag.
     */
    private JSONObject folderMessageToJson(Message message) {
        JSONObject json = new JSONObject();
        CustomContentImpl folderContent = (CustomContentImpl)message.messageContent();
        Map<String, String> extension = folderContent.extension();
        json.put("msgContentType", folderContent.type());
        json.put("msgId", String.valueOf(message.messageId()));
        json.put("cid", message.conversation().conversationId());
        json.put("msgTime", message.createdAt());
        json.put("folder", extension.get("dentryId"));
        json.put("folderName", extension.get("f_name"));
        json.put("folderSize", extension.get("f_size"));
        json.put("spaceId", extension.get("spaceId"));
        json.put("folderEncrypt", extension.get("f_encrypt"));
        json.put("ext", encryptionExtToJson(message));
        putSenderInfo(message, json);
        return json;
    }

    /**
     * Nests replyContent, sourceNick and the raw sourceMessageModel extension under
     * replyMessageModel, and writes appExtToJson as ext instead of the encryption fields.
     */
    private JSONObject replyMessageToJson(Message message) {
        JSONObject json = new JSONObject();
        MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent)message.messageContent();
        Map<String, String> extension = replyContent.extension();
        json.put("msgContentType", replyContent.type());
        json.put("msgId", String.valueOf(message.messageId()));
        json.put("cid", message.conversation().conversationId());
        json.put("msgTime", message.createdAt());
        JSONObject replyMessageModel = new JSONObject();
        String replyText = replyContent.getReplyText();
        // Role mentions are applied only when atRoleListJson parses into a non-empty map from Long
        // to String. Any parse exception is swallowed, which keeps the plain reply text.
        if (!TextUtils.isEmpty(extension.get("atRoleListJson"))) {
            try {
                Map<Long, String> map = JSON.parseObject(extension.get("atRoleListJson"), new TypeReference<Map<Long, String>>() {});
                if (map != null && map.size() > 0) {
                    replyText = AtRoleTextUtils.convertRoleIdTokensToNames(replyText, map);
                }
            } catch (Exception e) {
            }
        }
        replyMessageModel.put("replyContent", replyText);
        replyMessageModel.put("sourceNick", replyContent.getSourceNick());
        replyMessageModel.put("sourceMessageModel", extension.get("sourceMessageModel"));
        json.put("replyMessageModel", replyMessageModel);
        json.put("ext", appExtToJson(message));
        putSenderInfo(message, json);
        // Called after the record is complete; its return value is not used.
        ExtensionUtil.removeOpenCrypto(message);
        return json;
    }

    /**
     * Copies the three open_crypto extensions as they are. encryptionMetas is added only when
     * parsing that extension into an IMEncryptMetaWrap yields a non-null object.
     */
    private JSONObject encryptionExtToJson(Message message) {
        JSONObject encryptionExtJson = new JSONObject();
        encryptionExtJson.put("open_crypto_cwk", message.extension("open_crypto_cwk"));
        encryptionExtJson.put("open_crypto", message.extension("open_crypto"));
        encryptionExtJson.put("open_crypto_version", message.extension("open_crypto_version"));
        String encryptionMetaString = message.extension("encryptionMetas");
        IMEncryptMetaWrap metaWrap = JSON.parseObject(encryptionMetaString, IMEncryptMetaWrap.class);
        if (metaWrap != null) {
            encryptionExtJson.put("encryptionMetas", metaWrap);
        }
        return encryptionExtJson;
    }

    private JSONObject appExtToJson(Message message) {
        JSONObject appExtJson = new JSONObject();
        appExtJson.put("from_platform", message.extension("from_platform"));
        appExtJson.put("app_version", message.extension("app_version"));
        return appExtJson;
    }

    /**
     * Takes the users UserService.a returns for the ids. If fewer come back than were asked for,
     * it removes their accountIds from the given list, which changes the caller's list, and
     * requests the rest once with a UserListObtainCondition, appending whatever Response.b holds.
     * For ids [A, B] with only A found, the list becomes [B], and the result is A followed by B if
     * the request returns it.
     */
    private List<User> fetchUsers(List<String> strings) {
        UserService userService = BundlePlatform.getService(UserService.class);
        List<User> userList = userService.getUsersByIds(strings);
        if (userList.size() < strings.size()) {
            // request only the users that are not cached yet
            for (User user : userList) {
                strings.remove(user.accountId);
            }
            Response response = userService.listUsers(new UserListObtainCondition.Builder().setUserIds(strings).setLimit(4096).build());
            if (response != null && response.data != null) {
                userList.addAll((Collection) response.data);
            }
        }
        return userList;
    }

}
