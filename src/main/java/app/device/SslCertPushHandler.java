/*
 * Handles a push that carries an SSL certificate config: it reads url and hash from JSON and, when
 * a url is present, downloads nsky.bks into the download directory unless the local copy already
 * matches the hash. When the download succeeds, the callback checks the file's hash and copies it
 * into the app's files directory. process returns 1 whenever a url is known, whether or not a
 * download starts.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emm.support.util.ComplianceFields;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.component.mam.util.FileUtil2;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SslCertPushHandler extends PushProcessor2 {

    /**
     * These fields persist across process calls on the same instance, so a push without url or
     * hash keeps the earlier values.
     */
    private String sslCertUrl;
    private String sslCertHash;

    public SslCertPushHandler(Context context) {
        super(context);
    }

    @Override
    public int process(final PushModel pushModel) {
        parseSslCertConfig(pushModel.getSslCertConfig());
        int function = 0;
        if (!TextUtils.isEmpty(sslCertUrl)) {
            downloadSslCert();
            function = 1;
        }

        return function;
    }

    private void copyCertFromSdcard() throws IOException {
        NsLog.d(logTag, "copy nsky.bks from sdcard to fileDir ");

        File sd_cert = new File(DownloadPaths.DOWNLOAD_DIR + "nsky.bks");
        String downloadedHash = FileUtil2.getFileHash(sd_cert);
        // A null expected hash or any mismatch rejects the file, so the copy happens only for a
        // download whose hash matches.
        if (sslCertHash == null || !sslCertHash.equals(downloadedHash)) {
            throw new IOException("nsky.bks hash mismatch: " + downloadedHash + ", expected: " + sslCertHash);
        }
        File secert = new File(context.getFilesDir(), "nsky.bks");
        ComplianceFields.copyFile(sd_cert, secert);
    }

    private void parseSslCertConfig(String sslCertJson) {
        if(TextUtils.isEmpty(sslCertJson)){
            return;
        }

        try {
            JSONObject sslObj = new JSONObject(sslCertJson);
            if (!sslObj.isNull("url")) {
                sslCertUrl = sslObj.getString("url");
            }
            if (!sslObj.isNull("hash")) {
                sslCertHash = sslObj.getString("hash");
            }
        } catch (JSONException e) {
            NsLog.e(logTag, "parse ssl cert config error: " + e.toString());
        }
    }

    /**
     * Runs when the download finishes; copy errors are only logged.
     */
    DownloadListener sslCertCallback = new DownloadListener() {
        @Override
        public void onSuccess() {
            try {
                copyCertFromSdcard();
            } catch (IOException e) {
                NsLog.e(logTag, "copy file to filedir error: " + e.toString());
            }
        }

        @Override
        public void onFailure(ErrorCodeException e) {
            NsLog.e(logTag, "download ssl cert error: " + e.toString());
        }
    };

    private boolean isCertOutdated() {
        File secert = new File(context.getFilesDir(), "nsky.bks");
        String localFileHash = FileUtil2.getFileHash(secert);
        NsLog.d(logTag, "localFileHash: " + localFileHash + ", filehash: " + sslCertHash);
        // With no expected hash the local certificate counts as current, so nothing is downloaded.
        return sslCertHash != null && !sslCertHash.equals(localFileHash);
    }

    private void downloadSslCert() {
        NsLog.d(logTag, "start download nsky.bks， url: " + sslCertUrl + ", filehash: " + sslCertHash);
        if (isCertOutdated()) {
            TaskManager.getInstance().startTask(new FileEntry.Builder().setFile(new File(DownloadPaths.DOWNLOAD_DIR)).setLabel("nsky.bks").setName(sslCertUrl).build(), sslCertUrl, sslCertCallback);
        }
    }
}
