/*
 * Provides current-user data to the light-app runtime: the organization of the signed-in staff
 * member's main job, and the user's name, uid and avatar path. Both lookups build the same
 * StaffObtainCondition from LoginManager's access token, with remote fetch not forced. They then
 * ask the ContactService bundle for the Staff record asynchronously. currentOrganization replies
 * directly through the runtime callback with the request's callbackId. getCurrentUserInfo replies
 * through DefaultTinyJsonResCallBack instead. A missing service or a failed lookup becomes an
 * error reply.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffObtainCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.internal.UserApi;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class TaurusInternalUser extends UserApi {

    public TaurusInternalUser() {
    }

    @PluginAction(async = false)
    public ActionResponse currentOrganization(final ActionRequest req) {
        try {
            // Declared final so that the anonymous callback below can fill it in once the staff
            // record arrives.
            final JSONObject result = new JSONObject();
            ContactService service = BundlePlatform.getService(ContactService.class);
            // The uid is taken from LoginManager's access token, and the same condition is built
            // again in fetchCurrentUserInfo.
            StaffObtainCondition condition = new StaffObtainCondition.Builder()
                    .setUid(LoginManager.getInstance().getAccessToken())
                    .setForceRemote(false)
                    .setObtainFlag(4096)
                    .build();

            if (null != service) {
                service.obtainStaff(condition, new BaseServiceCallBack() {
                    @Override
                    public void onFailure(BaseErrorMessage errorMessage) {
                        BaseErrorMessage toast = (BaseErrorMessage) errorMessage;
                        handleError(toast);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Staff tStaff = (Staff) object;
                        handleStaff(tStaff);
                    }

                    public void handleError(BaseErrorMessage errorMessage) {
                        // This error reply carries only the message string, whereas the
                        // missing-service branch sends an object built by buildErrorResult.
                        TaurusInternalUser.this.callback(new ActionResponse(ActionResponse.Status.ERROR, errorMessage.getErrorMsg()), req.callbackId);
                    }

                    public void handleStaff(Staff staff) {
                        try {
                            // orgId and orgName fall back to "" when the main job or its unit org
                            // is null; for example, a staff record with no main job yields
                            // {orgId:"", orgName:""}.
                            result.put("orgId", staff.getMainJob() != null && staff.getMainJob().getUnitOrg() != null ? staff.getMainJob().getUnitOrg().code : "");
                            result.put("orgName", staff.getMainJob() != null && staff.getMainJob().getUnitOrg() != null ? staff.getMainJob().getUnitOrg().name : "");
                            TaurusInternalUser.this.callback(new ActionResponse(ActionResponse.Status.OK, result), req.callbackId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            TaurusInternalUser.this.callback(new ActionResponse(ActionResponse.Status.ERROR, e.getMessage()), req.callbackId);
                        }
                    }
                });
            } else {
                // A missing ContactService is reported at once with code 3, with no lookup
                // attempted.
                callback(new ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(3, "contact service unavailable")), req.callbackId);
            }
        } catch (Exception e) {
            JSONObject result = buildErrorResult(3, e.getMessage());
            callback(new ActionResponse(ActionResponse.Status.ERROR, result), req.callbackId);
            TraceUtils.logTraceError("lightapp", TAG, "currentOrganization failed:" + e.getMessage());
        }

        return ActionResponse.furtherResponse();
    }



    @Override
    @PluginAction(async = false)
    public ActionResponse getCurrentUserInfo(ActionRequest req) {
        fetchCurrentUserInfo(new DefaultTinyJsonResCallBack(this, req));
        return ActionResponse.furtherResponse();
    }

    /**
     * The result fields are "name", "uid" and "avatar", and every failure is reported with code
     * "3".
     */
    private void fetchCurrentUserInfo(final JsonResCallBack callBack) {
        final JSONObject userInfo = new JSONObject();
        // The staff lookup here is the same as in currentOrganization: the access token serves as
        // uid and remote fetch is not forced.
        ContactService service = BundlePlatform.getService(ContactService.class);
        StaffObtainCondition condition = new StaffObtainCondition.Builder()
                .setUid(LoginManager.getInstance().getAccessToken())
                .setForceRemote(false)
                .setObtainFlag(4096)
                .build();

        if (service != null) {
            service.obtainStaff(condition, new BaseServiceCallBack() {
                @Override
                public void onFailure(BaseErrorMessage errorMessage) {
                    BaseErrorMessage toast = (BaseErrorMessage) errorMessage;
                    handleError(toast);
                }

                @Override
                public void onSuccess(Object object) {
                    Staff tStaff = (Staff) object;
                    handleStaff(tStaff);
                }

                public void handleError(BaseErrorMessage errorMessage) {
                    ErrorMessage mMessage = new ErrorMessage("3", errorMessage.getErrorMsg());
                    callBack.onError(mMessage);
                }

                public void handleStaff(Staff staff) {
                    try {
                        String name = staff.getName();
                        // A null name becomes "" so the key is always present.
                        userInfo.put("name", name != null ? name : "");
                        // The uid reported to the page is read again from LoginManager, not taken
                        // from the staff record.
                        userInfo.put("uid", LoginManager.getInstance().getAccessToken());

                        IMMediaService imMediaService = BundlePlatform.getService(IMMediaService.class);
                        // A local avatar path is looked up only when the media service exists and
                        // the staff record has an account id; otherwise avatar is set to "".
                        if (imMediaService != null && staff.getAccountId() != null) {
                            final String path = imMediaService.getLocalMediaPath(staff.getAvatar());
                            userInfo.put("avatar", path);
                        } else {
                            userInfo.put("avatar", "");
                        }

                        callBack.onSuccess(new JsonWrapper(userInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ErrorMessage errorMessage = new ErrorMessage("3", e.getMessage());
                        callBack.onError(errorMessage);
                    }
                }
            });
        } else {
            callBack.onError(new ErrorMessage("3", "contact service unavailable"));
        }
    }
}
