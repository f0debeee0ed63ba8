/*
 * Sends ding operations to the server and reads ding data back, all through asynchronous calls on
 * the NetworkService from BundlePlatform. Each method builds a NetworkRequest, sends it, and wraps
 * the caller's callback in an adapter that logs failures and turns the response into the caller's
 * result type. The list, read-detail and detail queries then make a second asynchronous call to
 * DingContactUtil.fetchUsers to add creator avatars or user records before calling back.
 * sendDingWithData sends nothing itself: it checks a JSON payload from a JS API call, then opens
 * the "/ding/create" route through ARouter. The class holds no per-instance state, so the methods
 * are independent of each other and of call order.
 */
package com.alibaba.taurus.ding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.ding.core.R;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.ding.inter.DingInnerService;
import com.alibaba.taurus.ding.model.createding.DingReadInfoModel;
import com.alibaba.taurus.ding.model.dinglist.DingListInfo;
import com.alibaba.taurus.ding.model.dinglist.DingReadInfo;
import com.alibaba.taurus.ding.model.jsapi.JsApiDingModel;
import com.alibaba.taurus.ding.utils.DingContactUtil;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.model.ding.DingListModel;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.alibaba.taurus.im.base.model.ding.DingReadCountInfo;
import com.alibaba.taurus.im.base.model.ding.DingReadUnreadModel;
import com.alibaba.taurus.im.base.model.ding.DingSendModel;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.user.interfaze.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each method looks up its services from BundlePlatform on every call and keeps no references
 * between calls.
 */
public class DingInnerServiceImpl implements DingInnerService {
    private static final String TAG = "DingInnerServiceImpl";

    public DingInnerServiceImpl() {
    }

    @Override
    public void sendDing(DingSendModel param, BaseServiceCallBack<Boolean> callback) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        // Blanks the creator's avatar before the creator is serialized, so the request carries an
        // empty avatar. This writes to the caller's model object, and the change stays after the
        // call.
        param.creator.avatar="";
        request.setPath("/gov/ding/send.json")
                .addParam("creator", JSON.toJSONString(param.creator))
                .addParam("receivers", JSON.toJSONString(param.receiverList))
                .addParam("notifyType", param.notifyType)
                .addParam("body", param.dingBody)
                .addParam("bodyType", param.bodyType)
                .addParam("source", JSON.toJSONString(param.source))
                .addParam("textType", param.textType)
                .addParam("dingBody", param.newDingBody)
                .addParam("dingBodyContentType", param.newDingBodyContentType)
                .addParam("dingBodyTextType", param.newDingTextType)
                .addLongParam("scheduleTime", param.scheduleTime)
                .addParam("additionalTypes", JSON.toJSONString(param.additionalTypes))
                .addParam("scene", param.scene)
                .addLongParam("remindTime", param.remindTime)
                .addParam("remindType", param.remindType);
        // dingId and urge are sent only when dingId is non-empty. For example, dingId "d1" adds
        // dingId=d1 plus urge as its string form, while a null or "" dingId leaves both out.
        if (!TextUtils.isEmpty(param.dingId)) {
            request.addParam("dingId", param.dingId);
            request.addParam("urge", String.valueOf(param.urge));
        }

        // The reply is read as a String and its content is ignored. Any successful reply is
        // reported as true.
        networkService.sendAsync(request.build(), String.class, new BaseServiceCallBack<String>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "send:" + errorMessage.errorCode + ", " + errorMessage.errorMsg);
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    @Override
    public void saveDraft(DingSendModel param, BaseServiceCallBack<Boolean> callback) {

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        String baseUrl = configService.getEnvConfig().getUrlByType(2);
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();


        // modifyType and requireNotify go with the edited receivers and bodies. Creator, source,
        // schedule and remind fields are not sent on this path.
        request.setBaseUrl(baseUrl)
                .setPath("/ding/modify")
                .addParam("dingId", param.dingId)
                .addParam("receivers", JSON.toJSONString(param.receiverList))
                .addParam("notifyType", param.notifyType)
                .addParam("body", param.dingBody)
                .addParam("dingBody", param.newDingBody)
                .addParam("dingBodyContentType", param.newDingBodyContentType)
                .addBooleanParam("requireNotify", param.requireNotify)
                .addParam("modifyType", param.modifyType)
                .addParam("dingBodyTextType", param.newDingTextType);

        // The reply is parsed as Boolean and passed through unchanged, so the caller may get false
        // or null here, not only true. With no callback, the result is only logged.
        networkService.sendAsync(request.build(), Boolean.class, new BaseServiceCallBack<Boolean>() {

            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "modifyDing:" + errorMessage.errorCode + ", " + errorMessage.errorMsg);
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(Boolean data) {
                if (callback != null) {
                    callback.onSuccess(data);
                } else {
                    DingLogger.logError(TAG, "modifyDing:callback is null,result:" + data);
                }
            }
        });
    }

    @Override
    public void resendDing(DingSendModel param, BaseServiceCallBack<Boolean> callback) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        // The avatar is cleared on the caller's creator object before serialization, exactly as in
        // sendDing.
        param.creator.avatar="";

        request.setPath("/ding/isv/send.json")
                .addParam("creator", JSON.toJSONString(param.creator))
                .addParam("receivers", JSON.toJSONString(param.receiverList))
                .addParam("notifyType", param.notifyType)
                .addParam("body", param.dingBody)
                .addParam("bodyType", param.bodyType)
                .addParam("source", JSON.toJSONString(param.source))
                .addParam("textType", param.textType)
                .addParam("dingBody", param.newDingBody)
                .addParam("dingBodyContentType", param.newDingBodyContentType)
                .addParam("dingBodyTextType", param.newDingTextType)
                .addLongParam("scheduleTime", param.scheduleTime)
                .addParam("additionalTypes", JSON.toJSONString(param.additionalTypes))
                .addParam("tenantId", LoginManager.getInstance().getRefreshToken())
                .addParam("scene", param.scene);

        // Same rule as sendDing: dingId and urge are added only for a non-empty dingId.
        if (!TextUtils.isEmpty(param.dingId)) {
            request.addParam("dingId", param.dingId);
            request.addParam("urge", String.valueOf(param.urge));
        }

        networkService.sendAsync(request.build(), String.class, new BaseServiceCallBack<String>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "sendDing4JsApiV2:" + errorMessage.errorCode + ", " + errorMessage.errorMsg);
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // The raw reply string is logged at error level before true is reported.
                    DingLogger.logError(TAG, "sendDing4JsApiV2:" + data);
                    callback.onSuccess(true);
                }
            }
        });
    }

    @Override
    public void revokeDing(String lastCursor, BaseServiceCallBack<Boolean> callback) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        if (null == networkService) {
            return;
        }

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setPath("/ding/markReadAll")
                .addParam("accountId", lastCursor)
                .build();
        // The Boolean in the reply is ignored, and any successful reply is reported as true.
        networkService.sendAsync(networkRequest, Boolean.class, new BaseServiceCallBack<Boolean>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "markRead:" + errorMessage.errorCode + ", " + errorMessage.errorMsg);
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(Boolean data) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    @Override
    public void confirmDing(String lastCursor, BaseServiceCallBack<Boolean> callback) {
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        if (null == networkService) {
            return;
        }

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setPath("/ding/comment/markReadAll")
                .addParam("accountId", lastCursor)
                .build();
        networkService.sendAsync(networkRequest, Boolean.class, new BaseServiceCallBack<Boolean>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "markReadALLDingComment:" + errorMessage.errorCode + ", " + errorMessage.errorMsg);
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(Boolean data) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    @Override
    public void queryDingList(String tab, String startCursor, String direction, BaseServiceCallBack<DingListModel> callback) {
        DingLogger.logWarn(TAG, "queryDingList:begin");
        // A null callback ends the call before any request is sent.
        if (callback == null) {
            return;
        }

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.setPath("/ding/query/list.json")
                .addParam("tab", tab)
                .addParam("startCursor", startCursor)
                .addParam("direction", direction)
                .addParam("pageSize", "20");

        networkService.sendAsync(request.build(), DingListModel.class, new BaseServiceCallBack<DingListModel>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "queryDingList:" + errorMessage.errorCode + ", " + errorMessage.errorMsg);
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(DingListModel data) {
                // A null reply is turned into an empty DingListModel, so the caller still gets
                // onSuccess rather than an error.
                if (data == null) {
                    DingLogger.logError(TAG, "queryDingList: data is empty");
                    callback.onSuccess(new DingListModel());
                    return;
                }

                List<DingListInfo> dingListInfos = data.dingList;
                // A page with no dingList is delivered as is, and no contact lookup is made.
                if (dingListInfos == null) {
                    callback.onSuccess(data);
                    return;
                }

                // Creator ids are collected in list order, with duplicates kept. A page with two
                // dings from "u1" and one from "u2" yields [u1, u1, u2].
                List<String> staffIdList = new ArrayList<>(dingListInfos.size());
                for (DingListInfo info : dingListInfos) {
                    staffIdList.add(info.creator.userId);
                }
                // Every returned User is compared with every ding, so one User whose accountId is
                // "u1" sets the avatar on both "u1" dings. Dings whose creator is not returned
                // keep their current avatar.
                DingContactUtil.fetchUsers(staffIdList).subscribe(
                        dingCreatorList -> {
                            for (User dingCreator : dingCreatorList) {
                                for (DingListInfo info : dingListInfos) {
                                    if (info.creator.userId.equals(dingCreator.accountId)) {
                                        info.creator.avatar=(dingCreator.avatar);
                                    }
                                }
                            }
                            callback.onSuccess(data);
                            DingLogger.logWarn(TAG, "queryDingList:end");
                        },
                        e -> {
                            // If the contact lookup fails, the page is still delivered without
                            // avatars, so list loading does not fail because of contact errors.
                            DingLogger.logInfoWithThrowable(TAG, "queryDingList#getStaffList:", e);
                            callback.onSuccess(data);
                            DingLogger.logWarn(TAG, "queryDingList:end");
                        }
                );
            }
        });
    }

    @Override
    public void queryDingDetail(String dingId, BaseServiceCallBack callback) {

        if (callback == null) {
            return;
        }

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.setPath("/gov/ding/readList.json")
                .addParam("dingId", dingId);
        networkService.sendAsync(request.build(), DingReadUnreadModel.class, new BaseServiceCallBack<DingReadUnreadModel>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "queryDingReadInfo:" + errorMessage.errorCode + ", " + errorMessage.errorMsg);
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(DingReadUnreadModel data) {
                // A null reply yields a new, unfilled DingReadInfoModel instead of an error.
                if (data == null) {
                    DingLogger.logError(TAG, "queryDingReadInfo: data is empty");
                    callback.onSuccess(new DingReadInfoModel());
                    return;
                }

                // accountIds holds read ids followed by unread ids, so all users come from a
                // single fetchUsers call. The two side lists remember which group each id came
                // from.
                List<String> accountIds = new ArrayList<>();
                List<String> readAccountIds = new ArrayList<>();
                List<String> unReadAccountIds = new ArrayList<>();

                if (data.readList != null) {
                    for (DingModel.Target reader : data.readList) {
                        accountIds.add(reader.userId);
                        readAccountIds.add(reader.userId);
                    }
                }

                if (data.unreadList != null) {
                    for (DingModel.Target reader : data.unreadList) {
                        accountIds.add(reader.userId);
                        unReadAccountIds.add(reader.userId);
                    }
                }

                // Each returned User is placed by accountId membership. A user whose id is in both
                // groups lands in both lists, and an id with no returned User appears in neither.
                // contains() is a linear scan, so sorting costs users times ids.
                DingContactUtil.fetchUsers(accountIds)
                        .subscribe(
                                userModels -> {
                                    DingReadInfoModel model = new DingReadInfoModel();
                                    model.readList = new ArrayList<>();
                                    model.unreadList = new ArrayList<>();
                                    for (User userContact : userModels) {
                                        if (readAccountIds.contains(userContact.accountId)) {
                                            model.readList.add(userContact);
                                        }

                                        if (unReadAccountIds.contains(userContact.accountId)) {
                                            model.unreadList.add(userContact);
                                        }
                                    }
                                    callback.onSuccess(model);
                                },
                                e -> {
                                    // A failed lookup still calls onSuccess, with a new, unfilled
                                    // model, so the caller never sees the partial data.
                                    DingLogger.logError(TAG, "getStaffByAccountIds:" + e);
                                    callback.onSuccess(new DingReadInfoModel());
                                }
                        );
            }
        });
    }

    @Override
    public void queryReadCounts(String startCursor, int pageSize, BaseServiceCallBack<List<DingReadCountInfo>> callback) {
        if (callback == null) {
            return;
        }

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.setPath("/gov/ding/batchLoad.json")
                .addParam("startCursor", TextUtils.isEmpty(startCursor)?"":startCursor)
                .addParam("pageSize", pageSize==0?"20": String.valueOf(pageSize));
        networkService.sendAsync(request.build(), DingReadInfo.class, new BaseServiceCallBack<DingReadInfo>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "queryDingReadCountInfo: data is empty");
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(DingReadInfo data) {
                // Both a null reply and a reply with a null data list give an empty list, so the
                // caller can iterate without checking for null.
                if (null == data || null == data.data) {
                    DingLogger.logError(TAG, "queryDingReadCountInfo: data is empty");
                    callback.onSuccess(new ArrayList<>(0));
                    return;
                }

                callback.onSuccess(data.data);
            }
        });
    }

    @Override
    public void markDingRead(String dingId, BaseServiceCallBack<Boolean> callback) {
        if (callback == null || TextUtils.isEmpty(dingId)) {
            return;
        }

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.setPath("/ding/withdrawn")
                .addParam("dingId", dingId);
        networkService.sendAsync(request.build(), String.class, new BaseServiceCallBack<String>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "queryDingReadCountInfo: data is empty");
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void closeDing(String dingId, BaseServiceCallBack<Boolean> callback) {
        if (callback == null || TextUtils.isEmpty(dingId)) {
            return;
        }

        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.setPath("/ding/markDeleted")
                .addParam("dingId", dingId);
        networkService.sendAsync(request.build(), String.class, new BaseServiceCallBack<String>() {
            @Override
            public void handleError(BaseErrorMessage errorMessage) {
                DingLogger.logError(TAG, "queryDingReadCountInfo: data is empty");
                callback.handleError(errorMessage);
            }

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    @Override
    public void queryDing(String userId, BaseServiceCallBack<DingModel> callback) {
        if (callback == null || TextUtils.isEmpty(userId)) {
            return;
        }

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        configService.getEnvConfig().getUrlByType(2);
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder request = new NetworkRequest.Builder();
        request.setPath("/ding/getDetail").addParam("dingId", userId);
        networkService.sendAsync(request.build(), DingModel.class, new BaseServiceCallBack<DingModel>() {
            @Override
            public void handleError(BaseErrorMessage errorMessages) {
                DingLogger.logError(TAG, "queryDingReadCountInfo: data is empty");
                callback.handleError(errorMessages);
            }

            @Override
            public void onSuccess(DingModel data) {
                // A null detail is reported as an error with code "-1" and the app's im_data_error
                // string, not as an empty model.
                if (data == null) {
                    DingLogger.logError(TAG, "dingdetail: data is empty");
                    callback.handleError(new BaseErrorMessage("-1", DinggovAppContext.getApplication().getString(R.string.im_data_error)));
                    return;
                }

                // Any exception thrown while this block runs, such as a null creator or creator
                // userId, is turned into the same "-1" error as a null reply.
                try {
                    // isSent is true when the creator's userId equals the string LoginManager
                    // returns from getAccessToken(). For a ding the current account did not send,
                    // readStatus is copied from the first receiver when receivers is non-empty,
                    // and otherwise keeps the server's value.
                    data.isSent =  data.creator.userId.equals(LoginManager.getInstance().getAccessToken());
                    if (!data.isSent) {
                        data.readStatus = CollectionUtils.isEmpty(data.receivers) ? data.readStatus : data.receivers.get(0).readStatus;
                    }

                    List<String> staffIdList = new ArrayList<>();
                    staffIdList.add(data.creator.userId);
                    // Only the creator's id is looked up. A failed lookup still delivers the
                    // detail, without the avatar being updated.
                    DingContactUtil.fetchUsers(staffIdList).subscribe(
                            dingCreatorList -> {
                                for (User dingCreator : dingCreatorList) {
                                    if (data.creator.userId.equals(dingCreator.accountId)) {
                                        data.creator.avatar=(dingCreator.avatar);
                                    }
                                }
                                callback.onSuccess(data);
                            },
                            e -> {
                                DingLogger.logInfoWithThrowable(TAG, "dingdetail#getStaffList:", e);
                                callback.onSuccess(data);
                            }
                    );
                } catch (Exception e) {
                    callback.handleError(new BaseErrorMessage("-1", DinggovAppContext.getApplication().getString(R.string.im_data_error)));
                    DingLogger.logError(TAG, "dingdetail: json parse to object error:");
                }
            }
        });
    }

    @Override
    public void sendDingWithData(Context context, JSONObject param, BaseServiceCallBack<JSONObject> callback, int sendIdentity) {

        // Any exception during parsing or building, such as a "users" value that is not a valid
        // JSON string array, is caught and reported as "param error!".
        try {
            String sourceType = "text";
            List<String> userIds = JSON.parseArray(param.optString("users"), String.class);
            String text = param.optString("text");
            String alertType = param.optString("alertType");

            if (!param.isNull("bizType")) {
                param.optInt("bizType");
            }

            if (!param.isNull("alertDate")) {
                JSONObject date = param.optJSONObject("alertDate");
                if (null != date) {
                    com.alibaba.fastjson.JSONObject reminder = new com.alibaba.fastjson.JSONObject();
                    reminder.put("format", date.optString("title"));
                    reminder.put("value", date.optString("url"));
                }
            }

            String corpId = param.optString("corpId");
            // Only type 0 and type 2 pass. Because optInt returns 0 for a missing key, a payload
            // with no "type" is treated as type 0.
            int contentType = param.optInt("type");
            if (contentType != 2 && contentType != 0) {
                callback.handleError(buildErrorMessage("2", "param error"));
                return;
            }

            boolean disableSelectUser = param.optBoolean("disableSelectUser");
            boolean disableEditText = param.optBoolean("disableEditText");

            // When the user picker is disabled, the "users" list must be non-empty, since the
            // receivers cannot be chosen later. This check also keeps userIds non-null for the
            // receiver-type choice below.
            if (disableSelectUser && (userIds == null || userIds.size() == 0)) {
                callback.handleError(buildErrorMessage("2", " users can't be empty"));
                return;
            }
            JsApiDingModel jsApiDingModel = new JsApiDingModel(userIds, corpId, alertType + "", text, 0);

            JSONObject attachment = null;
            //urlDing
            if (contentType == 2) {
                // Type 2 needs an "attachment" object. Its bizName, title, url, image and text
                // must each be non-empty and must not be only whitespace. urlPc is optional.
                attachment = param.optJSONObject("attachment");
                if (null == attachment) {
                    callback.handleError(buildErrorMessage("2", "attachent can't be empty"));
                    return;
                }
                String bizName = attachment.optString("bizName");
                String title = attachment.optString("title");
                String url = attachment.optString("url");
                String urlPC = attachment.optString("urlPc");
                String image = attachment.optString("image");
                String attchtext = attachment.optString("text");
                if (TextUtils.isEmpty(bizName) || TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || TextUtils.isEmpty(image) || TextUtils.isEmpty(attchtext)) {
                    callback.handleError(buildErrorMessage("2", "attachment param can't be empty"));
                    return;
                }

                if (bizName.trim().length() == 0 || title.trim().length() == 0 || url.trim().length() == 0 || image.trim().length() == 0 || attchtext.trim().length() == 0) {
                    callback.handleError(buildErrorMessage("2", "attachment param can't be blank"));
                    return;
                }

                // In this branch the top-level text is checked only for trimmed length and by
                // DingUtils.checkDingguard. An empty text is accepted here, unlike in the type 0
                // branch.
                if (text.trim().length() > 5000) {
                    callback.handleError(buildErrorMessage("2", "text length > 5000"));
                    return;
                }
                // The payload is rejected whenever DingUtils.checkDingguard returns true for the
                // text.
                if (DingUtils.checkDingguard(text)) {
                    callback.handleError(buildErrorMessage("2", "text can't contain sensitive words"));
                    return;
                }


                // Length limits are measured after trimming: bizName and title allow up to 50
                // characters, and the attachment text up to 500. A 51-character title is rejected,
                // while 50 characters passes.
                if (bizName.trim().length() > 50) {
                    callback.handleError(buildErrorMessage("2", "attachent bizName length > 50"));
                    return;
                }

                if (title.trim().length() > 50) {
                    callback.handleError(buildErrorMessage("2", "attachent title length > 50"));
                    return;
                }

                if (attchtext.trim().length() > 500) {
                    callback.handleError(buildErrorMessage("2", "attachent text length > 500"));
                    return;
                }

                // The five fields are joined with no separator and checked once, so a match that
                // spans two fields, such as the end of title plus the start of url, is also
                // caught. image is not part of this check.
                StringBuilder builder = new StringBuilder();
                builder.append(bizName).append(title).append(url).append(urlPC).append(attchtext);
                if (DingUtils.checkDingguard(builder.toString())) {
                    callback.handleError(buildErrorMessage("2", "attachment param contain sensitive words"));
                    return;
                }

                // Attaches the URL card built from the checked attachment fields and marks the
                // content type as "URL" for the create screen.
                jsApiDingModel.setVo(new URLDing(bizName, title, "", text, image, attchtext, url, urlPC, ""));
                sourceType = "URL";
            } else if (contentType == 1) {
                sourceType = "picture";
            } else {
                // Type 0 requires a non-empty text of at most 5000 characters after trimming. The
                // text must also not be flagged by DingUtils.checkDingguard.
                if (TextUtils.isEmpty(text)) {
                    callback.handleError(buildErrorMessage("2", "text can't be empty"));
                    return;
                }
                if (text.trim().length() > 5000) {
                    callback.handleError(buildErrorMessage("2", "text length > 5000"));
                    return;
                }
                if (DingUtils.checkDingguard(text)) {
                    callback.handleError(buildErrorMessage("2", "text can't contain sensitive words"));
                    return;
                }
            }
            jsApiDingModel.setEnableChooseReceiver(!disableSelectUser);
            jsApiDingModel.setEnableEditText(!disableEditText);
            // receiverType is 2 when the picker is enabled. When the picker is disabled, it is 1
            // for more than one preset user and 0 for exactly one, so users ["a", "b"] give 1 and
            // ["a"] gives 0.
            int receiverType = 0;
            if (!disableSelectUser) {
                receiverType = 2;
            } else {
                if (userIds.size() > 1) {
                    receiverType = 1;
                } else {
                    receiverType = 0;
                }
            }

            jsApiDingModel.setReceiverType(receiverType);
            jsApiDingModel.setSendIdentity(sendIdentity);


            // The create route reads these three extras: the serialized JsApiDingModel, the
            // content type ("text" or "URL") under "DingContentType", and "JsApi" under
            // "DingSourceType".
            Bundle extras = new Bundle();
            extras.putSerializable("JsApiDingModel", jsApiDingModel);
            extras.putString("DingContentType", sourceType);
            extras.putString("DingSourceType", "JsApi");
            ARouter.getInstance()
                    .build("/ding/create")
                    .with(extras)
                    .navigation(context);

        } catch (Exception e) {
            callback.handleError(buildErrorMessage("2", "param error!"));
            DingLogger.logDebug(TAG, "isv create ding -- param error");
        }
    }

    /**
     * Every error built in sendDingWithData goes through here with code "2", so callers can tell
     * payload check failures from server errors by that code.
     */
    private BaseErrorMessage buildErrorMessage(String errorCode, String errorMessage) {
        return new BaseErrorMessage(errorCode, errorMessage);
    }
}
