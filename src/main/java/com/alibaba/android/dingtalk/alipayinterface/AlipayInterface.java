/*
 * Base implementation of PayInterface and ZolozInterface. Apart from the factory lookup and the
 * constructors, every method is an empty default: void methods do nothing and never invoke the
 * callbacks they receive, lookups return null and capability checks return false. Because
 * hasPayImpl and hasZolozImpl return false here, callers can test them before expecting any
 * payment or face-verification result. Subclasses override whichever methods they actually
 * support.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.alibaba.android.dingtalk.alipayinterface.model.AuthParam;
import com.alibaba.android.dingtalk.alipayinterface.mybank.DTIDependents;
import com.alibaba.android.dingtalk.alipayinterface.paycode.AlipayCode;
import com.alibaba.android.dingtalk.alipayinterface.verifyidentity.DTAppInfo;
import com.alibaba.android.dingtalk.alipayinterface.verifyidentity.DTVerifyIdentityEngine;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DTZIMCallback;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DTZIMFacade;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DetectorDataSource;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.facebox.detector.FaceDetector;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AlipayInterface extends BaseInterface implements PayInterface, ZolozInterface {
    public static final int AP_SECURITY_ENV_ONLINE = 0;
    public static final int AP_SECURITY_ENV_PRE = 1;
    /**
     * These integer business types follow the same order as the BizType enum constants Invoice,
     * AccountAuth and Deduct that the auth overloads take.
     */
    public static final int BIZTYPE_INVOICE = 0;
    public static final int BIZTYPE_ACCOUNT_AUTH = 1;
    public static final int BIZTYPE_DEDUCT = 2;

    /**
     * Obtains the instance registered for this class from the InterfaceFactory singleton.
     */
    public static AlipayInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(AlipayInterface.class);
    }

    /**
     * Forwards zolozEnable to the BaseInterface constructor, while the no-argument constructor
     * below uses BaseInterface's default constructor implicitly.
     */
    public AlipayInterface(boolean zolozEnable) {
        super(zolozEnable);
    }

    public AlipayInterface() {

    }

    /**
     * Returns false in this base class, so pay, getPaySession and the auth calls here never
     * produce a result.
     */
    public boolean hasPayImpl() {
        return false;
    }

    /**
     * Returns false here, so the Zoloz methods below neither create facades nor fire callbacks.
     */
    public boolean hasZolozImpl() {
        return false;
    }

    public void preVerifyAlipay(Context context) {

    }

    public void initPayInterface(Context context) {
    }

    public void initZolozInterface(Context context) {

    }

    /**
     * Both getMetaInfos overloads return null here, so callers must treat a null value as
     * unavailable.
     */
    public String getMetaInfos(Context context) {

        return null;
    }

    public String getMetaInfos(Context context, Map<String, Object> params) {

        return null;
    }

    @Override
    public String getEnvData() {
        return null;
    }

    public AlipayCode getAlipayCode() {
        return null;
    }

    public void setAlipayCodeEnv(int env) {
    }

    public String fetchOrderInfoFromH5PayUrl(Activity activity, String payUrl) {
        return null;
    }

    /**
     * Returns false without reading activity, url or params, and payCallBack is never invoked.
     */
    public boolean payInterceptorWithUrl(final Activity activity, String url, HashMap<String, String> params, AlipayH5ResultCallBack payCallBack) {
        return false;
    }

    public void getPaySession(PayParam payParam, ApiEventListener<Map<String, String>> apiEventListener) {
    }

    /**
     * Does nothing, so alipayResultCallBack never receives onPayResult from this class.
     */
    public void pay(PayParam payParam, AlipayResultCallBack alipayResultCallBack) {
    }

    /**
     * All three auth overloads and authV2 are empty, so no onAuthResult is ever delivered.
     */
    @Override
    public void auth(Activity activity, BizType biztype, Map<String, String> params, AlipayResultCallBack alipayResultCallBack) {
    }

    @Override
    public void auth(Activity activity, BizType biztype, AlipayResultCallBack alipayResultCallBack) {
    }

    /**
     * Deprecated form that takes a raw appId string, whereas the BizType overloads carry the appId
     * inside the enum constant.
     */
    @Deprecated
    public void auth(Activity activity, String appId, AlipayResultCallBack alipayResultCallBack) {
    }

    @Override
    public void authV2(Activity activity, AuthParam authParam, AlipayResultCallBack alipayResultCallBack) {
    }

    @Override
    public boolean hasAlipayAccountForUrl(String url) {
        return false;
    }

    @Override
    public boolean isSupportFitech() {
        return false;
    }

    /**
     * Empty, and isSupportFitech returns false, so resultCallback is never called.
     */
    @Override
    public void verifyFaceByFitech(Context context, String idCard, String name, ApiEventListener<JSONObject> resultCallback) {

    }

    @Override
    public void initApsecurity(Application application) {

    }

    @Override
    public void setAPSecurityEnv(int env) {

    }

    /**
     * Both facade factories return null, so callers need a null check before using the facade.
     */
    @Override
    public DTZIMFacade createDingTalkZIMFacade(Context context) {
        return null;
    }

    @Override
    public DTZIMFacade createZIMFacade(Context context) {
        return null;
    }

    /**
     * Does nothing with metaInfo or zimInitConfig, and zimCallback never fires.
     */
    @Override
    public void verify(Context context, String metaInfo, Map<String, String> zimInitConfig, DTZIMCallback zimCallback) {

    }

    @Override
    public void queryVerifyIdentityInfo(String metaInfo, ApiEventListener apiEventListener) {

    }

    @Override
    public void myBankSdkInit(Activity activity, String jsonStr, DTIDependents dependents) {

    }

    /**
     * Returns null without keeping faceTrackerListener, so no tracking events arrive.
     */
    @Override
    public FaceDetector createAlipayFaceDetector(final FaceDetector.FaceTrackerListener faceTrackerListener, DetectorDataSource detectorDataSource) {
        return null;
    }

    @Override
    public RectF getFaceRegionFromMap(Map<String, Object> map) {
        return null;
    }

    public Bitmap getHighQualityFrameFromMap(Map<String, Object> map) {
        return null;
    }

    @Override
    public DTVerifyIdentityEngine getVerifyIdentityEngine(Context context) {
        return null;
    }

    @Override
    public DTAppInfo getAppInfo() {
        return null;
    }
}
