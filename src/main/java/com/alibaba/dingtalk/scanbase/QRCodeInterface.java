/*
 * Defines the scanning module's contract, registered under the plugin name "module_qrcode":
 * opening the capture page in plain and combinator forms, each with an optional Bundle, encoding
 * an id into a code image with a logo bitmap, decoding a bitmap, and handing a decoded result to
 * an Activity. Both the decode result and the result handler use Object, so the output of
 * codeDecodePictureWithQr can be passed to onQRCodeResultArrived without a cast.
 */
package com.alibaba.dingtalk.scanbase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("module_qrcode")
public abstract class QRCodeInterface extends BaseInterface {

    public static final String INTENT_KEY_TIPS = "intent_key_tips";
    public static final String INTENT_KEY_MA_CODE_TYPE = "intent_key_ma_code_type";

    // 需要支持哪些QR码形式:1为条形ma,2为二维码,3为二维码加条形码
    public enum MaCodeType {
        BarCode(1),
        QrCode(2),
        ALL(3);

        private int type;
        MaCodeType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }

        /**
         * Values 1, 2 and 3 map to their constants; anything else, such as 0 or 7, falls to ALL,
         * so fromValue(7).value() returns 3 rather than 7.
         */
        public static MaCodeType fromValue(int value) {
            switch (value) {
                case 1:
                    return BarCode;
                case 2:
                    return QrCode;
                case 3:
                    return ALL;
                default:
                    return ALL;
            }
        }
    }

    /**
     * Fetches the implementation held by the InterfaceFactory singleton, keyed by this class, and
     * adds no null check of its own.
     */
    public static QRCodeInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(QRCodeInterface.class);
    }

    /**
     * 跳转到扫码的页面
     */
    public abstract void nav2CapturePage(Context context);


    /**
     * 跳转到扫码的页面
     *
     * @param bundle  扫码的页面上面要展示的提示数据
     */
    public abstract void nav2CapturePage(Context context, Bundle bundle);


    public abstract void nav2CaptureCombinatorPage(Context context);

    public abstract void nav2CaptureCombinatorPage(Context context, Bundle bundle);

    /**
     * 编码二维码图片
     *
     * @param bitmap    logo图标
     * @param maCodeType {@link MaCodeType#value()}
     */
    public abstract Bitmap encodeQrCodeWithLogo(String id, Bitmap bitmap, int maCodeType);

    /**
     * 解码
     */
    public abstract Object codeDecodePictureWithQr(Bitmap bitmap, boolean isBar);

    /**
     * onCompleted carries no data; it only signals that result handling has finished.
     */
    public interface OnQRResultHandlerCompleted {
        void onCompleted();
    }

    public abstract void onQRCodeResultArrived(final Activity activity, Object decodedResult,
                                               boolean isBar, OnQRResultHandlerCompleted completed);
}
