package com.alibaba.android.ark;

import com.selrovel.protocol.upload.ErrorMsg;
import com.selrovel.protocol.upload.OnUploadListener;
import com.selrovel.protocol.upload.UploadResult;
import com.selrovel.protocol.upload.Uploader;
import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Media files of the user's messages. An upload copies the file into the engine's data path under
 * a new media id, or, with a long-link server set, goes to the media server through the project's
 * Uploader, which gives the media id; media ids turn into urls on the configured media hosts, or
 * into the local file while no host is set. Downloads fetch a url (http or file) to a path.
 */
public class AIMMediaService {
    private static final String MEDIA_ID_PREFIX = "@";

    private final AIMSettingService settings;
    private final Map<String, Thread> tasks = new ConcurrentHashMap<>();

    AIMMediaService(AIMSettingService settings) {
        this.settings = settings;
    }

    public void UploadFile(AIMUploadFileParam param, AIMUploadFileListener listener) {
        final String taskId = param == null ? UUID.randomUUID().toString() : param.path;
        if (listener != null) {
            listener.OnCreate(taskId);
        }
        if (!settings.longLinkServerAddresses.isEmpty()) {
            upload(param, listener);
            return;
        }
        Thread thread = new Thread(() -> {
            try {
                if (listener != null) {
                    listener.OnStart();
                }
                File source = new File(param.path);
                String mediaId = MEDIA_ID_PREFIX + UUID.randomUUID().toString().replace("-", "");
                InputStream input = new FileInputStream(source);
                OutputStream output;
                try {
                    output = new FileOutputStream(mediaFile(mediaId));
                } catch (IOException | RuntimeException e) {
                    input.close();
                    throw e;
                }
                copy(input, output, source.length(), listener);
                if (listener != null && !Thread.currentThread().isInterrupted()) {
                    listener.OnSuccess(mediaId);
                }
            } catch (IOException | RuntimeException e) {
                if (listener != null) {
                    listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, -1,
                            String.valueOf(e), "upload failed", "", ""));
                }
            } finally {
                tasks.remove(taskId, Thread.currentThread());
            }
        }, "aim-upload");
        tasks.put(taskId, thread);
        thread.start();
    }

    private static void upload(AIMUploadFileParam param, AIMUploadFileListener listener) {
        UploaderExtra extra = new UploaderExtra();
        extra.setFilePath(param.path);
        extra.setMimeType(param.mimeType);
        extra.setBizType(param.bizType);
        if (listener != null) {
            listener.OnStart();
        }
        Uploader.uploadFile(extra, new OnUploadListener() {
            @Override
            public void onProgress(long fileLength, long position, UploaderExtra uploaded) {
                if (listener != null) {
                    listener.OnProgress(position, fileLength);
                }
            }

            @Override
            public void onSuccess(UploadResult result) {
                if (listener != null) {
                    listener.OnSuccess(result.getMediaId());
                }
            }

            @Override
            public void onFailed(ErrorMsg.EStatus status) {
                if (listener != null) {
                    listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, -1, String.valueOf(status),
                            "upload failed", "", ""));
                }
            }
        });
    }

    public void DownloadFile(AIMDownloadFileParam param, AIMDownloadFileListener listener) {
        final String taskId = param.downloadUrl;
        if (listener != null) {
            listener.OnCreate(taskId);
        }
        Thread thread = new Thread(() -> {
            try {
                if (listener != null) {
                    listener.OnStart();
                }
                String url = param.downloadUrl.startsWith(MEDIA_ID_PREFIX)
                        ? TransferMediaIdToUrl(param.downloadUrl) : param.downloadUrl;
                URL source = new URL(url);
                long total = -1;
                InputStream in;
                if ("file".equals(source.getProtocol())) {
                    File file = new File(source.getPath());
                    total = file.length();
                    in = new FileInputStream(file);
                } else {
                    HttpURLConnection connection = (HttpURLConnection) source.openConnection();
                    total = connection.getContentLengthLong();
                    in = connection.getInputStream();
                }
                File target = new File(param.path);
                OutputStream out;
                try {
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(target);
                } catch (IOException | RuntimeException e) {
                    in.close();
                    throw e;
                }
                copy(in, out, total, listener);
                if (listener != null && !Thread.currentThread().isInterrupted()) {
                    listener.OnSuccess(target.getAbsolutePath());
                }
            } catch (IOException | RuntimeException e) {
                if (listener != null) {
                    listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, -1,
                            String.valueOf(e), "download failed", "", ""));
                }
            } finally {
                tasks.remove(taskId, Thread.currentThread());
            }
        }, "aim-download");
        tasks.put(taskId, thread);
        thread.start();
    }

    /** Stops the upload or download that was created under taskId. */
    public void CancelFileTask(String taskId) {
        Thread thread = taskId == null ? null : tasks.remove(taskId);
        if (thread != null) {
            thread.interrupt();
        }
    }

    public String TransferMediaIdToUrl(String mediaId) {
        String host = settings.mediaHost(AIMMediaHostType.MEDIA_HOST_TYPE_CDN);
        if (host == null) {
            host = settings.mediaHost(AIMMediaHostType.MEDIA_HOST_TYPE_AUTH);
        }
        if (host == null) {
            return mediaFile(mediaId).toURI().toString();
        }
        return host.replaceAll("/+$", "") + "/" + mediaId;
    }

    public String TransferMediaIdToAuthUrl(String mediaId, AIMMediaAuthInfo authInfo) {
        String host = settings.mediaHost(AIMMediaHostType.MEDIA_HOST_TYPE_AUTH);
        if (host == null) {
            return null;
        }
        StringBuilder url = new StringBuilder(host.replaceAll("/+$", "")).append('/').append(mediaId);
        if (authInfo != null && authInfo.msgAuth != null) {
            url.append("?cid=").append(authInfo.msgAuth.cid).append("&mid=").append(authInfo.msgAuth.mid);
        }
        return url.toString();
    }

    private File mediaFile(String mediaId) {
        File dir = new File(settings.dataPath == null ? System.getProperty("java.io.tmpdir") : settings.dataPath, "media");
        dir.mkdirs();
        return new File(dir, mediaId.replace(MEDIA_ID_PREFIX, ""));
    }

    private static void copy(InputStream in, OutputStream out, long total, Object listener) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                output.write(buffer, 0, read);
                done += read;
                if (listener instanceof AIMUploadFileListener) {
                    ((AIMUploadFileListener) listener).OnProgress(done, total);
                } else if (listener instanceof AIMDownloadFileListener) {
                    ((AIMDownloadFileListener) listener).OnProgress(done, total);
                }
            }
        }
    }
}
