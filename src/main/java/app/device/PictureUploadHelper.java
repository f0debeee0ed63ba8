package app.device;

import android.content.Context;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 截图上传工具类
 * 用于将截图文件上传到文件服务器
 */
public class PictureUploadHelper {
    /** 上下文对象，用于获取资源 */
    private Context context;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public PictureUploadHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取文件上传URL
     * 从资源文件中获取API模板并填入服务器地址
     *
     * @return 完整的上传URL
     */
    private String getUploadUrl() {
        StringBuffer sb = new StringBuffer();
        // The host part comes from the proxy address, formatted into the URL template string
        // resource.
        return sb.append(context.getString(R.string.zenraria_rest_api_url_upload_file, ServerInfo.getProxyIp()))
                .toString();
    }

    /**
     * 上传截图文件
     *
     * @param file 要上传的截图文件
     * @return 上传是否成功
     */
    public boolean uploadScreenshot(File file) {
        // All failures are logged and turned into a false return rather than propagated.
        // FileNotFoundException must be caught before Exception, since a subclass catch after its
        // superclass will not compile.
        try {
            // 创建文件上传器
            MultipartUploader mu = new MultipartUploader(context);
            mu.addField("Authorization", "Bearer " + UserPrefs.getUserId());

            // 设置请求头
            mu.setHeader("businessType", "1");
            mu.setHeader("packageName", context.getPackageName());
            // This is the moment of upload in epoch milliseconds, not the file's own timestamp.
            mu.setHeader("occTime", String.valueOf(System.currentTimeMillis()));
            // The content type is sent as generic binary whatever the image format. The part name
            // "uploadedFile" must match what the server expects.
            mu.addFile(file.getPath(), "uploadedFile", file.getName(),
                "application/octet-stream");
            mu.setSendFlag(false);
            // 执行上传并返回结果
            return mu.upload(getUploadUrl());
        } catch (FileNotFoundException e) {
            // 处理文件未找到错误
            NsLog.e("PictureUploadHelper", "screenshot not found error:" + e.toString());
        } catch (Exception e) {
            // 处理其他上传错误
            NsLog.e("PictureUploadHelper", "screenshot upload error:" + e.toString());
        }
        // Reached only after one of the catch blocks has run.
        return false;
    }
}
