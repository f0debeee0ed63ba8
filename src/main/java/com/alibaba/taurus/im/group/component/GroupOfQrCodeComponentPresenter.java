/*
 * Fetches a group's QR code through GroupOfQrCodeModel and pushes the result to the view. onStart
 * must run first: it copies the avatar, name and member count from the bundle, builds the model
 * from the group id and starts the first fetch. Every success or failure mutates one shared view
 * object and passes it to setData, with the refreshed and failed flags telling the view what to
 * redraw.
 */
package com.alibaba.taurus.im.group.component;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.im.kit.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class GroupOfQrCodeComponentPresenter extends BaseComponentPresenter<GroupOfQrCodeComponentView> {

    private static final String TAG = "GroupOfQrCodeComponentPresenter";

    /**
     * One object reused for every update; the header fields set in onStart stay while each fetch
     * overwrites the code fields.
     */
    private GroupOfQrCodeComponentVO contactComplexSearchVO = new GroupOfQrCodeComponentVO();
    private GroupOfQrCodeModel groupOfQrCodeModel;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    GroupOfQrCodeComponentPresenter() {
    }

    @Override
    public void onStart(Bundle bundle) {
        contactComplexSearchVO.groupAvatar = bundle.getString("groupAvatar");
        contactComplexSearchVO.groupName = bundle.getString("groupName");
        // Bundle.getInt returns 0 when the key is absent, so the card then shows a count of 0.
        contactComplexSearchVO.groupPersonCount = bundle.getInt("groupPersonCount");
        groupOfQrCodeModel = new GroupOfQrCodeModel(bundle.getString("groupId"));
        getGroupQrCode();
    }

    public void getGroupQrCode() {
        if (getView() != null) {
            getView().showLoading();
        }

        Disposable disposable = groupOfQrCodeModel.generateQrCode().subscribe(groupQrCode -> {
            if (getView() != null) {
                contactComplexSearchVO.qrCodeValue = groupQrCode.getValue();
                contactComplexSearchVO.bornTime = groupQrCode.getBornTime();
                contactComplexSearchVO.expireMills = groupQrCode.getExpireMills();
                contactComplexSearchVO.refreshed = false;
                contactComplexSearchVO.failed = false;
                getView().setData(contactComplexSearchVO);
                getView().hideLoading();
            }
        }, throwable -> error(throwable.getMessage()));
        compositeDisposable.add(disposable);
    }

    /**
     * Needs a code value from an earlier successful fetch; with none it reports a data error and
     * sends no request. Success sets refreshed, so the view keeps the header it drew before.
     */
    public void updateGroupQrCode() {
        if (TextUtils.isEmpty(contactComplexSearchVO.qrCodeValue)) {
            error(DinggovAppContext.getApplication().getString(R.string.im_data_error));
            return;
        }
        if (getView() != null) {
            getView().showLoading();
        }
        Disposable disposable = groupOfQrCodeModel.refreshQrCode(contactComplexSearchVO.qrCodeValue).subscribe(groupQrCode -> {
            if (getView() != null) {
                contactComplexSearchVO.qrCodeValue = groupQrCode.getValue();
                contactComplexSearchVO.bornTime = groupQrCode.getBornTime();
                contactComplexSearchVO.expireMills = groupQrCode.getExpireMills();
                contactComplexSearchVO.refreshed = true;
                contactComplexSearchVO.failed = false;
                getView().setData(contactComplexSearchVO);
                getView().hideLoading();
            }
        }, throwable -> error(throwable.getMessage()));
        compositeDisposable.add(disposable);
    }

    /**
     * Does nothing once the view is gone; otherwise the failed flag makes the view mark the card
     * as not exportable.
     */
    private void error(String message) {
        if (getView() != null) {
            contactComplexSearchVO.failed = true;
            contactComplexSearchVO.errorMessage = message;
            getView().setData(contactComplexSearchVO);
            getView().showError();
        }
    }
}
