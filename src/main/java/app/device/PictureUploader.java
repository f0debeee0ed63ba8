/*
 * Uploads a file as a multipart part named uploadedFile. The server URL comes from a string
 * resource filled with the proxy IP, with the tenant id and the current cmdType added as query
 * parameters.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * picture uploader
 */
public class PictureUploader {

    private Context context = null;
    /**
     * Defaults to 0. The URL is built at upload time, so setCmdType must be called before
     * uploadFile to send another value.
     */
    private int cmdType = 0;

    public PictureUploader(Context context) {
        this.context = context;
    }

    private String buildUploadUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(context.getString(R.string.zenraria_picture_upload_server_url_normal,
                ServerInfo.getProxyIp()));
        sb.append("?t_id=" + ServerInfo.getTenantId());
        sb.append("&cmdType=" + cmdType);
        NsLog.d("PictureUploadHelper", "picture type " + cmdType);
        return sb.toString();
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    /**
     * Returns the multipart uploader's result, or false when the file is not found or any other
     * exception is thrown.
     */
    public boolean uploadFile(File file) {
        try {
            MultipartUploader multipartUtility = new MultipartUploader(context);
            String fileName = file.getPath();
            multipartUtility.addFile(fileName, "uploadedFile", file.getName(),
                    "application/octet-stream");

            return multipartUtility.upload(buildUploadUrl());

        } catch (FileNotFoundException e1) {
            NsLog.e("PictureUploadHelper", "picture not found error:" + e1.toString());
            return false;
        } catch (Exception e1) {
            NsLog.e("PictureUploadHelper", "picture upload error:" + e1.toString());
            return false;
        }
    }
}
