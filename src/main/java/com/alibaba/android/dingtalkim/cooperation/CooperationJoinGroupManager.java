/*
 * Runs the audit flow for joining a cooperation group. joinGroupByAudit first asks
 * ConversationAuthIService to check the applicant. If the check returns organizations, it shows a
 * dialog that lists them. When the user continues, the org ids and the applicant's uid are
 * attached to the status as an add-members request, and the status is sent back through the same
 * service, optionally with a message. Each failure or cancellation ends in listener.onException
 * with a code string, and the final RPC reports through a handler built around the caller's
 * listener. The manager keeps no state of its own.
 */
package com.alibaba.android.dingtalkim.cooperation;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.models.CoopGroupCheckMembersResultObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.models.idl.CheckAuditJoinGroupReqModel;
import com.alibaba.android.dingtalkim.models.idl.CheckAuditJoinGroupResultModel;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationAuthIService;
import com.alibaba.android.dingtalkim.rpc.idl.model.CoopGroupCheckMembersModel;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.idl.im.models.AuditJoinGroupStatusModel;
import com.alibaba.wukong.idl.im.models.CoopGroupAddMembersRequestModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageConverter;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class CooperationJoinGroupManager {

    /**
     * Lazy-holder singleton: INSTANCE is created when Holder is first touched, which is on the
     * first getInstance call, and class initialization makes that happen once.
     */
    static final class Holder {
        private static final CooperationJoinGroupManager INSTANCE = new CooperationJoinGroupManager();

        private Holder() {}
    }

    public static CooperationJoinGroupManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * With a null listener the call returns and does nothing, since there is nowhere to report. A
     * null status is reported as err_parameter. The status passed in is changed later: its
     * coopGroupAddMembersRequest field is set before it is sent.
     */
    public void joinGroupByAudit(final Activity activity, final AuditJoinGroupStatusModel status, final Message message, final ApiEventListener<Void> listener) {
        if (listener == null) {
            return;
        }
        if (status == null) {
            listener.onException("err_parameter", "status null");
            return;
        }
        // The check request takes the conversation, applicant and inviter from the audit status.
        final CheckAuditJoinGroupReqModel model = new CheckAuditJoinGroupReqModel();
        model.cid = status.conversationId;
        model.applicant = status.applyId;
        model.inviter = status.inviter;
        // The check callback goes through DoraemonTools.wrapListener, together with the activity,
        // before it reaches checkAuditJoinGroup.
        checkAuditJoinGroup(model, DoraemonTools.wrapListener(new ApiEventListener<CoopGroupCheckMembersResultObject>() {
            @Override
            public void onProgress(Object data, int progress) {}

            @Override
            public void onDataReceived(CoopGroupCheckMembersResultObject model) {
                handleCheckResult(model);
            }

            public void handleCheckResult(CoopGroupCheckMembersResultObject model) {
                if (model == null) {
                    listener.onException("error_code_no_coop_add_member", "check result null");
                    return;
                }
                // An applicant listed among the uncertified uids can't be added, so the user sees
                // a toast and the flow stops with err_parameter.
                if (model.uncertifiedUids != null && model.uncertifiedUids.contains(status.applyId)) {
                    AndTools.showToast(activity, R.string.dt_im_coop_add_user_not_org);
                    listener.onException("err_parameter", "user has not org");
                    return;
                }
                // Only a non-empty org list leads to the dialog. A null or empty list ends the
                // flow with the no-coop-add-member code.
                if (model.orgs != null && !model.orgs.isEmpty()) {
                    showOrgConfirmDialog(activity, model, new CooperationAddListener() {
                        @Override
                        public void onMembersAdded(List<Long> orgIds) {
                            // Null means the user pressed cancel. An empty list also arrives here
                            // when every org entry was null, and both cases are reported as a user
                            // cancel.
                            if (CollectionUtils.isEmpty(orgIds)) {
                                listener.onException("err_parameter", "user cancel");
                                return;
                            }

                            // The request adds the applicant alone, as a one-element uid list,
                            // together with every org id the dialog collected.
                            CoopGroupAddMembersRequestModel coopGroupAddMembersRequestModel = new CoopGroupAddMembersRequestModel();
                            coopGroupAddMembersRequestModel.cid = status.conversationId;
                            coopGroupAddMembersRequestModel.toAddOrgIds = orgIds;
                            coopGroupAddMembersRequestModel.uids = new ArrayList<>();
                            coopGroupAddMembersRequestModel.uids.add(status.applyId);
                            status.coopGroupAddMembersRequest = coopGroupAddMembersRequestModel;

                            sendAuditJoinGroupStatus(status, message, listener);
                        }
                    });
                } else {
                    listener.onException("error_code_no_coop_add_member", "check result content null");
                }
            }

            @Override
            public void onException(String code, String reason) {
                // All check failures are reported under one code, with the original code and
                // reason folded into the message text.
                listener.onException("error_code_no_coop_add_member", StringUtils.joinStrings(new String[]{"check result error, code:", code, ", reason:", reason}));
            }
        }, ApiEventListener.class, activity));

    }

    /**
     * Builds and shows the confirmation dialog. The positive button hands the collected org ids to
     * the listener, and the negative button hands it null. model.orgs must be non-null, because
     * the loop reads it directly.
     */
    public void showOrgConfirmDialog(Activity context, CoopGroupCheckMembersResultObject model, final CooperationAddListener listener) {
        DDAlertDialog.Builder builder = new DDAlertDialog.Builder(context);
        builder.setTitle(R.string.dt_im_coop_add_org_title);

        DDStringBuilder orgBuffer = DDStringBuilderProxy.getDDStringBuilder();
        final List<Long> orgIds = new ArrayList<Long>();
        boolean notAuth = false;
        // Each non-null org adds its id even when it has no name, but only named orgs add a line
        // of text. Example: org A with authLevel 0 and an unnamed org B give the intro line, then
        // ·A with the no-auth marker and a newline, then the no-auth tip, while orgIds holds both
        // ids.
        for (OrgIdNameObject org : model.orgs) {
            if (org != null) {
                if (!TextUtils.isEmpty(org.orgName)) {
                    orgBuffer.append("·").append(org.orgName);
                    if (org.authLevel == 0) {
                        orgBuffer.append("(").append(ContextUtils.getString(R.string.dt_im_cooperation_no_auth_org)).append(")");
                        notAuth = true;
                    }
                    orgBuffer.append("\n");
                }
                orgIds.add(org.orgId);
            }
        }
        if (notAuth) {
            orgBuffer.append(ContextUtils.getString(R.string.dt_im_cooperation_no_auth_tips));
        }

        String message = StringUtils.joinStrings(new String[]{ContextUtils.getString(R.string.dt_im_coop_add_org_info_AT), "\n", orgBuffer.toString()});

        // With cancelable set to false, the back key and outside taps don't close the dialog, so
        // the outcome comes through one of the two buttons.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dt_im_coop_add_org_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onMembersAdded(orgIds);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onMembersAdded(null);
            }
        });
        builder.create().show();
    }

    /**
     * Sends the check RPC and turns its result model into the object the caller expects. With a
     * null callback it returns and does nothing; a null request is reported as err_parameter.
     */
    private void checkAuditJoinGroup(final CheckAuditJoinGroupReqModel model,
                                     final ApiEventListener<CoopGroupCheckMembersResultObject> apiEventListener) {
        if (apiEventListener == null) {
            return;
        }
        if (model == null) {
            apiEventListener.onException("err_parameter", "status null");
            return;
        }
        final ApiEventListener<CheckAuditJoinGroupResultModel> listener = new ApiEventListener<CheckAuditJoinGroupResultModel>() {
            @Override
            public void onProgress(Object data, int progress) {}

            @Override
            public void onDataReceived(CheckAuditJoinGroupResultModel model) {
                handleAuditResult(model);
            }

            public void handleAuditResult(CheckAuditJoinGroupResultModel model) {
                // A null RPC result becomes a null object, which the caller reports as check
                // result null. Otherwise only the nested check-members result is converted.
                CoopGroupCheckMembersResultObject result = model == null ? null : CoopGroupCheckMembersModel.toObject(model.coopGroupCheckMembersResult);
                apiEventListener.onDataReceived(result);
            }

            @Override
            public void onException(String code, String reason) {
                // Error codes pass through unchanged; the caller's listener relabels them.
                apiEventListener.onException(code, reason);
            }
        };

        // The handler's conversion returns its input, so the RPC model reaches the adapter
        // listener as received.
        RPCRequsetHandlerExt<CheckAuditJoinGroupResultModel, CheckAuditJoinGroupResultModel> requsetHandler = new RPCRequsetHandlerExt<CheckAuditJoinGroupResultModel, CheckAuditJoinGroupResultModel>(listener) {

            @Override
            public CheckAuditJoinGroupResultModel convertDo(CheckAuditJoinGroupResultModel stuff) {
                return convertResult(stuff);
            }

            public CheckAuditJoinGroupResultModel convertResult(CheckAuditJoinGroupResultModel result) {
                return result;
            }

        };

        ServiceFactory.get(ConversationAuthIService.class).auditJoinGroupCheck(
                model, requsetHandler);
    }

    /**
     * Sends the audit status, which now carries the add-members request. The Void result goes
     * through a handler built around the caller's listener.
     */
    private void sendAuditJoinGroupStatus(final AuditJoinGroupStatusModel status,
                                          final Message message,
                                          final ApiEventListener<Void> apiEventListener) {

        RPCRequsetHandlerExt<Void, Void> requsetHandler = new RPCRequsetHandlerExt<Void, Void>(apiEventListener) {

            @Override
            public Void convertDo(Void stuff) {
                return convertResult(stuff);
            }

            public Void convertResult(Void result) {
                return result;
            }
        };

        final ConversationAuthIService service = ServiceFactory.get(ConversationAuthIService.class);
        SendMessageModel sendMessageModel = null;
        // Without a message, a null send model goes to the service. With one, the message is
        // converted using the current user's nick, and its conversation id is overwritten with the
        // status's, so both arguments name the same conversation.
        if (message != null) {
            sendMessageModel = MessageConverter.convertToSendMessageModel(
                    message, UserEngineInterface.getInterfaceImpl().getCurrentNick());
            sendMessageModel.conversationId = status.conversationId;
        }
        service.auditJoinGroupStatus(status, sendMessageModel, requsetHandler);
    }
}
