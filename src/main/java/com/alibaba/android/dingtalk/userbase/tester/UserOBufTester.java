/*
 * Reports failures in encoding and decoding user data. Each call writes a trace line at once, then
 * posts a delayed task. That task builds a JSON report holding the uid, SDK level, build
 * fingerprint, hardware name and stack trace, and sends it as a robot text message. Decode and
 * encode reports use separate static flags, so each kind is sent at most once while the class
 * stays loaded, but tracing still happens on every call. The flags are read and written only
 * inside the posted tasks, so the first task to run sends and later ones return early.
 */
package com.alibaba.android.dingtalk.userbase.tester;

import android.os.Build;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.NativeRobotMessageSender;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据编解码异常上报
 */
public class UserOBufTester {

    /**
     * Set by the first decode report task that runs and never reset, so every later decode task
     * exits without sending.
     */
    private static boolean decodeReported = false;
    /**
     * Plays the same role for encode reports; keeping it separate means a sent decode report does
     * not suppress an encode report.
     */
    private static boolean encodeReported = false;

    /**
     * 记录解码异常，并延迟通过机器人消息上报
     * @param e 业务异常
     */
    public static void reportDecodeError(final Exception e) {
        // Traced on every call, before the once-only check inside the task.
        TraceUtils.trace("base", "obuf", "user decode:" + e.getMessage());
        // The report is delayed by 20 * 1000. The exception is captured by the task, so its stack
        // text is read only when the task runs.
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run(){
                // 每个进程仅上报一次
                if (decodeReported) {
                    return;
                }
                decodeReported = true;
                String crashStack = CommonUtils.getStackMsg(e);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type","user decode");
                    jsonObject.put("uid", DingtalkBase.getInstance().getDDContext().getUid());
                    jsonObject.put("Build.VERSION.SDK_INT", android.os.Build.VERSION.SDK_INT);
                    jsonObject.put("Build.FINGERPRINT", android.os.Build.FINGERPRINT);
                    jsonObject.put("Build.HARDWARE", android.os.Build.HARDWARE);
                    jsonObject.put("crash", crashStack);
                } catch (JSONException e1) {
                    // If a put throws, the fields added before it are still sent in the report.
                    e1.printStackTrace();
                }
                NativeRobotMessageSender.RobotTextInfo reportinfo = new NativeRobotMessageSender.RobotTextInfo();
                reportinfo.content = jsonObject.toString();
                IMInterface.getInterfaceImpl().getNativeRobotMessgeSender().sendInfo("https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN",reportinfo,null);
            }
        },20 * 1000);
    }

    /**
     * Mirrors reportDecodeError, but uses the type "user encode" and the encodeReported flag.
     */
    public static void reportEncodeError(final Exception e) {
        TraceUtils.trace("base", "obuf", "user encode:" + e.getMessage());
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run(){
                // 每个进程仅上报一次
                if (encodeReported) {
                    return;
                }
                encodeReported = true;
                String crashStack = CommonUtils.getStackMsg(e);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type","user encode");
                    jsonObject.put("uid", DingtalkBase.getInstance().getDDContext().getUid());
                    jsonObject.put("Build.VERSION.SDK_INT", android.os.Build.VERSION.SDK_INT);
                    jsonObject.put("Build.FINGERPRINT", android.os.Build.FINGERPRINT);
                    jsonObject.put("Build.HARDWARE", android.os.Build.HARDWARE);
                    jsonObject.put("crash", crashStack);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                NativeRobotMessageSender.RobotTextInfo reportinfo = new NativeRobotMessageSender.RobotTextInfo();
                reportinfo.content = jsonObject.toString();
                IMInterface.getInterfaceImpl().getNativeRobotMessgeSender().sendInfo("https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN",reportinfo,null);
            }
        },20 * 1000);
    }
}
