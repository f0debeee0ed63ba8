/*
 * Contract for Alipay payment and authorization. PayParam bundles one pay request, and the enums
 * name business types with their string keys. The methods cover init, pay, looking up a pay
 * session, handling H5 pay URLs and auth. AlipayInterface implements all of them with empty
 * defaults.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalk.alipayinterface.model.AuthParam;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.HashMap;
import java.util.Map;

public interface PayInterface {
    /**
     * 支付接口需要用到的参数
     */
    public static class PayParam {
        /**
         * Every field is public and unset by default: showLoading starts false, and activity and
         * extras start null.
         */
        public String orderInfo;
        public String payType;
        public boolean showLoading;
        public Activity activity;
        public Map<String, String> extras;
    }

    /**
     * 支付宝appId
     */
    public enum BizType {
        /**
         * Each constant carries an appId string in a public field that is not final, so any code
         * can reassign it at run time.
         */
        Invoice("20000920"),
        AccountAuth("20000067"),
        Deduct("60000157");
        public String appId;

        private BizType(String appId) {
            this.appId = appId;
        }
    }

    /**
     * Each constant keeps its string in mBizType, and DingBizType and PayBizType both use
     * "redpacket" and "others", so the string alone does not tell which enum it came from.
     */
    public enum DingBizType {
        RedPacket("redpacket"),
        Wallet("wallet"),
        PayCode("paycode"),
        Others("others");
        public String mBizType;

        private DingBizType(String bizType) {
            this.mBizType = bizType;
        }
    }

    public enum PayBizType {
        REDPACKET("redpacket"),
        BILL("bill"),
        ALIPAY_MINI_APP("alipayMiniApp"),
        Others("others");
        public String mBizType;

        private PayBizType(String bizType) {
            this.mBizType = bizType;
        }
    }

    public void initPayInterface(Context context);

    public void pay(PayParam params, final AlipayResultCallBack callback);

    public void getPaySession(PayParam params, ApiEventListener<Map<String, String>> apiEventListener);

    public String fetchOrderInfoFromH5PayUrl(Activity activity, String payUrl);

    public boolean hasAlipayAccountForUrl(String originUrl);

    public boolean payInterceptorWithUrl(final Activity activity, String originUrl, HashMap<String, String> extMap, AlipayH5ResultCallBack payCallBack);

    /**
     * The appId and plain BizType overloads are deprecated, leaving the Map overload of auth and
     * authV2 as the current ways in.
     */
    @Deprecated
    public void auth(Activity activity, String appId, AlipayResultCallBack authResultCallBack);

    @Deprecated
    public void auth(Activity activity, BizType biztype, AlipayResultCallBack authResultCallBack);

    public void auth(Activity activity, BizType biztype, Map<String, String> extraParams, AlipayResultCallBack authResultCallBack);

    public void authV2(Activity activity, AuthParam authParam, final AlipayResultCallBack authResultCallBack);
}
