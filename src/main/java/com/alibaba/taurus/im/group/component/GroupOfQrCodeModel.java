/*
 * Wraps the group service's callback-based calls for fetching or renewing a group's QR code in
 * RxJava Observables. The service is looked up once, when the model is built for one group id.
 * Each Observable starts its request only when subscribed, then either emits one GroupQrCode and
 * completes, or fails with a Throwable whose message joins the error code and message with '#'.
 */
package com.alibaba.taurus.im.group.component;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.model.group.GroupQrCode;
import com.alibaba.taurus.im.utils.IMLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class GroupOfQrCodeModel {

    private static final String TAG = "GroupOfQrCodeModel";

    private IMGroupService groupService;
    private String groupId;

    GroupOfQrCodeModel(String groupId) {
        this.groupService = BundlePlatform.getService(IMGroupService.class);
        this.groupId = groupId;
    }

    /**
     * Each subscription sends a new getGroupQrCode request; no result is cached.
     */
    Observable<GroupQrCode> generateQrCode() {
        return Observable.create(emitter -> emitQrCode(emitter));
    }

    private void emitQrCode(ObservableEmitter emitter) throws Exception {
        groupService.getGroupQrCode(groupId, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage error) {
                onQrCodeError((BaseErrorMessage) error);
            }

            @Override
            public void onSuccess(Object result) {
                onQrCodeSuccess((GroupQrCode) result);
            }

            public void onQrCodeError(BaseErrorMessage baseErrorMessage) {
                // Logs first, then emits nothing if the subscriber has already disposed.
                IMLogger.logError(TAG, baseErrorMessage.errorMsg);
                if (!emitter.isDisposed()) {
                    // Error code 500 with message timeout gives 500#timeout; tryOnError does not
                    // pass an undeliverable error to RxJavaPlugins.
                    emitter.tryOnError(new Throwable(baseErrorMessage.getErrorCode() + "#" + baseErrorMessage.getErrorMsg()));
                }
            }

            public void onQrCodeSuccess(GroupQrCode groupQrCode) {
                IMLogger.logDebug(TAG, "getGeneratePersonalQrcode onSuccess" + groupQrCode.getValue());
                if (!emitter.isDisposed()) {
                    // Completing right after the single item ends the subscription after one
                    // result.
                    emitter.onNext(groupQrCode);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Sends the current code value along with the group id so the service can return a
     * replacement; otherwise behaves like generateQrCode.
     */
    Observable<GroupQrCode> refreshQrCode(String code) {
        return Observable.create(emitter -> emitRefreshedQrCode(code, emitter));
    }

    private void emitRefreshedQrCode(String code, ObservableEmitter emitter) throws Exception {
        groupService.getGroupQrCodeWithCode(groupId, code, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage error) {
                onQrCodeError((BaseErrorMessage) error);
            }

            @Override
            public void onSuccess(Object result) {
                onQrCodeSuccess((GroupQrCode) result);
            }

            public void onQrCodeError(BaseErrorMessage baseErrorMessage) {
                IMLogger.logError(TAG, baseErrorMessage.errorMsg);
                if (!emitter.isDisposed()) {
                    emitter.tryOnError(new Throwable(baseErrorMessage.getErrorCode() + "#" + baseErrorMessage.getErrorMsg()));
                }
            }

            public void onQrCodeSuccess(GroupQrCode groupQrCode) {
                IMLogger.logDebug(TAG, "getGeneratePersonalQrcode onSuccess" + groupQrCode);
                if (!emitter.isDisposed()) {
                    emitter.onNext(groupQrCode);
                    emitter.onComplete();
                }
            }
        });
    }
}
