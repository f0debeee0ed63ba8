/*
 * Drives adding members to a cooperation group conversation. addMembers first sends a check
 * request. If some users are uncertified, a preview popup is shown; if organizations must be
 * confirmed, a dialog is shown; otherwise the members are added directly. Every confirmation path
 * ends in addMembersImpl, which sends the add request and notifies resultListener on success. Each
 * stage reports to GroupAddMemberFullFlowStatistics as a numbered sub-flow: "3" for the check, "4"
 * for the preview, "5" for organization confirmation and "6" for the add. Each sub-flow is
 * started, then ended or failed with a code. The loading dialog appears only when the activity is
 * a DingtalkBaseActivity.
 */
package com.alibaba.android.dingtalkim.cooperation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.models.CoopGroupAddMembersRequestObject;
import com.alibaba.android.dingtalkim.models.CoopGroupCheckMembersRequestObject;
import com.alibaba.android.dingtalkim.models.CoopGroupCheckMembersResultObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.rpc.IMApiImpl;
import com.alibaba.android.dingtalkim.statistic.fullflow.GroupAddMemberFullFlowStatistics;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.views.MemberPreviewView;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 协作联系人群加人业务入口
 *
 */
public class CooperationGroupAddMemberHelper {
    private final String logTag = "[CooperationGroupAddMemberHelper]";
    /**
     * Server error codes for organization and user authorization; with a non-empty reason, the
     * server's reason is shown as it is.
     */
    private final String orgAuthErrorCode = "140017";
    private final String userAuthErrorCode = "140018";
    private String conversationId;
    private Activity activity;
    private View anchorView;
    private AddMemberResultListener resultListener;
    /**
     * Set only while the uncertified-member preview exists and cleared when it is dismissed;
     * isPreviewShowing and handleBackPressed depend on this.
     */
    private MemberPreviewView previewView;

    public CooperationGroupAddMemberHelper(Activity activity, String conversationId, View anchorView) {
        // All three arguments are required, and a missing one throws at construction.
        if (activity == null || TextUtils.isEmpty(conversationId) || anchorView == null) {
            throw new RuntimeException("CooperationGroupAddMemberHelper params cannot be null");
        }
        this.activity = activity;
        this.conversationId = conversationId;
        this.anchorView = anchorView;
    }

    /**
     * Optional; without a listener, members are still added but nobody is told.
     */
    public void setResultListener(AddMemberResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void addMembers(final List<Long> memberIds) {
        // Started before validation so that the empty-input failure is recorded against sub-flow
        // 3.
        GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("3");
        if (memberIds == null || memberIds.isEmpty()) {
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("3", "1030", null);
            return;
        }
        CoopGroupCheckMembersRequestObject requestObject = new CoopGroupCheckMembersRequestObject();
        // This same list instance is carried through every later step. Confirming the preview
        // removes uncertified ids from it in place, so the list must be mutable if that path can
        // run.
        requestObject.memberIds = memberIds;
        requestObject.conversationId = conversationId;
        showLoading();
        ApiEventListener checkListener = DoraemonTools.wrap(new ApiEventListener<CoopGroupCheckMembersResultObject>() {
            @Override
            public void onDataReceived(CoopGroupCheckMembersResultObject ret) {
                handleCheckResult(ret);
            }

            @Override
            public void onException(String code, String reason) {
                dismissLoading();
                TraceUtils.trace(
                        "im",
                        null,
                        StringUtils.concat(new String[] { logTag, "handleAddMembers cid:", conversationId, " error, code:",
                                code, ",errMsg:", reason }));
                // For an authorization error with a reason, the reason is shown and no failure is
                // recorded for sub-flow 3. Other errors show the generic error toast and record
                // failure 1031.
                if ((userAuthErrorCode.equals(code) || orgAuthErrorCode.equals(code)) && !TextUtils.isEmpty(reason)) {
                    AndTools.showToast(activity, reason);
                } else {
                    AndTools.showErrorToast(code, reason);
                    GroupAddMemberFullFlowStatistics.getInstance().commitFailure("3", "1031", code);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            private void handleCheckResult(CoopGroupCheckMembersResultObject ret) {
                // Sub-flow 3 is ended before the outcome is examined, because every branch below
                // starts its own sub-flow.
                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("3");
                dismissLoading();
                if (ret != null) {
                    // Uncertified users take precedence over organization confirmation; the
                    // preview continues to the organization dialog afterwards if organizations are
                    // still listed.
                    if (ret.uncertifiedUids != null && !ret.uncertifiedUids.isEmpty()) {
                        showUnauthorizedPreview(ret, memberIds);
                        return;
                    } else if (ret.orgs != null && !ret.orgs.isEmpty()) {
                        showOrgConfirmDialog(ret, memberIds);
                        return;
                    }
                }
                // Reached for a null result or when nothing needs confirming, so no organization
                // ids are sent.
                addMembersImpl(memberIds, null);
            }
        }, ApiEventListener.class, activity);

        IMApiImpl.getInstance().checkCoopGroupMembers(requestObject, checkListener);
    }

    /**
     * Sends the add request for the given members, with organization ids only when a confirmation
     * step supplied them.
     */
    private void addMembersImpl(final List<Long> memberIds, List<Long> orgIds) {
        GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("6");
        showLoading();
        CoopGroupAddMembersRequestObject addObj = new CoopGroupAddMembersRequestObject();
        addObj.conversationId = conversationId;
        addObj.orgIds = orgIds;
        addObj.memberIds = memberIds;
        ApiEventListener addListener = DoraemonTools.wrap(new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void ret) {
                handleAddResult(ret);
            }

            @Override
            public void onException(String code, String reason) {
                // A failure is recorded for every error here, unlike the check step, where
                // authorization errors skip it.
                GroupAddMemberFullFlowStatistics.getInstance().commitFailure("6", "1062", code);
                dismissLoading();
                TraceUtils.trace(
                        "im",
                        null,
                        StringUtils.concat(new String[] { logTag, "addMembersImpl cid:", conversationId, " error, code:",
                                code, ",errMsg:", reason }));
                if ((userAuthErrorCode.equals(code) || orgAuthErrorCode.equals(code)) && !TextUtils.isEmpty(reason)) {
                    AndTools.showToast(activity, reason);
                } else {
                    AndTools.showErrorToast(code, reason);
                }
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            private void handleAddResult(Void ret) {
                dismissLoading();
                if (resultListener != null) {
                    // The listener receives the member list as sent, which after the preview no
                    // longer holds the uncertified ids.
                    resultListener.onMembersAdded(memberIds);
                }
                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("6");
                // Closes the whole add-member flow as successful after sub-flow 6 ends.
                GroupAddMemberFullFlowStatistics.getInstance().commitSuccess2();
            }
        }, ApiEventListener.class, activity);

        IMApiImpl.getInstance().addCoopGroupMembers(addObj, addListener);
    }

    private void showOrgConfirmDialog(CoopGroupCheckMembersResultObject ret, final List<Long> memberIds) {
        GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("5");
        // Records failure 1051 and stops when there is nothing to confirm or no members to add.
        if (ret == null || ret.orgs == null || ret.orgs.isEmpty() || memberIds == null || memberIds.isEmpty()) {
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("5", "1051", null);
            return;
        }

        // With the gray switch on, organization selection is handled by
        // CooperationJoinGroupManager, and the ids it returns are sent as organization ids. An
        // empty result adds nothing and leaves sub-flow 5 neither ended nor failed.
        if (IMGrayUtil.isCooperationAddMemberEnabled()) {
            CooperationJoinGroupManager.getInstance().showOrgConfirmDialog(activity, ret,
                new CooperationAddListener() {

                    @Override
                    public void onMembersAdded(List<Long> uids) {
                        if (CollectionUtils.isEmpty(uids)) {
                            return;
                        }
                        GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("5");
                        addMembersImpl(memberIds, uids);
                    }
                });
            return;
        }

        DDAlertDialog.Builder builder = new DDAlertDialog.Builder(activity);
        builder.setTitle(R.string.dt_im_coop_add_org);
        // In the fallback dialog, every listed organization is confirmed together. Names are
        // listed one per line with a bullet, and organizations without a name are still included
        // in the ids.
        final List<Long> orgIds = new ArrayList();
        DDStringBuilder names = DDStringBuilderProxy.getDDStringBuilder();
        for (OrgIdNameObject orgIdName : ret.orgs) {
            if (orgIdName != null) {
                if (!TextUtils.isEmpty(orgIdName.orgName)) {
                    names.append("·").append(orgIdName.orgName).append("\n");
                }

                orgIds.add(orgIdName.orgId);
            }
        }

        String message = StringUtils.concat(new String[] { activity.getResources().getString(R.string.dt_im_coop_add_org_info_AT),
                "\n", names.toString() });
        // The dialog cannot be dismissed by tapping outside it, and its cancel button only closes
        // it without recording anything.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dt_im_coop_add_org_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("5");
                addMembersImpl(memberIds, orgIds);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void showUnauthorizedPreview(CoopGroupCheckMembersResultObject ret, final List<Long> memberIds) {
        GroupAddMemberFullFlowStatistics.getInstance().startSubFlow("4");
        if (ret == null || ret.uncertifiedUids == null || ret.uncertifiedUids.isEmpty() || memberIds == null || memberIds.isEmpty()) {
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("4", "1041", null);
            return;
        }
        // Compares counts, not contents: with 3 members requested and 3 uncertified, nobody could
        // be added, so a toast is shown, failure 1042 is recorded and no preview is shown.
        if (memberIds.size() == ret.uncertifiedUids.size()) {
            if (IMGrayUtil.isCooperationAddMemberEnabled()) {
                AndTools.showToast((Context) activity, R.string.dt_im_coop_add_user_not_auth_org_v2);
            } else {
                AndTools.showToast((Context) activity, R.string.dt_im_coop_add_user_not_auth_org);
            }
            GroupAddMemberFullFlowStatistics.getInstance().commitFailure("4", "1042", null);
            return;
        }
        this.previewView = new MemberPreviewView(activity, ret.uncertifiedUids);
        final CoopGroupCheckMembersResultObject finalRet = ret;
        this.previewView.setPreviewListener(new MemberPreviewView.MemberPreviewListener() {
            @Override
            public void onConfirm() {
                // Prunes the caller's list in place: [1, 2, 3] with uncertified [2] becomes [1,
                // 3].
                memberIds.removeAll(finalRet.uncertifiedUids);
                if (memberIds.isEmpty()) {
                    GroupAddMemberFullFlowStatistics.getInstance().commitFailure("4", "1041", null);
                    return;
                }
                GroupAddMemberFullFlowStatistics.getInstance().endSubFlow("4");
                // The remaining members may still need organization confirmation before the add
                // request.
                if (finalRet.orgs != null && !finalRet.orgs.isEmpty()) {
                    showOrgConfirmDialog(finalRet, memberIds);
                } else {
                    addMembersImpl(memberIds, null);
                }

            }

            @Override
            public void onCancel() {
                GroupAddMemberFullFlowStatistics.getInstance().commitFailure("4", "1040", null);
            }
        });
        this.previewView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the reference makes isPreviewShowing return false once the popup has
                // closed.
                previewView = null;
            }
        });
        // The message includes the number of uncertified users, and its text depends on the gray
        // switch.
        String message = null;
        if (IMGrayUtil.isCooperationAddMemberEnabled()) {
            message = this.activity.getResources().getString(R.string.dt_im_ccop_no_cert_use_AT_v2,
                    new Object[] { String.valueOf(ret.uncertifiedUids.size()) });
        } else {
            message = this.activity.getResources().getString(R.string.dt_im_ccop_no_cert_use_AT,
                    new Object[] { String.valueOf(ret.uncertifiedUids.size()) });
        }
        this.previewView.setInfo(null, message, null);
        // The popup is anchored to the view given to the constructor.
        this.previewView.show(this.anchorView);

    }

    /**
     * Does nothing for activities that are not a DingtalkBaseActivity; dismissLoading follows the
     * same rule.
     */
    private void showLoading() {
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).showLoadingDialog();
        }
    }

    private void dismissLoading() {
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).dismissLoadingDialog();
        }
    }

    /**
     * True only while a preview exists and reports that it is showing.
     */
    public boolean isPreviewShowing() {
        if (this.previewView != null) {
            return this.previewView.isPreviewShowing();
        }
        return false;
    }

    /** A showing preview is closed, and the back press is then consumed. */
    public boolean handleBackPressed() {
        if (!isPreviewShowing()) {
            return false;
        }
        this.previewView.dismiss();
        return true;
    }

    /**
     * Same callback shape as CooperationAddListener, but a separate type visible only in this
     * package.
     */
    interface AddMemberResultListener {
        void onMembersAdded(List<Long> memberIds);
    }
}
