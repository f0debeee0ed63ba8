/*
 * Runnable that sends one server request with a given function code and acts on the reply. run
 * first adds extra parameters for codes 3010 and 3111, then sends the request through
 * RequestProcessor and branches on operInfo.result. Result 1 runs per-code handling in
 * handleReply, then processReplyDetails. Results 91 and 92 remove the device and release
 * ContextHolder, and 93 calls factoryReset. A null reply, a missing operInfo or any other result
 * ends the run with no action. DeviceInfoMonitor supplies stored request values and is updated
 * after some replies.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.api.model.AppCategoryInfo;
import com.zenraria.emmsdk.base.spInfo.HpnsInfo;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.component.net.response.info.AppListInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.component.net.response.info.UserInfo;
import com.zenraria.emmsdk.consts.LimitValues;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.ContextHolder;

import java.util.List;

/**
 * TaskRunner.java
 *
 * 与服务端交互，发送请求并处理返回结果
 *
 */
public class TaskRunner implements Runnable {

    private ContentBundle requestInfo;
    private Context context;
    private int requestType;
    /**
     * Per-context singleton fetched in the constructor. It supplies the token and key values put
     * into requests, and handleReply resets or updates it.
     */
    private DeviceInfoMonitor deviceInfo;

    public TaskRunner(Context context, int requestType, ContentBundle requestInfo) {
        this.context = context;
        this.requestInfo = requestInfo;
        this.requestType = requestType;
        deviceInfo = DeviceInfoMonitor.getInstance(context);
    }

    /**
     * 处理返回信息
     *
     * @param replyInfo
     */
    private ReplyInfo handleReply(int functionCode, ReplyInfo replyInfo) {
        // Codes not listed here have no side effects; the same reply object is returned in every
        // case.
        switch (functionCode) {
            case 3333:
                List<String> pushContents = replyInfo.pushContentList;
                // Each push string is handed to PushManager2 in list order.
                if (pushContents != null && pushContents.size() > 0) {
                    for (String pushContent : pushContents) {
                        handlePush(pushContent);
                    }
                }
                break;
            case 3111:
                applyUserInfo(replyInfo.userInfo);
                // applyUserInfo may return early on invalid values, but fence detection is still
                // scheduled whenever userInfo is non-null.
                UserInfo userInfo = replyInfo.userInfo;
                if (userInfo != null) {
                    FenceManager2.scheduleFenceDetect(context, userInfo.fenceInterval);
                }
                break;
            case 3102:
                deviceInfo.resetSyncState();
                break;
            case 3010:
                deviceInfo.updateStoredSerial();
                break;
        }
        return replyInfo;
    }

    /**
     * 加入请求参数
     */
    private void addRequestParams(int functionCode) {
        // Only 3010 and 3111 get extra parameters. This must run before the request is sent, as
        // run does.
        switch (functionCode) {
            case 3010:
                addTokenParam();
                break;
            case 3111:
                addStrategyParams();
                break;
        }
    }

    private void processReplyDetails(ReplyInfo replyInfo) {

        // nextActionInfo is the only field acted on here; the app list, categories and device
        // config are only logged.
        if (replyInfo.nextActionInfo != null) {
            NsLog.d("TaskDefault", "nextAction =" + replyInfo.nextActionInfo.excuteFlag);
            OperatorOrderExecutor.execute(context, replyInfo.nextActionInfo);
        }
        AppListInfo appList = replyInfo.appListInfo;
        if (appList != null) {
            // appInfoList must be non-null whenever appListInfo is present, because it is iterated
            // without a check.
            for (AppInfo appInfo : appList.appInfoList) {
                NsLog.i("TaskDefault", appInfo.toString());
            }
        }

        List<AppCategoryInfo> appCategories = replyInfo.appCategorieList;
        if (appCategories != null) {
            for (AppCategoryInfo appCategoryInfo : appCategories) {
                NsLog.i("TaskDefault", appCategoryInfo.id + "," + appCategoryInfo.name);
            }
        }
        if (replyInfo.deviceConfig != null) {
            NsLog.d("TaskDefault", "deviceConfig =" + replyInfo.deviceConfig.toString());
        }
    }

    private void applyUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        // Both checks use <=, so a locationTime equal to LimitValues.minusOneValue or a
        // mapViewType of 0 is rejected as well. Each rejection logs the same message and leaves
        // the stored settings unchanged.
        if (info.locationTime <= LimitValues.minusOneValue) {
            NsLog.d("TaskDefault", "MapTypeError,value can not below 0,curMapType = " + info.mapViewType + "** OR location time error,value can not below 1,curlocInterval ="
                    + info.locationTime);
            return;
        }
        if (info.mapViewType <= 0) {
            NsLog.d("TaskDefault", "MapTypeError,value can not below 0,curMapType = " + info.mapViewType + "** OR location time error,value can not below 1,curlocInterval ="
                    + info.locationTime);
            return;
        }
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
        // The preference singleton is initialised with the context before LocationUtil uses it.
        sharedPreferenceUtil.init(context);
        LocationUtil.applyLocationConfig(context, sharedPreferenceUtil, info);

    }

    /**
     * 处理push消息
     */
    private void handlePush(String push) {
        NsLog.d("TaskDefault", "处理push：" + push);
        PushManager2.getInstance(context).analyzeJson(push);
    }

    /**
     * 请求参数中加入Token值
     */
    private void addTokenParam() {
        // Changes the bundle's ContentValues in place; the reassignment stores back the same
        // object.
        ContentValues cv = requestInfo.values;
        cv.put("Token", deviceInfo.getStoredSeed());
        requestInfo.values = cv;
    }

    /**
     * 加入在网策略和应用策略的key
     */
    private void addStrategyParams() {
        ContentValues cv = requestInfo.values;
        // Sends the stored on-net value and user id under the server's key names.
        cv.put("circle_opero_key", deviceInfo.getStoredOnNet());
        cv.put("appli_stra_key", deviceInfo.getStoredUserId());
        requestInfo.values = cv;
    }

    @Override
    public void run() {
        NsLog.d("TaskDefault", "mRequestInfo=" + requestInfo);
        RequestProcessor processor = new RequestProcessor(context);
        // Parameters are added to requestInfo before execute reads it.
        addRequestParams(requestType);
        // 发送请求
        ReplyInfo replyInfo = processor.execute(requestType,
                requestInfo, null);

        if (replyInfo != null && replyInfo.operInfo != null) {
            NsLog.d("TaskDefault", "replyInfo.operInfo.result=" + replyInfo.operInfo.result);

            DeviceAdminHelper adminHelper = DeviceAdminHelper.getInstance(context);
            String reason = "";

            // reason only feeds the log.
            switch (replyInfo.operInfo.result) {
                case 1:
                    replyInfo = handleReply(requestType, replyInfo);
                    processReplyDetails(replyInfo);
                    // After a successful 3010 request, the current HpnsInfo token key is recorded
                    // as the uploaded token.
                    if (requestType == 3010) {
                        String hpnsToken = HpnsInfo.getHpnsTokenKey();
                        HpnsInfo.setHpnsUploadedToken(hpnsToken);
                        NsLog.debugRegister("TaskDefault", "uploaded token:" + hpnsToken);
                    }

                    return;
                case 91:
                    reason = "网络请求返诘91，代表设备已被擦除。";
                    NsLog.debugRegister("TaskDefault", reason);
                    // The device is removed first and ContextHolder released afterwards. The same
                    // order is used for 92.
                    adminHelper.removeDevice(false);
                    ContextHolder.release();
                    return;
                case 92:
                    reason = "网络请求返回92，代表设备已淘汰。";
                    NsLog.debugRegister("TaskDefault", reason);
                    adminHelper.removeDevice(false);
                    ContextHolder.release();
                    return;
                case 93:
                    reason = "网络请求返回93，代表设备被重置。";
                    NsLog.debugRegister("TaskDefault", reason);
                    // Unlike 91 and 92, this path does not release ContextHolder.
                    adminHelper.factoryReset(false);
                    return;
            }
        }

    }
}
