/*
 * Background job that asks the server for client upgrade information and tells the UI through a
 * Handler when a newer build is offered. After a four-second pause it sends the request on the
 * current thread. It then compares the reply's latestVersionCode with the installed version code
 * of this package and posts message 2 carrying the URL-decoded StoreURL and the UpdateTipMsg.
 * Nothing is posted when the reply is missing, the result is not 1, the version is not newer, or
 * the update URL is empty.
 */
package app.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ClientUpgradeTask implements Runnable {
    private Context context;
    private Handler handler;
    private ContentBundle params;
    private int operationId;

    public ClientUpgradeTask(Context context, int operationId, ContentBundle params, Handler handler){
        this.context=context;
        this.params=params;
        this.operationId=operationId;
        this.handler=handler;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is only logged; the request still goes out right away.
            Thread.sleep(4000L);
        } catch (InterruptedException e) {
            NsLog.e("TaskClientUpgrade", "exception:" + e);
        }
        RequestProcessor requestProcessor = new RequestProcessor(this.context);
        Handler handler = new Handler();
        ReplyInfo replyInfo = requestProcessor.sendRequest(this.operationId, this.params, handler);
        if (!(replyInfo == null || replyInfo.operInfo == null)) {
            NsLog.d("TaskClientUpgrade", "replyInfo.operInfo.result=" + replyInfo.operInfo.result);
            if (replyInfo.operInfo.result == 1 && replyInfo.clientUpgradeInfo != null) {
                int latestVersionCode = replyInfo.clientUpgradeInfo.latestVersionCode;
                Context context = this.context;
                // Example: a latest code of 120 against an installed 118 continues; equal codes
                // stop here.
                if (latestVersionCode > AppUtil.getInstalledAppVersionCode(context, context.getPackageName())) {
                    if (!TextUtils.isEmpty(replyInfo.clientUpgradeInfo.updateURL)) {
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        String storeUrl = "";
                        try {
                            // If decoding fails, StoreURL stays an empty string but the message is
                            // still sent.
                            storeUrl = URLDecoder.decode(replyInfo.clientUpgradeInfo.updateURL, "UTF-8");
                        } catch (UnsupportedEncodingException e2) {
                            NsLog.e("TaskClientUpgrade", "exception:" + e2);
                        }
                        bundle.putString("StoreURL", storeUrl);
                        bundle.putString("UpdateTipMsg", replyInfo.clientUpgradeInfo.updateTipMsg);
                        message.setData(bundle);
                        this.handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
