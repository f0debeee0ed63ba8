/*
 * Uploads one local file as a multipart/form-data POST on a background thread and reports the
 * outcome through an OnFileUploadListener. The three uploadFile overloads all funnel into the
 * eight-argument one. It checks its string arguments on the caller's thread, then starts a thread
 * that writes the form fields, the file part and a closing delimiter into the connection. Success
 * delivers the status code and body to onResponse, while bad arguments, a missing file or any
 * exception go to onError with one of the negative error codes. Once the thread has found the
 * file, the local file is deleted at the end.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Http 文件 上传
 */
public class HttpFileUploader {

    private static final String TAG = HttpFileUploader.class.getSimpleName();

    /**
     * Separates the multipart parts; the same text must appear in the Content-Type header and in
     * every part delimiter, or the server cannot split the body.
     */
    private static final String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";

    // 默认上传类型 video
    private static final String UPLOAD_TYPE_VIDEO = "video";

    public static final String ENCODING_UTF8 = "UTF-8";
    public static final int BUFFER_SIZE = 1024;
    public static final String HTTPS_PREFIX = "https://";
    /**
     * Sets both the connect and read timeouts whenever the caller passes zero or a negative
     * timeout; a positive timeout likewise sets both.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;

    //错误原因
    private static final int ERROR_EXCEPTION = -100; //未知异常 具体原因见 errorMsg
    private static final int ERROR_INVALID_PARAM = -101; //无效的传参
    private static final int ERROR_FILE_NOT_EXIST = -102; //文件不存在

    /**
     * Http 文件 上传
     *
     * @param filePath 上传文件的路径
     * @param reqUrl 上传的服务端接口
     * @param headers 上传Header头
     * @param formFields 上传参数
     * @param uploadType 上传类型
     * @param uploadName 上传文件的key
     * @param timeout 上传超时时长 ms，不大于 0 即使用 默认 30s
     * @param listener 回调
     */
    public static void uploadFile(final String filePath, final String reqUrl, final Map<String, String> headers,
                                  final Map<String, String> formFields, final String uploadType, final String uploadName,
                                  final int timeout, final OnFileUploadListener listener) {
        // Argument checks run on the caller's thread, so for these failures onError is called
        // synchronously before uploadFile returns, and no thread is started.
        if (TextUtils.isEmpty(filePath)) {
            TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, "filePath is null");
            notifyError(ERROR_INVALID_PARAM, "filePath is null", listener);
            return;
        }
        if (TextUtils.isEmpty(reqUrl)) {
            TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, "reqUrl is null");
            notifyError(ERROR_INVALID_PARAM, "reqUrl is null", listener);
            return;
        }
        if (TextUtils.isEmpty(uploadType)) {
            TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, "uploadType is null");
            notifyError(ERROR_INVALID_PARAM, "uploadType is null", listener);
            return;
        }
        if (TextUtils.isEmpty(uploadName)) {
            TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, "uploadName is null");
            notifyError(ERROR_INVALID_PARAM, "uploadName is null", listener);
            return;
        }
        // Everything from here runs on a new thread, so onResponse and any later onError arrive
        // off the caller's thread.
        AndTools.newThread(TAG).start(new Runnable() {
            @Override
            public void run() {
            	File file = new File(filePath);
            	TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, StringUtils.concat(new String[]{"filePath:", filePath , ", file: ", file.getAbsolutePath()}));
            	// A missing file ends the run before the try block, so the cleanup and file
            	// deletion in the finally block do not run in this case.
            	if (!file.exists()) {
                	TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, "file not exist");
            		notifyError(ERROR_FILE_NOT_EXIST, "file not exist", listener);
            		return;
            	}
                // Declared outside the try so the finally block can release whichever of them were
                // opened before a failure.
                byte[] buf = null;
                HttpURLConnection conn = null;
                InputStream in = null;
                OutputStream out = null;
                BufferedReader reader = null;
                try {
                    DDStringBuilder sb = new DDStringBuilder();
                    //处理form 参数
                    if (formFields != null && !formFields.isEmpty()) {
                        // Each field becomes its own part: a delimiter line, a Content-Disposition
                        // with the key as name, a blank line, then the value. Keys and values are
                        // inserted as they are, without escaping.
                        for (String key : formFields.keySet()) {
                            String value = formFields.get(key).toString();
                            sb.append("--").append(BOUNDARY).append("\r\n");
                            sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                            sb.append("\r\n");
                            sb.append(value + "\r\n");
                        }
                    }

                    //处理上传文件
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"" + uploadName + "\"; filename=\"" + file.getName() + "\"\r\n");
                    // Only the video type adds a Content-Type line; any other non-empty uploadType
                    // sends the file part without one.
                    if (TextUtils.equals(uploadType, UPLOAD_TYPE_VIDEO)) {
                        sb.append("Content-Type: video/mp4;\r\n");
                    }
                    sb.append("\r\n");

                    byte[] headerInfo = sb.toString().getBytes(ENCODING_UTF8);
                    byte[] endInfo = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(ENCODING_UTF8);

                    URL url = new URL(reqUrl);

                    // Chosen by a case-sensitive prefix check; both branches hold the same
                    // connection object, and the cast only changes the declared type.
                    if (reqUrl.startsWith(HTTPS_PREFIX)) {
                        conn = (HttpsURLConnection) url.openConnection();
                    } else {

                        conn = (HttpURLConnection) url.openConnection();
                    }

                    //设置发送数据方式和类型
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

                    //设置 Content-Length
                    long contentLen = headerInfo.length + file.length() + endInfo.length;
                    // The length is the sum of the preamble bytes, the file size and the trailer
                    // bytes, because the body is exactly those three written in order. For
                    // example, a 180-byte preamble, a 5000-byte file and the 46-byte trailer give
                    // 5226, so anything added to the written body must be added here too.
                    conn.setRequestProperty("Content-Length", String.valueOf(contentLen));

                    //设置自定义 Header 信息
                    if (headers != null && !headers.isEmpty()) {
                        // Custom headers are set after the content headers, so one with the same
                        // key replaces Content-Type or Content-Length, while the accept and
                        // connection values below replace custom ones.
                        for (String key : headers.keySet()) {
                            String value = headers.get(key).toString();
                            conn.setRequestProperty(key, value);
                        }
                    }

                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    // Needed before getOutputStream, which fails on a connection that does not
                    // allow a request body.
                    conn.setDoOutput(true);

                    //设置 Timeout 默认为 30s
                    if (timeout > 0) {
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);
                    } else {
                        conn.setConnectTimeout(DEFAULT_TIMEOUT);
                        conn.setReadTimeout(DEFAULT_TIMEOUT);
                    }

                    //开始读流输入流到远程服务器
                    out = conn.getOutputStream();
                    in = new FileInputStream(file);
                    int bytes = 0;
                    out.write(headerInfo);

                    //buf 从池中取大小为1024的缓冲区
                    buf = ByteArrayPool.getBuf(BUFFER_SIZE);
                    // Copies the file in chunks of at most the buffer's length; read returns -1
                    // only at end of file, and each write uses the count actually read, so a short
                    // last chunk is not padded.
                    while ((bytes = in.read(buf)) != -1) {
                        out.write(buf, 0, bytes);
                    }
                    out.write(endInfo);
                    out.flush();
                    in.close();
                    out.close();

                    //获取远程服务器的响应信息
                    int responseCode = conn.getResponseCode();
                    // The status line is read only after the whole body has been written and the
                    // stream closed; waiting for it is bounded by the read timeout.
                    String responseMsg = conn.getResponseMessage();
                    TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, StringUtils.concat(new String[]{"url:", reqUrl, ", responseCode:", String.valueOf(responseCode), ", responseMessage:", responseMsg}));

                    String response = "";

                    // HttpURLConnection's getInputStream throws for status codes of 400 and above,
                    // so such replies reach onError with ERROR_EXCEPTION instead of onResponse.
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String lineStr = "";
                    while ((lineStr = reader.readLine()) != null) {
                        // readLine strips line terminators, so a multi-line body arrives as one
                        // string with its line breaks removed.
                        response += lineStr;
                    }
                    reader.close();
                    conn.disconnect();

                    if (listener != null) {
                        listener.onResponse(responseCode, response);
                    }
                } catch (Exception e) {
                    TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, StringUtils.concat(new String[]{"exception detail: ", e.getMessage()}));
                    // Any failure in building, sending or reading, timeouts included, is reported
                    // with ERROR_EXCEPTION and the exception's message, which may be null.
                    notifyError(ERROR_EXCEPTION, e.getMessage(), listener);
                } finally {
                    // After a normal run this repeats the closes; after an exception it releases
                    // the streams, the connection and the pooled buffer.
                    FileUtil.closeQuietly(reader);
                    FileUtil.closeQuietly(in);
                    FileUtil.closeQuietly(out);
                    if (conn != null) conn.disconnect();
                    if (buf != null) ByteArrayPool.returnBuf(buf);
                    // The file is deleted whether the upload succeeded or failed, so callers must
                    // pass a file they no longer need.
                    if (file.exists()) {
                        boolean res = file.delete();
                        TraceUtils.trace("dingtalkbase", HttpFileUploader.TAG, StringUtils.concat(new String[]{"delete file result: ", String.valueOf(res)}));
                    }
                }
            }
        });
    }

    /**
     * With a null listener, errors are only traced.
     */
    private static void notifyError(int code, String errorMsg, OnFileUploadListener listener) {
        if (listener != null) {
            listener.onError(code, errorMsg);
        }
    }

    /**
     * Http 文件 上传
     *
     * @param filePath 上传文件的路径
     * @param reqUrl 上传的服务端接口
     * @param headers 上传Header头
     * @param formFields 上传参数
     * @param uploadName 上传文件的key
     * @param listener 回调
     */
    public static void uploadFile(String filePath, String reqUrl, Map<String, String> headers, Map<String, String>
            formFields, String uploadName, OnFileUploadListener listener) {
        // Defaults the type to video, which gives the file part a video/mp4 Content-Type, and uses
        // the 30-second timeout.
        uploadFile(filePath, reqUrl, headers, formFields, UPLOAD_TYPE_VIDEO, uploadName, 0, listener);
    }

    /**
     * Http 文件 上传
     *
     * @param filePath 上传文件的路径
     * @param reqUrl 上传的服务端接口
     * @param headers 上传Header头
     * @param formFields 上传参数
     * @param uploadName 上传文件的key
     * @param timeout 上传超时时长 ms，不大于 0 即使用 默认 30s
     * @param listener 回调
     */
    public static void uploadFile(String filePath, String reqUrl, Map<String, String> headers, Map<String, String>
            formFields, String uploadName, int timeout, OnFileUploadListener listener) {
        // Same as above but with a caller-chosen timeout; zero or less still means 30 seconds.
        uploadFile(filePath, reqUrl, headers, formFields, UPLOAD_TYPE_VIDEO, uploadName, timeout, listener);
    }

    /**
     * 文件上传监听器，回调请求返回的状态码和消息
     */
    public interface OnFileUploadListener {

        /**
         * 请求回调
         * @param responseCode http status
         * @param responseMsg http data
         */
        void onResponse(int responseCode, String responseMsg);

        /**
         * 错误回调
         * @param code error code
         * @param errorMsg error msg
         */
        void onError(int code, String errorMsg);
    }
}
