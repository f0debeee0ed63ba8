/*
 * Forwards log and data models to the VlogService that ServiceFactory returns, passing the
 * caller's callback straight through. A null model or a missing service ends the call quietly, and
 * the callback is then never invoked. A lazily created singleton holds one LogInfoListener that
 * other code can set and read; the static upload methods do not touch it.
 */
package com.alibaba.wukong.openav.external.utils;

import com.alibaba.wukong.rpc.RequestCallback;
import com.alibaba.wukong.openav.internal.channel.model.PostDataModel;
import com.alibaba.wukong.openav.internal.channel.model.PostLogModel;
import com.alibaba.wukong.openav.internal.channel.service.VlogService;
import com.selrovel.idl.client.ServiceFactory;

/**
 * 日志上报入口类
 *
 */
public class LogUploader {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to threads that skip the synchronized block.
     */
    private static volatile LogUploader sInstance;
    private LogInfoListener loginfoListener;
    public static LogUploader getInstance() {
        if (sInstance == null) {
            synchronized (LogUploader.class) {
                if (sInstance == null) {
                    sInstance = new LogUploader();
                }
            }
        }
        return sInstance;
    }

    public static void uploadLog(PostLogModel model,RequestCallback<String> callback){
        if (model == null) {
            return;
        }

        VlogService vlogSer = ServiceFactory.get(VlogService.class);
        if (vlogSer != null) {
            vlogSer.postLog(model,callback);

        }
    }

    public static void uploadData(PostDataModel model,RequestCallback<String> callback){
        if (model == null) {
            return;
        }
        VlogService vlogSer = ServiceFactory.get(VlogService.class);
        if (vlogSer != null) {
            vlogSer.postData(model, callback);
        }
    }

    private LogUploader() {

    }
    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(LogInfoListener l){
        loginfoListener=l;
    }
    public LogInfoListener getListener(){
        return loginfoListener;
    }

    public interface LogInfoListener{
        void onLogInfo(String info);
    }

}
