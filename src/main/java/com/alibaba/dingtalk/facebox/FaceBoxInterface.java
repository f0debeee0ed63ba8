package com.alibaba.dingtalk.facebox;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.facebox.detector.FaceDetecteFrame;
import com.alibaba.dingtalk.facebox.detector.FaceDetector;
import com.alibaba.dingtalk.facebox.idl.model.FaceRecognizeModel;
import com.alibaba.dingtalk.facebox.idl.model.RegisterResultModel;
import com.alibaba.dingtalk.facebox.idl.model.RegisterUserModel;
import com.alibaba.dingtalk.facebox.idl.model.UserFaceModel;
import com.alibaba.dingtalk.facebox.model.DetectObject;
import com.alibaba.dingtalk.facebox.model.DetectResult;
import com.alibaba.dingtalk.facebox.model.FaceFragmentSetting;
import com.alibaba.dingtalk.facebox.model.FaceSettingInfo;
import com.alibaba.dingtalk.facebox.model.TransformFrameArgument;
import com.alibaba.dingtalk.facebox.model.UserFaceResult;
import com.alibaba.doraemon.navigator.IntentRewriter;

/**
 * Abstract methods must be implemented, but the rest have empty default bodies. On an
 * implementation that does not override them, calls such as getUserFace or fetchCurrentUserFace do
 * nothing and their ApiEventListener is never called. isNeedFacePoseVerify returns false by
 * default, so the face pose path is skipped unless it is overridden.
 */
public abstract class FaceBoxInterface extends BaseInterface {

    /**
     * Each call looks up whatever implementation is registered with InterfaceFactory for this
     * class. This class is abstract, so a working instance exists only where a subclass has been
     * registered.
     */
    public static FaceBoxInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(FaceBoxInterface.class);
    }

    /**
     * 人脸识别模块初始化
     */
    public void initFaceBoxService() { }

    /**
     * The listener is handed to the new detector as its trackerListener. Frame results come back
     * through onDetectResult, and nothing is returned from this call.
     */
    public abstract FaceDetector createFaceDetector(FaceDetector.FaceTrackerListener listener);

    /**
     * 开始录入
     * @param context 上下文
     * @param corpId corpId  当前企业的id
     * @param userId userId 录入人的Id
     * @param groupId groupId  当前群的ID
     * @param deviceUid deviceUid  设备的ID
     * @param uuid uuid  识别ID
     * @param from 如果是Native带过来的，是需要原样返回的值
     * @param source  服务来源
     * @param recordTips
     */
    public abstract void startCameraRecord(Context context, String corpId, String userId, String groupId, String deviceUid, String uuid, String from, String source, String recordTips);


    /**
     * 开始照片录入
     * @param context
     * @param corpId corpId  当前企业的id
     * @param userId userId  录入人的Id
     * @param groupId
     * @param deviceUid  设备的ID
     * @param uuid uuid  识别ID
     * @param from 如果是Native带过来的，是需要原样返回的值
     */
    public abstract void startPictureRecore(Context context, String corpId, String userId, String groupId, String deviceUid, String uuid, String from);

    /**
     * 开始识别
     * @param context 上下文
     * @param model 识别参数配置
     */
    public abstract void startRecord(Context context, IntentRewriter model) ;

     /**
     * 拉取MP记录的用户脸照片
     * @param handler
     * @param corpId
     * @param apiEventListener
     */
    public void fetchCurrentUserFace(Handler handler, String corpId, ApiEventListener<String> apiEventListener) {}

    /**
     * 拉取用户脸照片
     * @param handler handler
     * @param userFaceModel
     * @param apiEventListener apiEventListener
     */
    public void getUserFace(Handler handler, UserFaceModel userFaceModel, ApiEventListener<UserFaceResult> apiEventListener) {}

    /**
     * 拉取用户脸照片
     * @param h
     * @param corpId
     * @param userId
     * @param callback
     */
    @Deprecated
    public void getUserFace(Handler h, String corpId, String userId, ApiEventListener<UserFaceResult> callback) {}


    /**
     * 拉取当前用户脸照片
     * @param h
     * @param corpId 用户的corpId
     * @param currentUserId 当前用户的userid
     * @param callback 结果回调
     */
    public void getCurrentUserFace(Handler h, String corpId, String currentUserId, ApiEventListener<UserFaceResult> callback) {}

    /**
     * 注册用户脸照片
     * @param registerUserModel registerUserModel
     * @param apiEventListener apiEventListener
     */
    public abstract void registerUserFace(RegisterUserModel registerUserModel, ApiEventListener<RegisterResultModel> apiEventListener);

    /**
     * 移除用户脸照片
     * @param registerUserModel registerUserModel
     * @param apiEventListener apiEventListener
     */
    public abstract void removeUserFace(RegisterUserModel registerUserModel, ApiEventListener<Void> apiEventListener);

     /**
     * 设置识别模式
     * @param corpId corpId
     * @param recognitionModel recognitionModel
     * @param apiEventListener apiEventListener
     */
    public abstract void setRecognitionModel(String corpId, int recognitionModel, ApiEventListener<Void> apiEventListener);

    /**
     * 获取识别模式
     * @param corpId corpId
     * @param apiEventListener apiEventListener
     */
    public abstract void getRecognitionModel(String corpId, ApiEventListener<Integer> apiEventListener);

    /**
     * 判断是否跳转到抓拍页进行质量检测
     * @param isLiveness 是否有活体检测的配置
     * @return
     */
    public boolean isNeedFacePoseVerify(boolean isLiveness) { return false;};

    /**
     * 跳转抓拍页进行质量检测
     * @param activity 当前Activity
     * @param faceInfo 人脸参与的会话信息
     */
    public void nav2FacePoseActivity(Activity activity, DetectObject faceInfo) {};

    /**
     * @deprecated 请使用 detectFace(Context context, DetectObject mDetectObject)
     */
    @Deprecated
    public void detectFace(Context context, DetectObject mDetectObject, ApiEventListener<DetectResult> listener){}

    /**
     * 启动人脸识别
     * @param context
     * @param mDetectObject
     */
    public abstract void detectFace(Context context, DetectObject mDetectObject);

    /**
     * 识别功能接口
     * @param model FaceRecognizeModel
     * @param faceDetecteFrame 人脸检测帧数据
     * @param listener FaceRecognizeListener
     */
    public abstract void recognizeFace(FaceRecognizeModel model, FaceDetecteFrame faceDetecteFrame,
            TransformFrameArgument transformFrameArgument,
            FaceRecognizeListener listener);

    /**
     * 获取识别面板
     */
    public Fragment getFaceRecognizeFragment(FaceSettingInfo settingInfo, FaceFragmentSetting setting) {
        // By default there is no panel and the result is null, so callers must handle null unless
        // an implementation overrides this method.
        return null;
    }
}
