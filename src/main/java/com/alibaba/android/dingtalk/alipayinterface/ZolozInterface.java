/*
 * Contract for identity and face verification. It covers security init and environment setup, ZIM
 * facade creation, collecting meta info and env data, and the verify call that answers through
 * DTZIMCallback. It also covers verify-identity queries, face-detection helpers that read results
 * from maps, MyBank SDK init and a separate Fitech face check. AlipayInterface implements every
 * method with an empty default.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.alibaba.android.dingtalk.alipayinterface.mybank.DTIDependents;
import com.alibaba.android.dingtalk.alipayinterface.verifyidentity.DTAppInfo;
import com.alibaba.android.dingtalk.alipayinterface.verifyidentity.DTVerifyIdentityEngine;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DTZIMCallback;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DTZIMFacade;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DetectorDataSource;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.facebox.detector.FaceDetector;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface ZolozInterface {
    public void initApsecurity(Application application);

    public  void setAPSecurityEnv(int env);

    public DTZIMFacade createDingTalkZIMFacade(Context context);

    public DTZIMFacade createZIMFacade(Context context);

    public void initZolozInterface(Context context);

    public void myBankSdkInit(Activity activity,String jsonStr, DTIDependents iDependents);

    /**
     * The listener and data source are handed in when the detector is created, and the
     * AlipayInterface default returns null without using them.
     */
    public FaceDetector createAlipayFaceDetector(final FaceDetector.FaceTrackerListener faceTrackerListener ,
                                                 DetectorDataSource detectorDataSource);

    /**
     * Both helpers pull a face result out of a generic map; the AlipayInterface defaults return
     * null for any map.
     */
    public RectF getFaceRegionFromMap(Map<String, Object> params);
    public Bitmap getHighQualityFrameFromMap(Map<String, Object> params);

    public void preVerifyAlipay(Context context);

    /**
     * The second overload adds a config map, and both return null in AlipayInterface.
     */
    public  String getMetaInfos(Context context);
    public  String getMetaInfos(Context context, Map<String, Object> config);
    public  String getEnvData();

    public void verify(Context context, String metaInfo, Map<String, String> extParams, final DTZIMCallback callback);

    public void queryVerifyIdentityInfo(String bizData, ApiEventListener apiEventListener);

    /**
     * Capability check for verifyFaceByFitech, which returns false in AlipayInterface.
     */
    public boolean isSupportFitech();

    /**
     * Declared without public, but interface methods are implicitly public, so this and getAppInfo
     * behave like the rest.
     */
    void verifyFaceByFitech(Context context, String token, String certName, ApiEventListener<JSONObject> apiEventListener);

    DTAppInfo getAppInfo();

    public DTVerifyIdentityEngine getVerifyIdentityEngine(Context context);
}
