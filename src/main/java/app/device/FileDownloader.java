/*
 * Downloads a URL into a local file with resumable transfers, and separately posts raw bytes to a
 * URL. Resume state lives in the map from EmmCore.getPolicies(), keyed by URL. Each entry is a
 * UsageRecord whose startTime holds the bytes written, whose endTime holds the expected total and
 * whose label holds the server's Last-Modified value. The constructor loads that record. download
 * or downloadFile then uses canResume to check whether the server and the local file still match
 * it, and sends a Range request if they do. transfer then streams the body, reports progress to
 * progressHandler and either saves or removes the record.
 */
package app.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zenraria.emm.support.util.NetworkUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.TimeoutConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载文件处理类
 */

public class FileDownloader {

    /**
     * Bytes written so far, including any resumed prefix; it is saved as the record's startTime.
     */
    private long downloadedLength;
    /**
     * Expected final size: Content-Length plus the resumed offset, or -1 plus that offset when the
     * server sends no length.
     */
    private long totalLength;
    private Context context;
    private String url;
    private Handler progressHandler;
    private boolean cancelled;
    /**
     * Resume record for this URL, read once at construction, or null if there is none; it is not
     * refreshed when saveCacheEntry stores a new record.
     */
    private EmmCore.UsageRecord cacheEntry;
    /**
     * Last-Modified header of the current response; it is stored as the record's label so that
     * canResume can detect a changed file.
     */
    private String lastModified;

    //下载进度通知包
    private Bundle progressData;

    public FileDownloader(Context ctx, String requestUrl) {
        context = ctx;
        url = requestUrl;
        // The cast requires that any value stored under a URL key in the policies map is a
        // UsageRecord.
        cacheEntry = (EmmCore.UsageRecord) EmmCore.getPolicies().get(url);
    }

    /**
     * Strings are joined directly, so targetDir needs a leading and a trailing separator: "/a/"
     * plus "b.jpg" gives the storage root plus "/a/b.jpg". Deleting an existing file first leaves
     * it at length 0, which makes canResume reject any saved record. The method returns the full
     * path on success and null otherwise.
     */
    public static String downloadToStorage(Context context, String url, final String targetDir, final String targetFileName) {

        String filePath = null;
        NsLog.d("FileDownloader", "Wallpaper DOWNLOAD URL:" + url);

        String downloadDir = Environment.getExternalStorageDirectory().getPath()
                + targetDir;
        File dir = new File(downloadDir);
        // The result of mkdirs is ignored; if the directory is missing, createNewFile inside
        // downloadFile throws and this method returns null.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        FileDownloader fileDownloader = new FileDownloader(context, url);
        filePath = downloadDir + targetFileName;

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        if (fileDownloader.downloadFile(file)) {

            return filePath;
        } else {
            filePath = null;
        }

        return filePath;
    }

    /**
     * Reads the whole body line by line and joins the lines without their line breaks. On any
     * error it logs and returns what it has read so far, which may be empty.
     */
    private static String readResponse(HttpURLConnection connection) {

        String response = "";

        try {
            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);

            String line = null;
            while ((line = reader.readLine()) != null) {
                response += line;
            }
            reader.close();
            NsLog.d("FileDownloader","------上传结果----------"+ response+ "");
        } catch (Exception e) {
            NsLog.e("FileDownloader", "get upload result error:" + e.toString());
        }

        return response;
    }


    private static HttpURLConnection openPostConnection(Context context, String urlStr) throws IOException {

        HttpURLConnection postConnection;

        URL url = new URL(urlStr);
        // The https branch differs only in its cast; both branches then configure the connection
        // the same way, with a connect timeout from TimeoutConfig and a read timeout of 60
        // seconds.
        boolean useHttps = url.getProtocol().equals("https");
        if (useHttps) {
            postConnection = (HttpsURLConnection) url.openConnection();
        } else {
            postConnection = (HttpURLConnection) url.openConnection();
        }
        postConnection.setDoInput(true);
        postConnection.setDoOutput(true);
        postConnection.setConnectTimeout(TimeoutConfig.timeoutMillis);
        postConnection.setReadTimeout(60000);
        postConnection.setUseCaches(false);
        postConnection.setRequestMethod("POST");

        postConnection.setRequestProperty("connection", "Keep-Alive");
        postConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

        return postConnection;
    }

    private void saveCacheEntry() {

        // A record is saved only when some bytes were written, so a download that fails before any
        // data arrives leaves no record. For example, 300 of 1000 bytes gives startTime 300,
        // endTime 1000 and the Last-Modified value as the label.
        if (downloadedLength != 0) {
            EmmCore.UsageRecord record = new EmmCore.UsageRecord();
            record.startTime = downloadedLength;
            record.endTime = totalLength;
            record.label = lastModified;

            EmmCore.getPolicies().put(url, record);
        }

    }

    /**
     * 此方法为阻塞操作。
     */
    public static void postBytes(Context context, String urlStr, byte[] payload) {

        HttpURLConnection postConnection = null;
        try {

            postConnection = openPostConnection(context, urlStr);
            OutputStream outStream = postConnection.getOutputStream();
            outStream.write(payload);
            outStream.flush();
            outStream.close();
            readResponse(postConnection);


        } catch (Exception e) {
            NsLog.d("FileDownloader", "httpConnect: " + e.toString());
        } finally {
            if (postConnection != null) {
                postConnection.disconnect();
            }
        }
    }

    //判断是否需要进行当前进度通知
    private boolean shouldNotify(long currentLength, long totalLength) {
        // Notifies when the running count falls within the first 512 bytes of a 30 KiB window
        // (30720 bytes). With reads of at most 512 bytes, that gives roughly one message per
        // window: a count of 30900 gives 180 and notifies, while 31300 gives 580 and does not.
        if (NetworkUtil.isWifiNetworkAvailable(context)) {
            return (currentLength % (1024 * 30)) < 512;
        }
        return (currentLength % (1024 * 30)) < 512;
    }

    /**
     * Resume is allowed only when the server's Last-Modified equals the saved label, the server
     * advertises byte ranges, and the local file length equals the saved byte count. Reading these
     * headers already sends the request, which is why callers open a new connection to add Range.
     */
    private boolean canResume(HttpURLConnection connection, File file) {
        String checkFileModifiedDate = connection
                .getHeaderField("Last-Modified");
        if (checkFileModifiedDate == null || cacheEntry == null
                || !checkFileModifiedDate.equals(cacheEntry.label)) {
            return false;
        }

        if (connection.getHeaderField("Accept-Ranges") == null
                || !connection.getHeaderField("Accept-Ranges")
                .equals("bytes")) {
            return false;
        }

        // A file changed on disk since the record was saved, for example 0 bytes against a saved
        // 300, forces a full download.
        if (cacheEntry.startTime != file.length()) {
            return false;
        }

        return true;
    }

    /**
     * Streams the response into the file. Returns true only when the stream ends and the written
     * count equals the expected total, or when no length was given; a cancel or a read error
     * returns false.
     */
    private boolean transfer(HttpsURLConnection conn, File file, boolean resume) throws IOException {
        if (cancelled) {
            return false;
        }

        RandomAccessFile outStream = new RandomAccessFile(file, "rw");
        InputStream inStream = null;
        try {
        inStream = conn.getInputStream();
        // getContentLength returns -1 when the server sends no length, and the end-of-stream check
        // below treats that case as complete.
        int responseLen = conn.getContentLength();

        totalLength = responseLen;
        NsLog.i("FileDownloader", "responseLen#" + responseLen);
        if (resume && cacheEntry != null) {
            NsLog.d("FileDownloader", "断点续传位置："
                    + cacheEntry.startTime);
            outStream.seek(cacheEntry.startTime); // 移动文件指针位置
            downloadedLength = cacheEntry.startTime;
            // When resuming, a Content-Length of 700 after a saved 300 gives a total of 1000,
            // matching the full file size.
            totalLength += downloadedLength;
        } else {
            // Truncation is needed because a fresh download may write over a longer file left
            // behind earlier.
            outStream.setLength(0);
            outStream.seek(0);
        }

        byte[] buffer = new byte[512];
        int offset = 0;
        if (progressData == null) {
            progressData = new Bundle();
        }

        while (true) {
            //inStream.read(buffer)命令和关闭http连接同时发生时会抛出一个无关的错误
            try {
                offset = inStream.read(buffer, 0, 512);
            } catch (Exception e) {
                break;
            }

            if (offset == -1) {
                inStream.close();
                outStream.close();

                // The stream ended short of the expected total. The record is kept when there was
                // none before or this was a resume, so a later call can continue. When an old
                // record existed but resume was refused, the record is removed.
                if (responseLen >= 0 && downloadedLength != totalLength) {
                    NsLog.d("FileDownloader", "文件下载中断");
                    if (cacheEntry == null || resume) {
                        saveCacheEntry();
                    } else {

                        NsLog.d("FileDownloader", "站点不支持断点续传，移除缓存项");
                        EmmCore.getPolicies().remove(url);
                    }
                    return false;
                } else {
                    NsLog.d("FileDownloader", "文件下载成功，移除缓存项");
                    // A complete file needs no resume record.
                    EmmCore.getPolicies().remove(url);
                    return true;
                }
            }

            // Cancel is checked after a read, so the bytes just read are not written.
            if (cancelled) {
                NsLog.d("FileDownloader", "用户取消下载");
                break;
            }

            outStream.write(buffer, 0, offset);

            downloadedLength += offset;

            //通知用户当前进度
            if (shouldNotify(downloadedLength, totalLength) && progressHandler != null) {
                // what is always 0, and the same Bundle object is passed to every message.
                Message msg = progressHandler.obtainMessage();
                msg.what = 0;
                progressData.putLong("total", totalLength);
                progressData.putLong("curLen", downloadedLength);
                msg.setData(progressData);
                progressHandler.sendMessage(msg);
            }

        }

        // Reached only on cancel or a read error; progress is saved so that a later call may
        // resume.
        saveCacheEntry();

        // close stream
        inStream.close();
        outStream.close();

        return false;
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            outStream.close();
        }

    }


    /**
     * Configures a GET. Identity encoding keeps Content-Length equal to the bytes read, which the
     * completeness check in transfer depends on.
     */
    private void setupGetRequest(HttpURLConnection conn) throws ProtocolException {
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(TimeoutConfig.timeoutMillis);
        conn.setReadTimeout(60000);
        conn.setRequestProperty("User-agent",
                "Mozilla/4.0");
        conn.setRequestProperty("Accept-Encoding",
                "identity");
    }

    /**
     * Makes sure the file exists, then checks through canResume whether the saved record still
     * applies. If it does, a new connection is opened with Range; if not, the file is emptied and
     * the record dropped. Only a 200 or 206 response goes to transfer. Any other status or
     * exception returns false.
     */
    public boolean download(File file) {

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                NsLog.e("FileDownloader", "exception:" + e);
                return false;
            }
        }

        HttpsURLConnection conn = null;

        try {
            URL url = new URL(this.url);

            //初始化页面链接对象
            conn = (HttpsURLConnection) url.openConnection();

            setupGetRequest(conn);

            boolean resume = false;
            if (cacheEntry == null) {
                NsLog.d("FileDownloader", "第一次下载文件，开始下载");
            } else {
                NsLog.d("FileDownloader", "存在下载记录，尝试使用断点续传");
                try {
                    if (canResume(conn, file)) {
                        NsLog.d("FileDownloader", "该文件支持断点续传，继续下载！");
                        // The first connection has already sent its request, so a Range header can
                        // only be added on a new connection.
                        conn.disconnect();
                        conn = (HttpsURLConnection) url.openConnection();
                        setupGetRequest(conn);
                        // Open-ended range: a saved count of 300 sends "bytes=300-".
                        conn.setRequestProperty("Range", "bytes="
                                + cacheEntry.startTime + "-");
                        resume = true;
                    } else {
                        NsLog.d("FileDownloader", "该文件不支持断点续传，重新下载！");
                        // Restarting from an empty file keeps the file length consistent with
                        // having no record.
                        file.delete();
                        file.createNewFile();
                        EmmCore.getPolicies().remove(this.url);
                    }
                } catch (IOException e) {
                    NsLog.e("FileDownloader", "exception:" + e);

                    if (conn != null) {
                        conn.disconnect();
                    }

                    return false;
                }
            }

            if (conn != null) {
                //记录文件修改时间，用于断点续传时作唯一校验
                String modifyTime = conn.getHeaderField("Last-Modified");
                // When the header is absent the previous value stays, which on a new instance is
                // null.
                if (modifyTime != null) {
                    lastModified = modifyTime;
                }

                // Any status other than 200 or 206 counts as failure, without touching the file or
                // the record.
                int resCode = conn.getResponseCode();
                NsLog.i("FileDownloader", "1.4#responseCode:" + resCode);

                if (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_PARTIAL) {
                    boolean result = transfer(conn, file, resume);
                    conn.disconnect();
                    return result;
                }
            }

            if (conn != null) {
                conn.disconnect();
            }

            return false;

        } catch (Exception e) {
            NsLog.e("FileDownloader", "exception:" + e);
            if (conn != null) {
                conn.disconnect();
            }

            return false;
        } catch (Error e) {
            if (conn != null) {
                conn.disconnect();
            }

            throw e;
        }
    }

    /**
     * Takes the same steps and returns the same results as download; downloadToStorage calls this
     * method.
     */
    public boolean downloadFile(File file) {

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                NsLog.e("FileDownloader", "exception:" + e);
                return false;
            }
        }

        HttpsURLConnection conn = null;

        try {
            URL url = new URL(this.url);

            //初始化页面链接对象
            conn = (HttpsURLConnection) url.openConnection();

            setupGetRequest(conn);

            boolean resume = false;
            if (cacheEntry == null) {
                NsLog.d("FileDownloader", "第一次下载文件，开始下载");
            } else {
                NsLog.d("FileDownloader", "存在下载记录，尝试使用断点续传");
                try {
                    if (canResume(conn, file)) {
                        NsLog.d("FileDownloader", "该文件支持断点续传，继续下载！");
                        conn.disconnect();
                        conn = (HttpsURLConnection) url.openConnection();
                        setupGetRequest(conn);
                        conn.setRequestProperty("Range", "bytes="
                                + cacheEntry.startTime + "-");
                        resume = true;
                    } else {
                        NsLog.d("FileDownloader", "该文件不支持断点续传，重新下载！");
                        file.delete();
                        file.createNewFile();
                        EmmCore.getPolicies().remove(this.url);
                    }
                } catch (IOException e) {
                    NsLog.e("FileDownloader", "exception:" + e);

                    if (conn != null) {
                        conn.disconnect();
                    }

                    return false;
                }
            }

            if (conn != null) {
                //记录文件修改时间，用于断点续传时作唯一校验
                String modifyTime = conn.getHeaderField("Last-Modified");
                if (modifyTime != null) {
                    lastModified = modifyTime;
                }

                int resCode = conn.getResponseCode();
                NsLog.i("FileDownloader", "1.4#responseCode:" + resCode);

                if (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_PARTIAL) {
                    boolean result = transfer(conn, file, resume);
                    conn.disconnect();
                    return result;
                }
            }

            if (conn != null) {
                conn.disconnect();
            }

            return false;

        } catch (Exception e) {
            NsLog.e("FileDownloader", "exception:" + e);
            if (conn != null) {
                conn.disconnect();
            }

            return false;
        } catch (Error e) {
            if (conn != null) {
                conn.disconnect();
            }

            throw e;
        }
    }
}
