/*
 * Loads the user whose staffId arrives in the start bundle, then drives an avatar change through
 * three chained service calls. onStart fetches that user, keeps its avatar media id in
 * mCurrentMediaId and passes the user to the view. uploadFile2MedaiId turns a local file into a
 * media id, the public updateAvatar fetches the current staff record, and the private overload
 * sends a staff update carrying the new id. Each failure after the loading is shown gives the view
 * the update error and hides the loading again, while a successful update hides it and applies the
 * new id through applyVO.
 */
package com.alibaba.taurus.component.avatar;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.contact.model.StaffUpdate;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;

import java.util.Collections;
import java.util.List;

public class PreviewAvatarComponentPresenter extends BaseComponentPresenter<PreviewAvatarComponentView> {
    private static final String TAG = "PreviewAvatarComponentPresenter";
    /**
     * Last known avatar media id, taken from the loaded user with a null avatar stored as empty;
     * it is reused when an upload yields an empty id.
     */
    private String mCurrentMediaId;

    @Override
    public void onStart(Bundle bundle) {
        // Reads the "staffId" key, the same key the view reads from its activity's intent.
        String currentStaffId = bundle.getString("staffId");

        // Asks for exactly this one user, so only the first list entry is used below.
        UserListObtainCondition obtainCondition = new UserListObtainCondition
                .Builder()
                .setUserIds(Collections.singletonList(currentStaffId))
                .setLimit(1)
                .build();
        BundlePlatform.getService(UserService.class).loadUsers(obtainCondition, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage callBackException) {
                handleError(callBackException);
            }

            @Override
            public void onSuccess(Object o) {
                // The callback result is untyped; the cast assumes the service delivers a List of
                // User here.
                List<User> users = (List<User>) o;
                handleUsers(users);
            }

            public void handleError(BaseErrorMessage callBackException) {
                GDLogUtil.error("User", TAG, "onStart getUser onError ->" + callBackException.getErrorMsg());
            }

            public void handleUsers(List<User> users) {
                // A null or empty result leaves mCurrentMediaId and the view untouched, and
                // nothing is logged.
                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);
                    mCurrentMediaId = user.avatar == null ? "" : user.avatar;
                    GDLogUtil.debug("UserKit", TAG, "CurrentMediaId" + mCurrentMediaId);

                    // The view can be gone by the time a callback fires, so each view call in this
                    // class is guarded by a null check.
                    if (getView() != null) {
                        getView().showUser(user);
                    }
                }
            }
        });

    }

    /**
     * When no IMMediaService is registered nothing happens at all, not even the loading indicator.
     */
    public void uploadFile2MedaiId(String filePath) {

        IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
        if (mediaService != null) {
            if (getView() != null) {
                getView().showLoading();
            }
            // The success result of fetchMediaUrl is treated as the new avatar media id and fed
            // into updateAvatar.
            mediaService.fetchMediaUrl(filePath, new BaseServiceCallBack() {
                @Override
                public void onError(BaseErrorMessage callBackException) {
                    handleError(callBackException);

                }

                @Override
                public void onSuccess(Object o) {
                    String mediaId = (String) o;
                    handleMediaId(mediaId);
                }

                public void handleMediaId(String mediaId) {
                    // An empty id falls back to the current one, e.g. current "m1" and returned ""
                    // gives updateAvatar("m1"), which re-saves the existing avatar instead of
                    // clearing it.
                    String finalMediaId = TextUtils.isEmpty(mediaId) ? mCurrentMediaId : mediaId;
                    mCurrentMediaId = finalMediaId;
                    updateAvatar(finalMediaId);
                    // Records a successful upload under the "mine" and "upload_avatar" trace
                    // names; the error path records the same names together with the error code
                    // and message.
                    TraceUtils.logWarning("mine", "upload_avatar", null);
                }

                public void handleError(BaseErrorMessage callBackException) {
                    GDLogUtil.error("UserKit", TAG, "doUploadFile onException:" + callBackException.getErrorMsg());

                    // onUpdateFailed shows the error toast, and hideLoading ends the loading
                    // started before fetchMediaUrl.
                    if (getView() != null) {
                        getView().onUpdateFailed();
                        getView().hideLoading();
                    }

                    TraceUtils.logEventWithSubType("mine", "upload_avatar", callBackException.getErrorCode(), callBackException.getErrorMsg());
                }
            });

        }
    }


    /**
     * Second step of the chain: it fetches the current staff record with the flags false and true,
     * then hands that record and mediaId to the private overload. It can also be called on its own
     * without an upload.
     */
    public void updateAvatar(final String mediaId) {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (contactService != null) {
            contactService.getStaffWithFlags(false, true,
                    new BaseServiceCallBack() {
                        @Override
                        public void onError(BaseErrorMessage callBackException) {
                            handleError(callBackException);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            Staff currentStaff = (Staff) o;
                            handleStaff(currentStaff);
                        }

                        public void handleError(BaseErrorMessage callBackException) {
                            GDLogUtil.debug("UserKit", TAG, "getMyInfo onError:" + callBackException.errorMsg);
                            if (getView() != null) {
                                getView().onUpdateFailed();
                                getView().hideLoading();
                            }
                        }

                        public void handleStaff(Staff currentStaff) {
                            GDLogUtil.debug("UserKit", TAG, "getMyInfo onSuccess:" + mediaId);
                            // The Staff argument selects the private two-argument overload, so
                            // this is the next step of the chain and not a recursive call.
                            updateAvatar(currentStaff, mediaId);
                        }
                    });
        }


    }

    /**
     * Copies account id, tenant id, code and name unchanged from the fetched staff and sets only
     * the avatar to mediaId; staff must be non-null.
     */
    private void updateAvatar(Staff staff, final String mediaId) {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        StaffUpdate staffUpdate = new StaffUpdate.Builder()
                .setAccountId(staff.getAccountId())
                .setTenantId(staff.getTenantId())
                .setStaffCode(staff.getCode())
                .setStaffName(staff.getName())
                .setAvatar(mediaId).build();

        contactService.updateStaff(staffUpdate, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage callBackException) {
                handleError(callBackException);
            }

            @Override
            public void onSuccess(Object o) {
                // The update result is a Boolean, and false is handled like an error below.
                Boolean isSuccess = (Boolean) o;
                handleUpdateResult(isSuccess);

            }

            public void handleError(BaseErrorMessage callBackException) {
                GDLogUtil.debug("UserKit", TAG, "updateStaff onError:" + callBackException.errorMsg);
                // Besides the debug log, the failure is recorded against the RPC path string of
                // this update.
                UserLogUtils.INSTANCE.logError("/rpc/fusion/updateGovEmployeeAndAccount", callBackException.getErrorMsg());
                if (getView() != null) {
                    getView().onUpdateFailed();
                    getView().hideLoading();
                }
            }

            public void handleUpdateResult(Boolean isSuccess) {
                GDLogUtil.debug("UserKit", TAG, "updateStaff onSuccess:" + isSuccess);
                // On true the new id reaches the view as a PreviewAvatarComponentVO, whose applyVO
                // redraws the avatar and patches the cached records. On false the user gets the
                // error toast, just as on an error.
                if (isSuccess) {
                    PreviewAvatarComponentVO cardComponentVO = new PreviewAvatarComponentVO();
                    cardComponentVO.avatarMediaId = mediaId;
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().applyVO(cardComponentVO);
                    }
                } else {
                    if (getView() != null) {
                        getView().onUpdateFailed();
                        getView().hideLoading();
                    }
                }
            }
        });
    }

}
