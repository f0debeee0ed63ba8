/*
 * Checks on a background thread whether the server offers a newer build of this app and reports
 * the outcome to a Handler as one of the MSG_ codes below. run builds the URL from the proxy IP
 * and tenant id, posts the XML body from ClientUpdateRequest through ResponseBuffer, and parses
 * the reply with ClientUpdateInfoHandler. handleUpdateInfo then compares the installed version
 * code with the server's build number. The receiving Handler gets the ClientUpdateInfo as msg.obj
 * only with the show-update-dialog code.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.zenraria.emm.support.util.NetworkUtil;
import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.component.net.response.info.ClientUpdateInfo;
import com.zenraria.emmsdk.consts.NsLog;

public class CheckAppVersionTask extends CancelableThread {

    private Context context;
    private Handler handler;

    /**
     * Sent when there is no network connection or the server returned no response bytes.
     */
    public static final int MSG_CHECK_UPDATE_ILLEGAL_URL=100;

    /**
     * Sent when the server reply parsed to nothing or offers no newer build.
     */
    public static final int MSG_EXIT_CHECK_UPDATE_ASYNCTASK=101;

    /**
     * Sent with the ClientUpdateInfo attached when the server build is higher than the installed
     * one.
     */
    public static final int MSG_EXIT_CHECK_UPDATE_ASYNCTASK_FOR_SHOW_UPDATE_DIALOG=102;

    /**
     * Sent when building, sending or parsing the request threw.
     */
    public static final int MSG_EXIT_CHECK_UPDATE_ASYNCTASK_FOR_EXCEPTION=103;

    public CheckAppVersionTask(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    /**
     * Null-safe send used by run; handleUpdateInfo calls the handler field directly instead.
     */
    private void sendMessage(int what,Object obj){
        if(handler != null){
            handler.obtainMessage(what,obj).sendToTarget();
        }
    }

    /**
     * The no-network message is sent without returning, so the null check and version comparison
     * still follow and a second message can arrive. Example: installed code 120, server
     * lastedBuild 125 and a non-empty lastedVersion post the dialog message. lastedBuild 120 or -1
     * posts the plain exit message.
     */
    private void handleUpdateInfo(ClientUpdateInfo info) {
        if(!NetworkUtil.isConnectNet(context)){
            NsLog.d("CheckAppVersionTask", "当前server返回结果解析为null,退出检测mdm更新");
            handler.sendEmptyMessage(MSG_CHECK_UPDATE_ILLEGAL_URL);
        }
        if (info == null ) {
            handler.sendEmptyMessage(MSG_EXIT_CHECK_UPDATE_ASYNCTASK);
            return;
        }

        int imeiInfoData = AppUtil.getInstalledAppVersionCode(context, context.getPackageName());
        NsLog.d("CheckAppVersionTask", "设备上已安装mdm版本号:" + imeiInfoData + "--server版本号:" + info.lastedBuild);
        if (!TextUtils.isEmpty(info.lastedVersion) && info.lastedBuild != -1 && imeiInfoData < info.lastedBuild) {
            Message msg= handler.obtainMessage(MSG_EXIT_CHECK_UPDATE_ASYNCTASK_FOR_SHOW_UPDATE_DIALOG);
            msg.obj=info;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(MSG_EXIT_CHECK_UPDATE_ASYNCTASK);
        }
    }

    @Override
    public void run() {
        // Connectivity is only reported here; the method carries on and still attempts the
        // request.
        if(!NetworkUtil.isConnectNet(context)){
            sendMessage(MSG_CHECK_UPDATE_ILLEGAL_URL,null);
        }
        String proxyIp = ServerInfo.getProxyIp();
        // Without a proxy IP the task ends silently and the handler gets no message.
        if(TextUtils.isEmpty(proxyIp)){
            return;
        }
        String url=context.getString(R.string.zenraria_setting_update_server_url,proxyIp);
        //增加租户id
        if(!TextUtils.isEmpty(url)){
            // The tenant id is appended as the only query parameter.
            url=url+"?tenantId="+ServerInfo.getTenantId();
        }
        NsLog.d("CheckAppVersionTask", "检测mdm版本server url:" + url);
        ResponseBuffer httpClient = new ResponseBuffer();
        httpClient.setUrl(url);
        try {
            String data = new ClientUpdateRequest(context).buildXml();
            NsLog.d("CheckAppVersionTask", data);
            httpClient.setBody(data.getBytes("utf-8"));
            httpClient.send(context);
            byte[] result = httpClient.getResponse();
            // A null response means no bytes came back, which is reported like an unreachable URL.
            if (result != null) {
                // This local shadows the Handler field inside the block; handleUpdateInfo still
                // posts to the field.
                ClientUpdateInfoHandler handler = new ClientUpdateInfoHandler();
                String dataAll = new String(result, "utf-8");
                Xml.parse(dataAll, handler);
                NsLog.d("CheckAppVersionTask", "检测mdm版本server返回数据:" + dataAll);
                handleUpdateInfo(handler.getInfo());
            } else {
                sendMessage(MSG_CHECK_UPDATE_ILLEGAL_URL,null);
            }
        } catch (Exception e) {
            sendMessage(MSG_EXIT_CHECK_UPDATE_ASYNCTASK_FOR_EXCEPTION,null);
            NsLog.d("CheckAppVersionTask", "检测mdm版本出现异常,url:" + url + "--异常信息:" + e);
            NsLog.e("CheckAppVersionTask", "exception:" + e);
        }

    }
}
