/*
 * Drives the conversation settings screen: each public method reads the held Conversation, calls a
 * conversation, space or RPC service, and pushes the outcome into the View. On failure several
 * handlers pass the negated requested value back to the view to restore the switch's previous
 * state, and they toast or trace the error. Changing group-id searchability is a chain: a one-time
 * confirmation may stop the flow, then a group id is generated if none exists, and only then is
 * searchability updated. setConversation and updateConversation can swap the conversation at any
 * time, and callbacks read the field when they run, not when they were created.
 */
package com.alibaba.android.dingtalkim.setting;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils;
import com.alibaba.android.dingtalkim.rpc.GroupBillServiceAPIImpl;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupManageFullFlowStatistics;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Member;

import java.util.Map;

public class ConversationSettingPresenter implements ConversationSettingContract.Presenter {

    private static final String TAG = "ConversationSettingPresenter";

    private Conversation conversation;
    private final ConversationSettingContract.View view;

    public ConversationSettingPresenter(Conversation conversation, ConversationSettingContract.View view) {
        this.conversation = conversation;
        this.view = view;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Only some methods use this guard. setAtAllEnabled and setSyncFilesToSpaceStatus check
     * neither field, and setGroupReceivingSwitch checks only the conversation.
     */
    private boolean isUnavailable() {
        return (this.conversation == null || this.view == null);
    }

    @Override
    public void updateConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void loadGroupInfo(Member.RoleType roleType) {
        if (isUnavailable()) {
            return;
        }
        // The id is visible only when it is positive, searchable and group ids are supported;
        // otherwise 0 is passed. For example, groupId 12345 with searchable false gives
        // showGroupId(0).
        boolean showGrpId = (conversation.groupId() > 0 && conversation.groupIdSearchable()) ? ConversationUtils.isGroupIdSupported(conversation) : false ;
        view.showGroupId(showGrpId ? conversation.groupId() : 0);
        // The first argument of updateGroupId is true only on this branch. On this branch the view
        // gets the real searchable flag; on the other branch it gets showGrpId in that place.
        if (GroupAdminUtils.hasAdminRole(roleType, conversation, true) && ConversationUtils.isGroupIdSupported(conversation)) {
            view.updateGroupId(true, conversation.groupIdSearchable(), conversation.groupId());
            long tag = conversation.tag();
            // A tag of 2 turns the group tag display on; every other tag turns it off.
            if (2L == tag) {
                view.showGroupTag(true);
            } else {
                view.showGroupTag(false);
            }
        } else {
            view.updateGroupId(false, showGrpId, conversation.groupId());
        }
        TraceUtils.trace("im", TAG,
                StringUtils.concat("groupIdShow groupId:", Long.toString(conversation.groupId()),
                        ", searchable:", conversation.groupIdSearchable() ? "1" : "0",
                        ", showGroupId",showGrpId?"1" : "0"));
    }

    @Override
    public void updateSearchable(final boolean newValue, Member.RoleType roleType) {
        if (isUnavailable()) {
            return;
        }
        // Without admin role or group-id support, the row is reset to (false, false, 0) and
        // nothing is sent.
        if (!GroupAdminUtils.hasAdminRole(roleType, conversation, true) || !ConversationUtils.isGroupIdSupported(conversation)) {
            view.updateGroupId(false, false, 0);
            return;
        }
        // The first time searchability is turned on, the preference is written before the
        // confirmation is shown, so this path is taken at most once per stored preference. The
        // switch is shown off and no update is sent from here. Turning it off never takes this
        // path.
        if (newValue && !PreferenceUtils.getAppBoolean("pref_key_show_searchable_tip", false)) {
            PreferenceUtils.putAppBoolean("pref_key_show_searchable_tip", true);
            view.updateGroupId(true, false, 0);
            view.showSearchableConfirm(newValue, 2L == conversation.tag());
            return;
        }
        // Searchability is updated directly only when a positive group id exists; otherwise an id
        // is generated first and the update waits for its callback.
        if (conversation.groupId() > 0) {
            updateGroupIdSearchable(newValue);
        } else {
            conversation.genGroupId(new Callback<Long>() {
                @Override
                public void onSuccess(Long result) {
                    TraceUtils.trace("im", TAG,
                            StringUtils.concat("genGroupId success:", String.valueOf(ConvertVoUtil.toLong(result))));
                    // A null or non-positive generated id restores the switch to !newValue and
                    // sends no update.
                    if (result != null && result > 0) {
                        updateGroupIdSearchable(newValue);
                    } else {
                        view.updateGroupId(true, !newValue, conversation.groupId());
                    }
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    AndTools.showToast(errorMsg);
                    view.updateGroupId(true, !newValue, conversation.groupId());
                    TraceUtils.trace("im", TAG,
                            StringUtils.concat("setGroupIdSearchable fail code:", errorCode,
                                    ", reason:", errorMsg, " cid:", conversation.conversationId()));
                }

                @Override
                public void onProgress(Long currentData, int progress) {

                }
            });
        }
    }

    private void updateGroupIdSearchable(final boolean newValue) {
        // Both trailing boolean arguments receive newValue. On success the view shows newValue
        // with the current group id; on failure it is set back to !newValue.
        conversation.updateSearchable(new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                view.updateGroupId(true, newValue, conversation.groupId());
                TraceUtils.trace("im", TAG,
                        StringUtils.concat("updateGroupIdSearchable success groupId:",
                                String.valueOf(conversation.groupId()),
                                " searchable:", newValue ? "1" : "0"));
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                view.updateGroupId(true, !newValue, conversation.groupId());
                TraceUtils.trace("im", TAG,
                        StringUtils.concat("updateGroupIdSearchable fail code:", errorCode,
                                ", reason:", errorMsg, " cid:", conversation.conversationId()));
            }

            @Override
            public void onProgress(Void result, int progress) {
            }
        }, newValue, newValue);
    }

    @Override
    public void onGroupIdClick() {
        if (isUnavailable()) {
            return;
        }
        // The share text is built only for a positive, supported group id. The string resource is
        // formatted with the title and the id as its two arguments.
        if (ConversationUtils.isGroupIdSupported(conversation)
                && conversation.groupId() > 0) {
            DingtalkBase instance = DingtalkBase.getInstance();
            String shareContent = instance.getApplication().getString(
                    R.string.dt_conversation_group_id_share,
                    conversation.title(), String.valueOf(conversation.groupId()));
            view.showGroupIdMenu(shareContent);
        }
    }


    /** The owner's menu state of an account conversation: its extension "menuState" set to "1". */
    @Override
    public void loadMenuState() {
        if (isUnavailable()) {
            return;
        }
        // Calling equals on the literal makes a missing extension give false rather than throw.
        view.setMenuStateFlag("1".equals(conversation.extension("menuState")));
    }

    @Override
    public void setAtAllEnabled(final boolean checked) {
        // The "atAll" statistics flow is started before the call and committed in either callback;
        // success makes no view change.
        GroupManageFullFlowStatistics.getInstance().startFlow("atAll");
        // Checked maps to at-all type 1, and unchecked maps to 0.
        conversation.updateAtAllType(checked ? 1 : 0, new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                GroupManageFullFlowStatistics.getInstance().commitSuccess("atAll");
            }

            @Override
            public void onException(String code, String reason) {
                view.setAtAllChecked(!checked);
                AndTools.showToast(reason);
                TraceUtils.trace("im", TAG, StringUtils.concat("update at all type failed and errorCode:", code, " and erorrMsg: ", reason));
                GroupManageFullFlowStatistics.getInstance().commitFailure("atAll", null, "1010", code);
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        });
    }

    @Override
    public void setSyncFilesToSpaceStatus(Activity activity, final boolean status) {
        // With no network the switch is reverted at once and no request is made.
        if (!AndTools.isNetworkAvailable(DingtalkBase.getInstance().getApplication())) {
            view.setSyncFilesChecked(!status);
            AndTools.showToast(DingtalkBase.getInstance().getApplication().getString(R.string.network_error));
            return;
        }
        ApiEventListener<Boolean> apiEventListener = new ApiEventListener<Boolean>() {
            @Override
            public void onDataReceived(Boolean result) {
                // A result that ConvertVoUtil.toBoolean turns into false reverts the switch
                // without a toast.
                if (!ConvertVoUtil.toBoolean(result)) {
                    view.setSyncFilesChecked(!status);
                }
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                view.setSyncFilesChecked(!status);
                AndTools.showToast(errorMsg);
                TraceUtils.trace("im", TAG, StringUtils.concat("setSyncFilesToSpaceStatus failed : ", errorCode, "-", errorMsg));
            }

            @Override
            public void onProgress(Object obj, int progress) {

            }
        };
        // The listener is wrapped with bindToActivity only when an activity is given; with null
        // the plain listener is used.
        if (null != activity) {
            apiEventListener = DoraemonTools.bindToActivity(apiEventListener, ApiEventListener.class, activity);
        }

        // The status is sent as "1" for on and "0" for off.
        SpaceInterface.getInterfaceImpl().changeConversationFilesToSpaceSyncStatus(
                conversation, status ? "1" : "0", apiEventListener);
    }

    @Override
    public void checkUpgradeable() {
        // The check is skipped unless the view's activity is alive. A null result leaves the
        // upgradeable state unchanged, and exceptions are only traced.
        if (conversation != null && view != null) {
            if (AndTools.isActivityAlive(view.getActivity())) {
                ApiEventListener<Boolean> listener = DoraemonTools.bindToActivity(new ApiEventListener<Boolean>() {
                    @Override
                    public void onDataReceived(Boolean result) {
                        if (result != null) {
                            view.setUpgradeable(result);
                        }
                    }

                    @Override
                    public void onException(String errorCode, String errorMsg) {
                        TraceUtils.trace("im", TAG,
                                StringUtils.concat("checkCanBeUpgradeSvcGrp exception code: ",
                                        errorCode, ", msg : ", errorMsg));
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }
                }, ApiEventListener.class, view.getActivity());
                RpcCenter.getInstance().getConversationApi().checkCanBeUpgradeSvcGrp(conversation.conversationId(), listener);
            }
        }
    }

    @Override
    public void setGroupReceivingSwitch(final boolean enabled) {
        if (conversation != null) {
            // The sent value is inverted: enabled sends "0" and disabled sends "1".
            final String switchStr = (enabled ? "0" : "1");
            ApiEventListener<Void> listener = DoraemonTools.bindToActivity(new ApiEventListener<Void>() {
                @Override
                public void onDataReceived(Void result) {
                    Map<String, String> contextMap = IMUtUtils.buildConversationProps(conversation);
                    contextMap.put("is_on_off", enabled ? "on" : "off");
                    DoraemonTools.getStatistics().uploadClickPropsWithSpmD("groupReceivingswitch", contextMap);
                    view.setGroupReceivingChecked(enabled);
                }

                @Override
                public void onException(String errorCode, String errorMsg) {
                    AndTools.showToast(errorMsg);
                    view.setGroupReceivingChecked(!enabled);
                    TraceUtils.trace("im", TAG,
                            StringUtils.concat("updateGroupBillSwitch exception, code : ",
                                    errorCode, ", reason : ", errorMsg));
                }

                @Override
                public void onProgress(Object data, int progress) {
                }
            }, ApiEventListener.class, view.getActivity());
            GroupBillServiceAPIImpl.getInstance().updateGroupBillSwitch(conversation.conversationId(), switchStr, listener);
        }
    }
}
