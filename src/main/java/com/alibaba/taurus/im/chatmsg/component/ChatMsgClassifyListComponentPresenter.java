/*
 * Loads one batch of a conversation's messages in a chosen category (files, links or cards, images
 * and videos), turns them into list models and hands them to the view for rendering. onStart reads
 * the conversation id and category from the bundle and calls getSearchResult. The file category
 * goes through the search service, and the other categories fetch local messages with content
 * filters. Both paths end in detailResultInfo, which records the paging state in
 * mLastRequestGetCount and mLastMinTime and builds models directly for images and videos; the
 * other categories go through detailCustomResult, which filters the messages, looks up sender
 * names and calls setResult. refreshView posts the finished list to the main thread, and
 * resumeSearchEndTime clears the paging state before a new search.
 */
package com.alibaba.taurus.im.chatmsg.component;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentFilter;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.ark.AIMMsgFilter;
import com.alibaba.android.ark.AIMMsgGetLocalMsgsListener;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMSearchChatContentListener;
import com.alibaba.android.ark.AIMSearchChatContentParams;
import com.alibaba.android.ark.AIMSearchChatResult;
import com.alibaba.android.ark.AIMSearchService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.taurus.im.chatmsg.component.model.BaseChatMsgClassifyListModel;
import com.alibaba.taurus.im.chatmsg.component.model.FileChatMsgClassifyListModel;
import com.alibaba.taurus.im.chatmsg.component.model.LinkChatMsgClassifyListModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ContactUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.adapter.AimServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 群聊分类 presenter - 自由组合 UI 与逻辑
 *
 */
public class ChatMsgClassifyListComponentPresenter extends BaseComponentPresenter<ChatMsgClassifyListComponentView> {

    private static final String TAG = "ChatMsgClassifyListComponentPresenter";

    /**
     * Conversation id taken from the bundle. Local fetches use it, and image/video mode uses it to
     * drop messages that belong to another conversation.
     */
    private String mCid;
    /**
     * Same id with every double quote doubled. Only the file search request uses it, as the single
     * entry of its conversation list.
     */
    private String mFixedCid;
    /**
     * Category from the bundle: 1 is files, 2 is links and cards, 3 is images and videos. Any
     * other value fetches local messages with an empty filter list and sends them through
     * detailCustomResult unchanged.
     */
    private int mMessageContentType;
    /**
     * Batch size. Each request asks for at most 99 messages, and a batch smaller than this means
     * there is nothing more to load.
     */
    private int mMaxCount = 99;

    /** 分情况存储上一次请求回来的结果,以及上一次分页时,搜索结束的时间戳 */
    private int mLastRequestGetCount = -1;
    /**
     * End time for the next request. It is 0 before the first batch, which means "use the current
     * time". After a batch it is the creation time of that batch's last message minus 1.
     */
    private long mLastMinTime;

    /**
     * Called by the view before each new search, so the next request starts again from the current
     * time and onStart's no-more-data check no longer blocks.
     */
    public void resumeSearchEndTime() {
        mLastMinTime = 0;
        mLastRequestGetCount = -1;
    }

    @Override
    public void onStart(Bundle bundle) {
        // A null bundle does nothing at all, so no loading indicator is shown.
        if (bundle != null) {
            mCid = bundle.getString("conversation_id");
            // Example: a"b becomes a""b. A null id stays null.
            mFixedCid = mCid == null ? null : mCid.replaceAll("\"", "\"\"");
            mMessageContentType = bundle.getInt("chatmsg_classify_type");

            /**  若 mCId 有值  但是上一次搜索回来的数据<最大数据(一次最多拉取的条数) 则无新数据 */
            if (mLastRequestGetCount != -1 && mLastRequestGetCount < mMaxCount) {
                // -1 means no request has completed yet. Example: if the last batch held 40
                // messages, 40 < 99, so the method returns without requesting again.
                IMLogger.logError(TAG, mLastRequestGetCount + "<" + mMaxCount + "无更多数据");
                return;
            }

            if (TextUtils.isEmpty(mCid)) {
                IMLogger.logError(TAG, "mCId empty");
                return;
            }

            // The loading indicator is hidden only by refreshView or by the failure and error
            // handlers.
            if (getView() != null) {
                getView().showLoading();
            }
            // The first load always searches with an empty keyword.
            getSearchResult("");
        }
    }

    /**
     * 根据类型分别请求文件, 图片视频 , 或者链接/卡片
     */
    public void getSearchResult(String keyword) {

        // If the service is null, no request is made and nothing hides the loading indicator.
        AIMMsgService msgService = AimServiceManager.Companion.getInstance().getMsgService();
        ArrayList<AIMMsgContentFilter> contentFilters = new ArrayList<>();

        // Case 1 returns early into the search-service path. Cases 2 and 3 each add two
        // content-type filters.
        switch (mMessageContentType) {
            case 1:
                searchFileInfo(keyword);
                return;

            // Links plus every custom message. detailCustomResult later keeps only the custom
            // types it accepts.
            case 2: {
                AIMMsgContentFilter msgLinkContentFilter = new AIMMsgContentFilter();
                msgLinkContentFilter.contentType = AIMMsgContentType.CONTENT_TYPE_LINK.getValue();
                contentFilters.add(msgLinkContentFilter);

                AIMMsgContentFilter msgCustomContentFilter = new AIMMsgContentFilter();
                msgCustomContentFilter.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM.getValue();
                contentFilters.add(msgCustomContentFilter);
            }
            break;

            case 3: {
                AIMMsgContentFilter msgImageContentFilter = new AIMMsgContentFilter();
                msgImageContentFilter.contentType = AIMMsgContentType.CONTENT_TYPE_IMAGE.getValue();

                AIMMsgContentFilter msgVideoContentFilter = new AIMMsgContentFilter();
                msgVideoContentFilter.contentType = AIMMsgContentType.CONTENT_TYPE_VIDEO.getValue();

                contentFilters.add(msgImageContentFilter);
                contentFilters.add(msgVideoContentFilter);
            }
            break;

            default:
                break;
        }

        /** 若无初始时间, 则取当前时间 */
        long endTime = mLastMinTime == 0 ? System.currentTimeMillis() : mLastMinTime;

        // Filter built from the collected content types. Case 1 never reaches this point.
        AIMMsgFilter msgFilter = new AIMMsgFilter(contentFilters, true, false);
        if (msgService != null) {
            // Asks for up to mMaxCount local messages ending at endTime. The success callback runs
            // detailResultInfo directly on the callback's thread, and that method posts its own UI
            // work.
            msgService.GetLocalMessages(mCid, endTime, mMaxCount, false, msgFilter, new AIMMsgGetLocalMsgsListener() {
                @Override
                public void OnSuccess(ArrayList<AIMMessage> ArrayList) {
                    detailResultInfo(ArrayList);
                }

                @Override
                public void OnFailure(AIMError AIMError) {
                    // Posted to the main looper because showFailure touches the view.
                    MainLooperHandler.getInstance().post(() -> showFailure(AIMError));
                }

                /** 显示异常 */
                private void showFailure(AIMError AIMError) {
                    // The view may already be gone, in which case the error is dropped silently.
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().showToast(AIMError.reason);
                    }
                }
            });
        }
    }

    /**
     * Shared end point for both fetch paths. A non-empty batch updates the paging state before any
     * filtering, so messages dropped later still count toward the batch size. A null or empty
     * batch renders an empty list.
     */
    private void detailResultInfo(ArrayList<AIMMessage> ArrayList) {

        if (ArrayList != null && ArrayList.size() != 0) {
            mLastRequestGetCount = ArrayList.size();
            // The last element's creation time sets the next end time. Example: 99 messages whose
            // last one was created at 5000 give mLastRequestGetCount 99 and mLastMinTime 4999.
            mLastMinTime = ArrayList.get(mLastRequestGetCount - 1).getCreatedAt() - 1;
            IMLogger.logError(TAG, mMessageContentType + ",mLastMinTime " + mLastMinTime);
            // Image/video models need no sender names, so they are built here without a contact
            // lookup.
            if (mMessageContentType == 3) {
                ArrayList<BaseChatMsgClassifyListModel> list = new ArrayList<>();
                for (AIMMessage item : ArrayList) {
                    /** 放掉不是这个群的消息 */
                    if (!TextUtils.equals(item.cid, mCid)) {
                        continue;
                    }

                    AIMMsgContentType contentType = item.getContent().contentType;
                    BaseChatMsgClassifyListModel model = new BaseChatMsgClassifyListModel();
                    // The model's message id is filled with the creation time, not the message's
                    // mid.
                    model.setMessageId(item.getCreatedAt());
                    if (contentType == AIMMsgContentType.CONTENT_TYPE_IMAGE) {
                        // Images show their own media id as a URL, and videos show their cover
                        // media id.
                        model.setMediaId(MediaIdUtils.toUrl(item.getContent().getImageContent().getMediaId()));
                    } else if (contentType == AIMMsgContentType.CONTENT_TYPE_VIDEO) {
                        model.setMediaId(MediaIdUtils.toUrl(item.getContent().getVideoContent().coverMediaId));
                    }
                    model.setMessage(item);
                    list.add(model);
                }
                refreshView(list);

            } else {
                // Files, links and any other category go through filtering and a sender-name
                // lookup.
                detailCustomResult(ArrayList);
            }
        } else {
            IMLogger.logError(TAG, "empty message");
            // Passing null still hides the loading indicator and renders an empty list.
            refreshView(null);
        }
    }

    /**
     * 搜索当前会话中的文件、文件夹、空间文件消息
     */
    private void searchFileInfo(String keyword) {

        // The IM manager is looked up with the logged-in account id and the auth domain.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        AIMUserId userId = new AIMUserId(userInfo.accountId, AuthService.getInstance().getDomain());

        // Custom-message type names the search is limited to.
        ArrayList<String> types = new ArrayList<>(3);
        types.add("file_msg");
        types.add("folder_msg");
        types.add("space_file_msg");

        ArrayList<AIMMsgContentType> msgContentTypes = new ArrayList<>();
        msgContentTypes.add(AIMMsgContentType.CONTENT_TYPE_CUSTOM);

        ArrayList<String> cids = new ArrayList<>();
        cids.add(mFixedCid);

        // Same end-time rule as the local fetch: the current time until a batch has set
        // mLastMinTime.
        long endTime = mLastMinTime == 0 ? System.currentTimeMillis() : mLastMinTime;
        AIMSearchChatContentParams searchParams =
            new AIMSearchChatContentParams(keyword, 0, mMaxCount, 0L, endTime, true, false, msgContentTypes, null, types, cids, null, null);
        // The request passes the keyword, mMaxCount, endTime, only the custom content type, the
        // three type names and the quote-doubled conversation id.
        AIMManager AIMManager = AIMEngine.GetAIMEngine().GetIMManager(userId);
        // If either the manager or the search service is missing, the method returns silently and
        // the loading indicator stays visible.
        if (AIMManager == null) {
            return;
        }

        AIMSearchService AIMSearchService = AIMManager.GetSearchService();
        if (AIMSearchService == null) {
            return;
        }

        AIMSearchService.SearchChatContent(searchParams, new AIMSearchChatContentListener() {

            @Override
            public void OnSuccess(ArrayList<AIMSearchChatResult> arrayList, int i) {
                // On the main thread, each search result is unwrapped to its message and fed to
                // detailResultInfo, so paging state is updated exactly as in the local-fetch path.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        IMLogger.logError(TAG, "file OnSuccess");
                        ArrayList<AIMMessage> ArrayList = new ArrayList<>();

                        for (int j = 0; j < arrayList.size(); j++) {
                            ArrayList.add(arrayList.get(j).getMessage());
                        }

                        detailResultInfo(ArrayList);
                    }
                });
            }

            @Override
            public void OnFailure(AIMError AIMError) {
                // A failure hides the loading indicator and shows the error's reason as a toast,
                // without rendering.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        IMLogger.logError(TAG, "file OnFailure");
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showToast(AIMError.reason);
                        }
                    }
                });
            }
        });
    }

    /**
     * Narrows the messages for the current category, collects their sender ids and resolves the
     * names asynchronously before building models. Every custom message in file mode is read
     * through getCustomContent.
     */
    private void detailCustomResult(List<AIMMessage> ArrayList) {
        List<AIMMessage> mContentMessages;
        if (mMessageContentType == 1) {
            mContentMessages = new ArrayList<>();
            for (int i = 0; i < ArrayList.size(); i++) {
                int customType = ArrayList.get(i).getContent().getCustomContent().getType();

                /** 只保留文件相关类型的自定义消息 */
                if (customType == 6002 || customType == 6003 ||
                    customType == 6000 || customType == 6008) {
                    mContentMessages.add(ArrayList.get(i));
                }
            }
            IMLogger.logError(TAG, "file onSuccess" + mContentMessages.size());

        } else if (mMessageContentType == 2) {
            mContentMessages = new ArrayList<>();
            for (int i = 0; i < ArrayList.size(); i++) {

                AIMMsgContent content = ArrayList.get(i).getContent();
                // A text message is kept only when Patterns.WEB_URL finds a link somewhere in its
                // trimmed text. Link messages are kept, and custom messages are judged by their custom type.
                if (content.contentType.getValue() == AIMMsgContentType.CONTENT_TYPE_TEXT.getValue()) {
                    /** 筛选文本中包含网址的消息 */
                    String msgText = content.getTextContent().getText().trim();
                    Matcher matcher = Patterns.WEB_URL.matcher(msgText);
                    if (matcher.find()) {
                        mContentMessages.add(ArrayList.get(i));
                    }

                } else if (content.contentType.getValue() == AIMMsgContentType.CONTENT_TYPE_LINK.getValue() ||
                    content.contentType.getValue() == AIMMsgContentType.CONTENT_TYPE_CUSTOM.getValue() &&
                    (content.getCustomContent().getType() == AIMMsgContentType.CONTENT_TYPE_LINK.getValue() ||
                    content.getCustomContent().getType() == 102)) {
                    mContentMessages.add(ArrayList.get(i));
                }
            }
            IMLogger.logError(TAG, "link onSuccess" + mContentMessages.size());
        } else {
            // Categories other than 1 and 2 pass the list through as is. Category 3 never reaches
            // this method.
            mContentMessages = ArrayList;
        }
        // Final reference so the subscriber lambda can capture the filtered list.
        final List<AIMMessage> messages = mContentMessages;
        // One id per message, so repeated senders appear more than once.
        ArrayList<String> userIds = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            userIds.add(messages.get(i).getSender().getUid());
        }

        // Results are observed on the main thread. On success, models are built through setResult.
        // On error, a search-failed toast is shown and loading is hidden, with nothing rendered.
        ContactUtil.listUsersByIds(userIds).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            users -> {
                Map<String, String> map = new HashMap<>();

                // Maps account id to name only for users who sent one of the messages. A repeated
                // sender just overwrites the same key with the same name.
                for (int i = 0; i < messages.size(); i++) {
                    for (User user : users) {
                        /** 发送人ID匹配时记录其姓名 */
                        if (TextUtils.equals(user.accountId, messages.get(i).sender.uid)) {
                            map.put(user.accountId, user.name);
                        }
                    }
                }

                IMLogger.logError(TAG, "getStaff onSuccess" + map.size());
                setResult(messages, map);
            },
            throwable -> {
                if (getView() != null) {
                    IMLogger.logError(TAG, "getStaff onError" + Log.getStackTraceString(throwable));
                    getView().showToast(DinggovAppContext.getApplication().getString(R.string.im_search_failed));
                    getView().hideLoading();
                }
            }
        );
    }

    /**
     * Builds one model per message. In file mode, setFileUrl receives the sender's name,
     * setDownloaded receives the parsed is_delete extension flag and setFileKey receives the
     * formatted size. All other categories build link models.
     */
    private void setResult(List<AIMMessage> mContentMessages, Map<String, String> userNames) {
        ArrayList<BaseChatMsgClassifyListModel> list = new ArrayList<>();

        if (mMessageContentType == 1) {
            /** 遍历文件类型的消息 */
            for (int i = 0; i < mContentMessages.size(); i++) {
                AIMMessage message = mContentMessages.get(i);
                /** 显示内容 */
                FileChatMsgClassifyListModel model = new FileChatMsgClassifyListModel();
                AIMMsgCustomContent content = message.getContent().getCustomContent();

                // The custom payload is parsed as JSON. The extension object of its first
                // attachment supplies any value that the message's own extension map lacks.
                JSONObject parse = (JSONObject)JSON.parse(content.getBinaryData());
                JSONObject extension = ((JSONObject) parse.getJSONArray("attachments").get(0)).getJSONObject("extension");
                int type = content.getType();
                // A folder whose f_name is empty in both places is logged and skipped, so it adds
                // no model.
                if (type == 6002) { // 文件夹
                    String fileName = message.extension.get("f_name");
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = extension.getString("f_name");
                    }
                    if (TextUtils.isEmpty(fileName)) {
                        IMLogger.logError(TAG, "file name is empty:" + message.mid);
                        continue;
                    }
                    model.setFileName(fileName);
                    model.setFileUrl(userNames.get(message.sender.getUid()));
                    model.setLocalPath(IMUtils.getFolderIconUrl());
                    // Boolean.parseBoolean returns true only for "true" in any letter case. A
                    // missing key gives false.
                    model.setDownloaded(Boolean.parseBoolean(message.extension.get("is_delete")));
                    model.setFileKey("");
                    model.setMessageId(message.getCreatedAt());
                    model.setMessage(message);
                } else if (type == 6003 || type == 6008) {
                    // This branch reads the name from the message extension first, then from the
                    // attachment JSON, under the key fileName. The name also chooses the icon.
                    String fileName = message.extension.get("fileName");
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = extension.getString("fileName");
                    }
                    model.setFileName(fileName);
                    model.setFileUrl(userNames.get(message.sender.getUid()));
                    model.setLocalPath(IMUtils.getFileIconUrl(fileName));

                    model.setDownloaded(Boolean.parseBoolean(message.extension.get("is_delete")));
                    // The size string is parsed with StringUtil.parseLong. A missing or empty size
                    // is shown as the formatted value of 0.
                    String fileSize = extension.getString("fileSize");
                    if (!TextUtils.isEmpty(fileSize)) {
                        model.setFileKey(IMUtils.formatFileSize(StringUtil.parseLong(fileSize)));
                    } else {
                        model.setFileKey(IMUtils.formatFileSize(0L));
                    }
                    model.setMessageId(message.getCreatedAt());
                    model.setMessage(message);
                } else {
                    String fileName = extension.getString("f_name");
                    model.setFileName(fileName);
                    model.setFileUrl(userNames.get(message.sender.getUid()));
                    model.setLocalPath(IMUtils.getFileIconUrl(fileName));
                    String fileSize = extension.getString("f_size");
                    if (!TextUtils.isEmpty(fileSize)) {
                        model.setFileKey(IMUtils.formatFileSize(StringUtil.parseLong(fileSize)));
                    } else {
                        model.setFileKey(IMUtils.formatFileSize(0L));
                    }
                    model.setMessageId(message.getCreatedAt());
                    model.setMessage(message);
                }
                list.add(model);
            }
        } else {
            /** 遍历 链接或卡片类型的消息 */
            for (int i = 0; i < mContentMessages.size(); i++) {
                AIMMessage message = mContentMessages.get(i);
                LinkChatMsgClassifyListModel model = new LinkChatMsgClassifyListModel();

                // Text messages kept in link mode always contain a URL match. The first match
                // becomes the title.
                if (message.getContent().contentType.getValue() == AIMMsgContentType.CONTENT_TYPE_TEXT.getValue()) {
                    model.setPureLink(true);
                    /** 从内容中获取网址 */
                    Matcher matcher = Patterns.WEB_URL.matcher(message.getContent().getTextContent().getText());
                    if (matcher.find()) {
                        model.setTitle(matcher.group());
                    }
                    model.setSenderName(userNames.get(message.sender.getUid()));
                    model.setMessageId(message.getCreatedAt());
                    model.setMessage(message);

                } else if (message.getContent().contentType.getValue() == AIMMsgContentType.CONTENT_TYPE_LINK.getValue()) {
                    model.setPureLink(true);
                    model.setTitle(message.getContent().getLinkContent().getUrl());
                    model.setSenderName(userNames.get(message.sender.getUid()));
                    model.setMessageId(message.getCreatedAt());
                    model.setMessage(message);

                } else if (message.getContent().contentType.getValue() == AIMMsgContentType.CONTENT_TYPE_CUSTOM.getValue()) {
                    JSONObject parseObject = (JSONObject)JSON.parse(message.getContent().getCustomContent().getBinaryData());
                    JSONObject jsonObject = (JSONObject) parseObject.getJSONArray("attachments").get(0);
                    /** 内层还有json */
                    JSONObject extension = jsonObject.getJSONObject("extension");
                    String linkTitle = jsonObject.getString("title");
                    String mediaId = jsonObject.getString("mediaid");
                    if (TextUtils.isEmpty(linkTitle)) {
                        linkTitle = jsonObject.getString("url");
                        model.setPureLink(true);
                    }

                    model.setTitle(linkTitle);
                    model.setText(jsonObject.getString("text"));
                    // A value that MediaIdUtils recognises as a media id is converted to a URL.
                    // Any other non-empty value is used as the image URL as it is.
                    if (!TextUtils.isEmpty(mediaId)) {
                        if (MediaIdUtils.isMediaId(mediaId)) {
                            mediaId = MediaIdUtils.toUrl(mediaId);
                        }
                        model.setImageUrl(mediaId);
                    }
                    model.setSourceFrom(extension.getString("source_from"));
                    // The inner extension's source_url is stored in the model's mediaId field.
                    model.setMediaId(extension.getString("source_url"));
                    model.setSenderName(userNames.get(message.sender.getUid()));
                    model.setMessageId(message.getCreatedAt());
                    model.setMessage(message);
                }
                // A message of any other content type still adds a model with none of its fields
                // set.
                list.add(model);
            }
        }
        refreshView(list);
    }

    /**
     * All rendering happens on the main looper. A null list reaches the view as null models, and
     * the view renders that as an empty list.
     */
    private void refreshView(final ArrayList<BaseChatMsgClassifyListModel> data) {

        MainLooperHandler.getInstance().post(() -> {
            if (getView() != null) {
                getView().hideLoading();
            }

            if (getView() != null) {
                ChatMsgClassifyListComponentVO ChatMsgClassifyListComponentVO = new ChatMsgClassifyListComponentVO();
                ChatMsgClassifyListComponentVO.models = data;
                getView().render(ChatMsgClassifyListComponentVO);
            }
        });
    }
}
