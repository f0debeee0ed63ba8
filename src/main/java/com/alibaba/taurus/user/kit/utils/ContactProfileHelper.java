/*
 * Static helpers for contact screens: resizing views, fetching a staff phone number, opening a
 * chat, opening the contact page and checking a contact apply. The network helpers hand a
 * BaseServiceCallBack to a platform service. Each anonymous callback sends onError and onSuccess
 * to local handle methods, which show toasts or dialogs, dismiss progress, or call the caller's
 * OnClickBack. Services are looked up through BundlePlatform on every call, so no state is kept
 * between calls. Methods that cast the Context to Activity need an Activity as the context.
 */
package com.alibaba.taurus.user.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.MyAlertDialog;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.utils.CancelableProgressHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactProfileHelper {

    private static final String TAG = "ContactProfileHelper";

    /**
     * The view must already have layout params, because getLayoutParams is written to without a
     * null check. Passing the params back through setLayoutParams makes the view request a new
     * layout.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Changes only the height; the width stays as it is. It has the same layout-params
     * precondition as setViewSize.
     */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * The callback fires only with a non-empty phone number. An error, or a successful but empty
     * result, shows a toast instead, so the caller hears nothing in those cases.
     */
    public static void fetchStaffPhone(final Context context, String staffCode, String orgCode, final OnClickBack callback) {

        StaffHelper.fetchCellphoneNumber(staffCode, orgCode, new BaseServiceCallBack<String>() {
            @Override
            public void onError(BaseErrorMessage errMsg) {
                this.handleError(errMsg);
            }

            @Override
            public void onSuccess(String result) {
                this.handlePhone(result);
            }

            public void handleError(BaseErrorMessage errMsg) {
                // Prefers the server's message and falls back to the generic retry string when it
                // is empty.
                if (!TextUtils.isEmpty(errMsg.errorMsg)) {
                    ToastUtil.showToast(context, errMsg.errorMsg);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.user_get_phone_fail_retry_str));
                }
            }
            public void handlePhone(String phone) {
                if (!TextUtils.isEmpty(phone)) {
                    callback.onCallback(phone);
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.user_get_phone_fail_retry_str));
                }
            }
        });
    }

    /**
     * If IMService is absent, nothing happens and no progress is shown. Otherwise the spinner
     * stays up until either callback path dismisses it. The Boolean result is not read.
     */
    public static void openChatWithStaff(final Context context, final Staff staff) {
        final CancelableProgressHelper progressHelper = new CancelableProgressHelper();
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            progressHelper.show(context, null);
            List<String> memberIds = new ArrayList<>(1);
            // The account id is joined with the empty string to turn it into the single member id
            // the service expects.
            memberIds.add(staff.getAccountId() + "");
            // Throws ClassCastException when the context is not an Activity.
            imService.addConversationMembers((Activity) context, memberIds, new BaseServiceCallBack<Boolean>(){
                @Override
                public void onError(BaseErrorMessage errMsg) {
                    this.handleError(errMsg);
                }

                @Override
                public void onSuccess(Boolean result) {
                    this.handleResult(result);
                }

                public void handleError(BaseErrorMessage errMsg) {
                    progressHelper.dismiss();
                }
                public void handleResult(Boolean result) {
                    progressHelper.dismiss();
                }
            });
        }
    }

    /**
     * Works like openChatWithStaff, but takes the member id directly instead of reading it from a
     * Staff.
     */
    public static void openChatWithUserId(final Context context, final String userId) {
        final CancelableProgressHelper progressHelper = new CancelableProgressHelper();
        IMService imService = BundlePlatform.getService(IMService.class);
        if (imService != null) {
            progressHelper.show(context, null);
            List<String> memberIds = new ArrayList<>(1);
            memberIds.add(userId);
            imService.addConversationMembers((Activity) context, memberIds, new BaseServiceCallBack<Boolean>() {
                @Override
                public void onError(BaseErrorMessage errMsg) {
                    this.handleError(errMsg);
                }

                @Override
                public void onSuccess(Boolean result) {
                    this.handleResult(result);
                }

                public void handleError(BaseErrorMessage errMsg) {
                    progressHelper.dismiss();
                }

                public void handleResult(Boolean result) {
                    progressHelper.dismiss();
                }
            });
        }
    }

    /**
     * 打开通讯录页面
     */
    public static void openContactPage(boolean SelectPerson, Activity activity, List<Organization> organizations, boolean isTopPath, final String topCode, final long tenantId, String code, final String userName) {
        // Returns without navigating when the list is null or its JSON is empty. An empty list
        // still gives "[]" and goes on to navigate.
        if (organizations == null) {
            return;
        }

        String jsonOrgos = null;
        try {
            jsonOrgos = JSON.toJSONString(organizations);
        } catch (Exception e) {
            UserLogUtils.INSTANCE.logException(TAG, "CacheCleanViewModel getFileSize() ", e);
        }
        if (TextUtils.isEmpty(jsonOrgos)) {
            return;
        }

        // Starts from the calling activity's extras so they are forwarded, with the keys below
        // overwriting any of the same name.
        Bundle extra = activity.getIntent().getExtras();
        if (extra == null) {
            extra = new Bundle();
        }

        String path;
        // SelectPerson picks the selection variant of the contact route instead of the plain one.
        if (SelectPerson == true) {
            path = "/contact/contact_select.html";
        } else {
            path = "/contact/contact.html";
        }

        extra.putBoolean("home", true);
        extra.putString("organizations", jsonOrgos);
        extra.putLong("tenantId", tenantId);
        // Note the mapping: code goes under "staffCode", topCode under "orgCode", isTopPath under
        // "orgFirst" and userName under "leafNode".
        extra.putString("staffCode", code);
        extra.putString("orgCode", topCode);
        extra.putBoolean("orgFirst", isTopPath);
        extra.putString("leafNode", userName);
        ARouter.getInstance().build(path).with(extra).navigation();
    }

    /**
     * Single-string callback. fetchStaffPhone passes the phone, and checkContactApplicable passes
     * "".
     */
    public interface OnClickBack {
        void onCallback(String key);
    }

    /**
     * Calls acceptContactApply with only orgCode filled in. The callback fires with "" only when
     * the service reports true.
     */
    public static void checkContactApplicable(final Context context, String orgCode, final OnClickBack callback) {

        ContactService contactService = BundlePlatform.getService(ContactService.class);
        contactService.acceptContactApply("", "", orgCode, new BaseServiceCallBack<Boolean>() {
            @Override
            public void onError(BaseErrorMessage errMsg) {
                this.handleError(errMsg);
            }

            @Override
            public void onSuccess(Boolean result) {
                this.handleResult(result);
            }

            public void handleError(BaseErrorMessage errMsg) {
                // An alert is shown only for a non-empty server message, but the error is logged
                // in every case.
                if (!TextUtils.isEmpty(errMsg.errorMsg)) {
                    new MyAlertDialog.Builder(context).setMessage(errMsg.errorMsg)
                            .setPositiveButton(
                                    context.getString(R.string.user_sure), null)
                            .show();
                }
                UserLogUtils.INSTANCE.logError("/rpc/contact/checkCanApplyContact", errMsg.getErrorMsg());
            }
            public void handleResult(Boolean isAgreeJoinIn) {
                if(isAgreeJoinIn){
                    callback.onCallback("");
                }
            }
        });
    }
}
