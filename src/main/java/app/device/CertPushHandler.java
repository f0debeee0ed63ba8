/*
 * Handles certificate push command 26. The certificate list JSON in the push is parsed into cert
 * entries, and each entry is downloaded into the app cache. The file is then handed to an install
 * activity while the pushing thread blocks on a shared static lock. When the static
 * onCertInstalled is called, it stores the installed name and wakes that thread; a non-null name
 * counts as success and is recorded in the certificate-history provider. Processing stops at the
 * first download or install failure, and process returns 1 only when every listed cert succeeds.
 */
package app.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.component.ui.CertInstallActivity;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装证书推送
 */
public class CertPushHandler extends PushProcessor2 {
    /**
     * Static so that the instance waiting in installCert and the static onCertInstalled callback
     * share one monitor; both wait and notify must hold it.
     */
    private static Object installLock = new Object();
    // 证书下载存放路径
    private final String certDir ;
    // 存放安装证书结果，certName 不为null 代表安装成功
    private static String pendingCertName;

    public CertPushHandler(Context ctx) {
        super(ctx);
        // The trailing slash is needed because downloadCertFile appends the file name directly to
        // this path.
        certDir = ctx.getCacheDir().getPath() + "/DingGuard/MDM/CERT/" ;
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag, "下载证书 cmd=26");
        // 证书内容
        String certCnt = pushModel.getCertCnt();
        if (!TextUtils.isEmpty(certCnt)) {
            List<DeviceConfig.Cert> certs = parseCertList(certCnt);
            // A null list (bad JSON) or an empty list skips installation and leaves resultCode
            // unchanged.
            if (certs != null && certs.size() > 0)
                resultCode = installCerts(certs);
        }
        return resultCode;
    }

    /**
     * Returns 0 as soon as one cert fails to download or is not installed, so later certs in the
     * list are not tried.
     */
    private int installCerts(List<DeviceConfig.Cert> list) {
        for (DeviceConfig.Cert c : list) {
            String certPath = downloadCertFile(c.certUrl, c.certName);
            if (certPath == null)
                return 0;
            boolean ok = installCert(c, certPath);
            if (!ok)
                return 0;
        }
        return 1;
    }

    /**
     * 下载证书
     */
    private String downloadCertFile(String url, String certName) {
        NsLog.d(logTag, "CERT DOWNLOAD URL:" + url);
        int dotIdx = url.lastIndexOf(".");
        String extName = dotIdx > url.lastIndexOf("/") ? url.substring(dotIdx) : "";
        String path = certDir;
        File f = new File(path);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        FileDownloader downloader = new FileDownloader(context, url);
        // The file name is the cert name plus extension, so a repeated push of the same name
        // replaces the earlier file after the delete below.
        String savePath = path + certName + extName;
        // 判断原有文件存在，删除
        File rf = new File(savePath);
        if (rf != null && rf.exists())
            rf.delete();
        if (downloader.download(rf))
            return savePath;
        return null;
    }

    /**
     * Starts the install activity first, then blocks this thread until onCertInstalled notifies
     * installLock; an interrupt is only logged, after which pendingCertName is read as it stands.
     */
    private synchronized boolean installCert(DeviceConfig.Cert cert,
                                             String cerPath) {
        Intent intent = new Intent(context, CertInstallActivity.class);
        // NEW_TASK is required because the context used here need not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cerPath", cerPath);
        intent.putExtra("cerName", cert.certName);
        context.startActivity(intent);
        synchronized (installLock) {
            try {
                NsLog.d(logTag, "等待用户安装证书...");
                installLock.wait();
            } catch (InterruptedException e) {
                NsLog.e(logTag, "exception:" + e);
            }
        }
        // 获取安装结果
        if (pendingCertName == null) {
            NsLog.d(logTag, "用户取消了证书安装。");
            return false;
        } else {
            NsLog.d(logTag, "证书安装成功，开始更新数据库记录,certName:"
                    + pendingCertName);
            ContentValues values = new ContentValues();
            values.put("CERT_NAME", pendingCertName);
            values.put("CERT_TYPE", cert.certType);
            ContentResolver resolv = context.getContentResolver();
            // Looks up an existing history row by cert id, so a cert id that is already recorded
            // is updated rather than added again.
            Cursor cursor = resolv.query(ProviderUris.cerHistoriesUri,
                    new String[]{"_id"}, "CERT_ID=?",
                    new String[]{String.valueOf(cert.certId)}, null);
            boolean idxist = false;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int _id = cursor.getInt(0);
                    NsLog.d(logTag, "找到已有的记录：" + _id + ",开始更新");
                    idxist = true;
                    resolv.update(ProviderUris.cerHistoriesUri, values,
                            "_id=" + _id, null);
                }
                cursor.close();
            }
            if (!idxist) {
                NsLog.d(logTag, "没有找到对应的记录，进行新增");
                // CERT_ID is only added for inserts; an update keeps the row's existing id.
                values.put("CERT_ID", cert.certId);
                resolv.insert(ProviderUris.cerHistoriesUri, values);
            }
            // Cleared so that the next cert in the list starts from null and does not see this
            // name.
            pendingCertName = null;
            return true;
        }
    }

    /**
     * 解析证书列表JSON字符串
     */
    private List<DeviceConfig.Cert> parseCertList(String json) {
        if (TextUtils.isEmpty(json))
            return null;
        try {
            JSONArray array = new JSONArray(json);
            List<DeviceConfig.Cert> ret = new ArrayList<DeviceConfig.Cert>();
            JSONObject jsonO;
            for (int i = 0; i < array.length(); i++) {
                jsonO = array.getJSONObject(i);
                DeviceConfig ins = new DeviceConfig();
                DeviceConfig.Cert one = ins.new Cert();
                // Missing or JSON-null fields are left unset on the Cert.
                if (!jsonO.isNull("certId")) {
                    one.certId = jsonO.getString("certId");
                }
                if (!jsonO.isNull("certName")) {
                    one.certName = jsonO.getString("certName");
                }
                if (!jsonO.isNull("certUrl")) {
                    one.certUrl = jsonO.getString("certUrl");
                }
                if (!jsonO.isNull("certPwd")) {
                    one.certPwd = jsonO.getString("certPwd");
                }
                if (!jsonO.isNull("certType")) {
                    one.certType = jsonO.getString("certType");
                }
                ret.add(one);
            }
            return ret;

        } catch (JSONException e) {
            NsLog.e(logTag, "exception:" + e);
        }
        return null;
    }

    /**
     * Must be called after installCert has started waiting, since a notify with no waiting thread
     * is lost; the name is stored before notifying so the woken thread reads it.
     */
    public static void onCertInstalled(String certName) {
        pendingCertName = certName;
        synchronized (installLock) {
            installLock.notify();
        }
    }

}
