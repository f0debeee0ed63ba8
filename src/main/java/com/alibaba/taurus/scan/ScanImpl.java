/*
 * Adapts TaurusScan to the QRCodeInterface contract. Decoding runs the bitmap through TaurusScan.
 * The result callback then turns the decoded QrCodeModel into either a toast or a result page,
 * opened with the whitelist and interceptor options set. Capture-page navigation and logo QR
 * encoding are left empty.
 */
package com.alibaba.taurus.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.scanbase.QRCodeInterface;
import com.alibaba.taurus.scan.core.QrCodeModel;

public class ScanImpl extends QRCodeInterface {
    private static final String TAG = "ScanImpl";

    @Override
    public Object codeDecodePictureWithQr(Bitmap bitmap, boolean isHandleQr) {
        QrCodeModel qrCode = TaurusScan.instance.recognizeBitmap(DinggovAppContext.getApplication(), bitmap);
        // An empty URL becomes null, so callers see a failed decode rather than an empty model.
        return TextUtils.isEmpty(qrCode.getUrl()) ? null : qrCode;
    }

    @Override
    public void nav2CapturePage(Context context) {

    }

    @Override
    public void nav2CaptureCombinatorPage(Context context) {

    }

    @Override
    public void nav2CapturePage(Context context, Bundle bundle) {

    }

    @Override
    public void nav2CaptureCombinatorPage(Context context, Bundle bundle) {

    }

    @Override
    public void onQRCodeResultArrived(Activity activity, Object anObject, boolean isHandled, OnQRResultHandlerCompleted onQRHandlerCompleted) {
        // A null object, as returned by a decode that found no URL, ends silently with no toast.
        if (anObject == null) {
            return;
        }
        // Expects the QrCodeModel produced by codeDecodePictureWithQr.
        QrCodeModel qrCode = (QrCodeModel) anObject;
        // A model error shows its own message; an error-free model with an empty URL falls back to
        // the generic scan-error string.
        if (qrCode.getError()) {
            ToastUtil.show(activity, qrCode.getErrorMsg());
            return;
        } else if (TextUtils.isEmpty(qrCode.getUrl())) {
            ToastUtil.show(activity, activity.getString(R.string.im_scan_error));
            return;
        }
        ScanOptions option = new ScanOptions.Builder()
                .setWhiteListEnable(true)
                .setInterceptorEnable(true).build();
        TaurusScan.instance.startResultActivity(activity, option, qrCode.getUrl());

    }

    @Override
    public Bitmap encodeQrCodeWithLogo(String url, Bitmap logoBitmap, int bitmapSizeDip) {
        // Encoding is not provided here; callers always get null.
        return null;
    }
}
