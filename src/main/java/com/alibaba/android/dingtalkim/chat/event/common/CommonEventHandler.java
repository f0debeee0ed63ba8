/*
 * Handles common chat events according to the action in event.getData(): opening the chat settings
 * page, filtering messages by the members of the conversation's tag, or dispatching a link from
 * markdown content. Each action first needs an Activity context and a non-empty "cid" parameter.
 * It then loads the Conversation asynchronously through ConversationService and does its real work
 * in the success callback. The tag filter chains two more asynchronous calls, from tag entities to
 * staff ids and from staff ids to user ids, before it opens the conversation search page. Failures
 * go to the trace log, and in the tag flow they are also shown as toasts.
 */
package com.alibaba.android.dingtalkim.chat.event.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.chat.event.CommonEvent;
import com.alibaba.android.dingtalkim.base.chat.handler.IEventHandler;
import com.alibaba.android.dingtalkim.grouptag.GroupTagLemonCSFactory;
import com.alibaba.android.dingtalkim.impls.ConversationNavigator;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.mdrender.util.MdParams;
import com.alibaba.android.dingtalkim.mdrender.util.MdUrlDispatcher;
import com.alibaba.android.dingtalkim.models.idl.TagEntityModel;
import com.alibaba.android.dingtalkim.models.idl.TagEntityObject;
import com.alibaba.android.dingtalkim.models.idl.service.TagIService;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.selrovel.idl.client.ServiceFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonEventHandler implements IEventHandler<CommonEvent> {

    @Override
    public void handleEvent(CommonEvent event) {
        // Checked first because a switch on a null value throws NullPointerException. Actions not
        // listed in the switch are ignored.
        if (event == null || event.getData() == null) {
            return;
        }

        switch (event.getData()) {
            case OPEN_CHAT_SETTING:
                handleOpenChatSetting(event);
                break;
            case TAG_USER_MSG_FILTER:
                handleTagUserMsgFilter(event);
                break;
            case HANDLE_MARKDOWN_URL:
                handleMarkdownUrl(event);
                break;
            default:
                break;
        }
    }

    private void handleTagUserMsgFilter(CommonEvent event) {

        final Context context = event.getContext();

        // The Activity is needed later both to wrap the callbacks and as the source of the
        // navigation.
        if (!(context instanceof Activity)) {
            return;
        }

        // A missing or empty conversation id ends the flow silently.
        String conversationId = (String) event.getParams().get("cid");

        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        ConversationService service = IMEngine.getIMService(ConversationService.class);
        // getConversation reports through onSuccess or onException; progress updates are ignored
        // in all three flows.
        service.getConversation(new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation object, int progress) {
                onConversationProgress(object, progress);
            }

            @Override
            public void onSuccess(Conversation result) {
                onConversationLoaded(result);
            }

            private void onConversationProgress(final Conversation result, final int progress) {
            }

            private void onConversationLoaded(final Conversation conversation) {

                // A conversation that did not resolve ends the flow without a toast or log.
                if (null == conversation) {
                    return;
                }

                // Only a conversation whose extension yields a tag can be filtered; any other
                // conversation stops here with no message.
                if (GroupTagLemonCSFactory.getInstance().getTagFromMap(conversation.extension()) == null) {
                    return;
                }

                // This org id scopes both the tag entity listing and the staff-to-user id
                // conversion below.
                final long orgId = ConversationUtils.getOrgId(conversation);
                TagIService tagService = (TagIService) ServiceFactory.get(TagIService.class);

                // Handles the result of the entity listing and is wrapped through DoraemonTools
                // with the Activity. It receives the List<TagEntityObject> produced by convertDo
                // below.
                ApiEventListener listener = DoraemonTools.getThread().newCallback(new ApiEventListener() {
                    @Override
                    public void onDataReceived(Object result) {
                        handleTagEntities((List<TagEntityObject>) result);
                    }

                    private void handleTagEntities(final List<TagEntityObject> dataList) {
                        // Null also covers an empty RPC result, because convertDo turns an empty
                        // model list into null; both cases show the empty-tag toast.
                        if (dataList == null || dataList.size() == 0) {
                            AndTools.showToast(R.string.dt_im_education_get_tag_entity_emty);
                            return;
                        }

                        if (conversation != null) {
                            List<Long> staffIds = new ArrayList<Long>();
                            // The LinkedHashSet drops duplicate staff ids and keeps the order they
                            // were first seen; null entries and null staff ids are skipped.
                            // Example: entities with staff ids 7, 3 and 7, plus one null entity,
                            // give staffIds [7, 3].
                            Set<Long> tmpIds = new LinkedHashSet<Long>(staffIds.size());
                            for (TagEntityObject entityObj : dataList) {
                                if (entityObj != null && entityObj.staffId != null) {
                                    tmpIds.add(entityObj.staffId);
                                }
                            }
                            // When no entity carried a staff id, the else branch shows the
                            // empty-tag toast and the contact service is not called.
                            if (tmpIds.size() > 0) {
                                staffIds.addAll(tmpIds);

                                ApiEventListener runnable = new ApiEventListener() {

                                    @Override
                                    public void onDataReceived(Object result) {
                                        handleUidList((List<Long>) result);
                                    }

                                    private void handleUidList(final List<Long> uids) {
                                        // A null or empty user id list shows the same empty-tag
                                        // toast and skips navigation.
                                        if (uids == null || uids.size() == 0) {
                                            AndTools.showToast(R.string.dt_im_education_get_tag_entity_emty);
                                            return;
                                        }

                                        ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                                                .from(context).to("https://qr.dingtalk.com/page/conversation_search.html", new IntentRewriter() {
                                            @Override
                                            public Intent onIntentRewrite(Intent intent) {
                                                // The search page receives the conversation with its
                                                // id and type, a flag to start searching at once,
                                                // and the user ids to search for as a Serializable
                                                // extra.
                                                intent.putExtra("conversation_id", conversation.conversationId());
                                                intent.putExtra("conversation", conversation);
                                                intent.putExtra("conversation_type", conversation.type());
                                                intent.putExtra("intent_key_auto_search", true);
                                                intent.putExtra("intent_key_auto_search_ids", (Serializable) uids);
                                                return intent;
                                            }
                                        });

                                    }

                                    // A failed id conversion shows the failure toast and logs the
                                    // error code and reason.
                                    @Override
                                    public void onException(String code, String reason) {
                                        AndTools.showToast(R.string.dt_im_education_get_tag_entity_fail);
                                        TraceUtils.logTraceError("im", null, StringUtils.concat(
                                                "tagUserMsgFilter-->getUidListByOrgIdAndStaffId exception, code:  ", code,
                                                ", msg:", reason));
                                    }

                                    @Override
                                    public void onProgress(Object data, int progress) {

                                    }
                                };

                                // Runs only with a non-empty, de-duplicated staff id list, and its
                                // listener is wrapped with the Activity like the outer listener.
                                ContactInterface.getInterfaceImpl().getUidListByOrgIdAndStaffId(
                                        orgId, staffIds, DoraemonTools.newCallback(runnable, ApiEventListener.class, (Activity) context));
                            } else {
                                AndTools.showToast(R.string.dt_im_education_get_tag_entity_emty);
                            }
                        }
                    }

                    // A failed entity listing shows the failure toast and logs the error code and
                    // reason.
                    @Override
                    public void onException(String code, String reason) {
                        AndTools.showToast(R.string.dt_im_education_get_tag_entity_fail);
                        TraceUtils.logTraceError("im", null, StringUtils.concat(
                                "tagUserMsgFilter-->listEntities exception, code:  ", code,
                                ", msg:", reason));
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }
                }, ApiEventListener.class, (Activity) context);

                // 调用接口获取标签下所有成员的staffIds
                tagService.listEntities(
                        orgId,
                        GroupTagLemonCSFactory.getInstance().getTagFromMap(conversation.extension()).tagId,
                        ConversationUtils.getTagEntityScope(conversation),
                        2,
                        new RPCRequsetHandlerExt<List<TagEntityModel>, List<TagEntityObject>>(listener) {

                            // Converts the raw models before they reach the listener. A null or
                            // empty result becomes null, so handleTagEntities treats both the same
                            // way.
                            @Override
                            public List<TagEntityObject> convertDo(
                                    List<TagEntityModel> apiResult) {
                                return apiResult != null && apiResult.size() > 0 ?
                                        TagEntityObject.fromModels(apiResult) : null;
                            }
                        });
            }

            // A failed conversation lookup is only logged; this flow shows no toast at this stage.
            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(
                        "tagUserMsgFilter-->getConversation exception, code:  ", code,
                        ", msg:", reason));
            }
        }, conversationId);
    }

    private void handleOpenChatSetting(CommonEvent event) {
        final Context context = event.getContext();

        if (!(context instanceof Activity)) {
            return;
        }

        // These are the same preconditions as the other actions, and params is also checked for
        // null before "cid" is read.
        if (event.getParams() == null) {
            return;
        }

        String conversationId = (String) event.getParams().get("cid");

        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        ConversationService service = IMEngine.getIMService(ConversationService.class);
        service.getConversation(new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation object, int progress) {
                onConversationProgress(object, progress);
            }

            @Override
            public void onSuccess(Conversation result) {
                onConversationLoaded(result);
            }

            private void onConversationProgress(final Conversation result, final int progress) {
            }

            private void onConversationLoaded(final Conversation result) {

                if (result == null) {
                    return;
                }

                // Records the settings click with type "mtm" when the conversation type is 2, and
                // with "oto" for every other type.
                if (result.type() == 2) {
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "mtm");
                    DoraemonTools.getStatistics().ctrlClicked("chat_setting_set_click", args);
                } else {
                    Map<String, String> args = new HashMap<>();
                    args.put("type", "oto");
                    DoraemonTools.getStatistics().ctrlClicked("chat_setting_set_click", args);
                }

                // The URL from ConversationUtils is the default, and either of two fixed pages can
                // replace it.
                String url = ConversationUtils.getSettingUrl(result);
                // The file-helper check comes first. A file-helper conversation uses its own
                // settings page unless those settings are disabled, and in that case it falls
                // through to the tag check. Tags 5, 24 and 12 select the public settings page.
                if (ConversationUtils.isFileHelper(result)
                        && !ConversationUtils.isFileHelperSettingsDisabled()) {
                    url = "https://qr.dingtalk.com/fileshelper/settings.html";
                } else if (result.tag() == 5L ||
                        result.tag() == 24L ||
                        result.tag() == 12L) {
                    url = "https://qr.dingtalk.com/conversation/public_settings.html";
                }
                // Opens the settings page with the URL left by the checks above and with the
                // loaded conversation.
                ConversationNavigator.openSettings((Activity) context, url, result, null);
            }

            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(
                        "openChatSetting-->getConversation exception, code:  ", code,
                        ", msg:", reason));
            }
        }, conversationId);
    }

    private void handleMarkdownUrl(CommonEvent event) {
        final Context context = event.getContext();

        if (!(context instanceof Activity)) {
            return;
        }

        if (event.getParams() == null) {
            return;
        }

        final String conversationId = (String) event.getParams().get("cid");

        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        ConversationService service = IMEngine.getIMService(ConversationService.class);
        service.getConversation(new Callback<Conversation>() {
            @Override
            public void onProgress(Conversation object, int progress) {
                onConversationProgress(object, progress);
            }

            @Override
            public void onSuccess(Conversation result) {
                onConversationLoaded(result);
            }

            private void onConversationProgress(final Conversation result, final int progress) {
            }

            private void onConversationLoaded(final Conversation conversation) {

                // In this flow a null conversation is logged, not just skipped.
                if (conversation == null) {
                    TraceUtils.logTraceError("im", null,
                            StringUtils.concat("handleMdUrl-->Conversation is null"));
                    return;
                }

                // The url and mid parameters are read from the same params map, but only after the
                // conversation has loaded.
                String mdUrl = (String) event.getParams().get("url");

                // An empty url stops the flow silently, with no log.
                if (TextUtils.isEmpty(mdUrl)) {
                    return;
                }

                // mid is optional. An empty value gives message id -1; any other value is
                // converted with ConvertVoUtil.toLong, so "42" becomes 42.
                String msgId = (String) event.getParams().get("mid");

                // Dispatches in mode 1 with the conversation, message id and url text. The
                // listener only logs when the dispatcher reports the url was not dispatched, and
                // it ignores the error code.
                MdUrlDispatcher.dispatch(new MdParams.Builder(context)
                        .setConversation(conversation)
                        .setMessageId(TextUtils.isEmpty(msgId) ? -1L : ConvertVoUtil.toLong(msgId))
                        .setText(mdUrl)
                        .setMode(1)
                        .setDispatchListener(new MdUrlDispatcher.DispatchResultListener() {
                            @Override
                            public void onDispatchResult(int errorCode, boolean dispatched) {
                                if (dispatched == false) {
                                    TraceUtils.logTraceError("im", null,
                                            StringUtils.concat("handleMdUrl-->dispatchMdUrl fail"));
                                }
                            }
                        }).build());
            }

            // A failed conversation lookup is logged and nothing is dispatched.
            @Override
            public void onException(String code, String reason) {
                TraceUtils.logTraceError("im", null, StringUtils.concat(
                        "handleMdUrl-->getConversation exception, code:  ", code,
                        ", msg:", reason));
            }
        }, conversationId);
    }
}
