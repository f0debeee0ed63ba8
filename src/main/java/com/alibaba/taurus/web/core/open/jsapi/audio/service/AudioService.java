/*
 * Records microphone audio to a file under the app's external files dir, stores each finished
 * recording as a row through DBHelper, uploads files through IMMediaService to get a media id,
 * downloads media by id into the app's internal files dir, and plays files looked up by row id.
 * startRecord opens the recorder and posts a DurationRunnable on a main-thread handler; if
 * stopRecord is not called first, that runnable stops the recording, uploads it and reports to the
 * record-end callback. The recorder, the player, the current file path and the last duration are
 * fields shared by all these calls, so one instance tracks one recording and one player at a time.
 * A row's _id, as a string, is the local id that playAudio takes and downloadAudio returns.
 */
package com.alibaba.taurus.web.core.open.jsapi.audio.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.taurus.downloader.DownloadListener;
import com.alibaba.dinggov.taurus.downloader.DownloaderManager;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.web.callback.audio.OnDownloadCallBack;
import com.alibaba.taurus.web.callback.audio.OnPlayEndCallBack;
import com.alibaba.taurus.web.callback.audio.OnRecordEndCallBack;
import com.alibaba.taurus.web.callback.audio.OnUploadCallBack;
import com.alibaba.taurus.web.core.open.jsapi.audio.utlis.DBHelper;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.File;
import java.io.IOException;

public class AudioService {
    private static final String TAG = "AudioService";

    private DBHelper dbHelper;
    private Context context;
    private MediaRecorder mediaRecorder = null;
    /**
     * True only between a successful startRecording and the next stopRecording; stopRecording
     * returns false while it is false, which stopRecord turns into a null path.
     */
    private boolean recording = false;
    private MediaPlayer mediaPlayer;

    private long recordStartTime;//刚开始录音时候的事件
    /**
     * In milliseconds, set only by stopRecording and read by uploadRecord, so an upload reports
     * the length of the most recently stopped recording, whichever file is passed in.
     */
    private long recordDuration;//录音时长

    private static final int DEFAULT_DURATION = 60;//默认60秒
    private static final int MAX_DURATION = 300;//最大5分钟

    /**
     * In seconds; startRecord clamps it to 1..300, using 60 for zero or negative input.
     */
    private int maxDuration = DEFAULT_DURATION;

    private static final String RECORDING_PREFIX = "recording_";
    private static final String RECORDING_DIR = "/SoundRecorders/";
    /**
     * Set by prepareRecordFile on every start and kept after stop, so stopRecord and
     * DurationRunnable can hand the same path to uploadRecord; null when createFile fails.
     */
    private String recordFilePath=null;//录音文件路径
    private String recordFileName=null;//录音文件名称


    /**
     * Bound to the main looper, so DurationRunnable runs on the main thread whichever thread
     * called startRecord.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    /**
     * The pending timeout for the current recording, or null when none is scheduled.
     */
    private DurationRunnable durationRunnable;



    public AudioService(Context context) {
        // Holds the application context so the service does not keep a short-lived context alive;
        // the DBHelper and getExternalFilesDir both use it.
        this.context = context.getApplicationContext();
        dbHelper=new DBHelper(this.context);
    }


    /**
     * 开始了录音
     * @param maxDuration 录音最大时长,主动暂停时会回调
     */
    public boolean startRecord(int maxDuration) {
        // Clamp examples: 0 becomes 60, 45 stays 45, 400 becomes 300.
        if (maxDuration <= 0) {
            this.maxDuration = DEFAULT_DURATION;
        } else if (maxDuration > MAX_DURATION) {
            this.maxDuration = MAX_DURATION;
        } else {
            this.maxDuration = maxDuration;
        }

        // Any earlier timeout is cancelled before starting again, so an old timer cannot stop the
        // new recording early.
        handler.removeCallbacks(durationRunnable);
        durationRunnable = null;
        boolean ret=startRecording();

        if(ret){
            durationRunnable = new DurationRunnable();
            // Seconds to milliseconds: 60 gives a delay of 60000 ms.
            handler.postDelayed(durationRunnable, this.maxDuration * 1000);
        }

        return ret;
    }

    /**
     * 停止录音，可以做定时器结束录音
     * @return 录音文件临时路径
     */
    public String stopRecord() {
        //关闭定时器
        handler.removeCallbacks(durationRunnable);
        durationRunnable = null;

        // The path is returned only when the stop succeeded, which also means a row for this file
        // was inserted into the database.
        boolean ret=stopRecording();
        return ret?recordFilePath:null;
    }

    /**
     * 上传录音得到mediaId
     * @param recordFilePath 录音文件路径
     * @param callBack 回调
     */
    public void uploadRecord(final String recordFilePath,final OnUploadCallBack callBack) {
        IMMediaService service = BundlePlatform.getService(IMMediaService.class);
        if (service == null) {
            // On this path callBack is called with no null check, so the caller must pass a
            // non-null callback.
            callBack.onFail(-1, "IMMediaService is null");
        } else {
            service.fetchMediaUrl(recordFilePath, new BaseServiceCallBack() {
                @Override
                public void onSuccess(Object mediaId) {
                    // The service's success value is treated as a String media id.
                    onMediaIdReceived((String) mediaId);
                }

                @Override
                public void onError(BaseErrorMessage error) {
                    onUploadError(error);
                }

                // The local file is deleted on failure while its row remains;
                // queryLocalIdByMediaId then treats that row as absent because the file no longer
                // exists.
                public void onUploadError(BaseErrorMessage message) {
                    //上传失败了，删除本地文件
                    File file = new File(recordFilePath);
                    if(file.exists()){
                        file.delete();
                    }
                    if (callBack != null) {
                        callBack.onFail(-1, message.errorMsg);
                    }
                }

                public void onMediaIdReceived(String mediaId) {
                    if (TextUtils.isEmpty(mediaId)) {
                        if (callBack != null) {
                            callBack.onFail(-1, "mediaId is empty");
                        }
                    } else {
                        //上传成功，保存 mediaId
                        dbHelper.updateMediaId(recordFilePath,mediaId);
                        if (callBack != null) {
                            // Reported in whole seconds, truncated: 12345 ms gives 12.
                            callBack.onSuccess(mediaId,(int)(recordDuration/1000));
                        }
                    }
                }
            });
        }
    }

    //录音结束回调
    private OnRecordEndCallBack recordEndCallBack;
    public void setOnRecordEndCallBack(OnRecordEndCallBack callBack){
        this.recordEndCallBack=callBack;
    }

    /**
     * 下载录音返回后的本地ID
     * @param mediaId 录音上传返回的mediaId
     * @param callBack 回调
     */
    public void downloadAudio(final String mediaId, final OnDownloadCallBack callBack) {
        fetchAudio(mediaId,callBack);
    }



    /**
     * 播放关联本地路径的音频
     * @param localId 播放音频的本地ID
     */
    public boolean playAudio(final String localId) {
        //判断 mediaplay 是否在播放中
        if(mediaPlayer!=null){
            // Any existing player is released first, so at most one MediaPlayer is held.
            releasePlayer();
        }
        mediaPlayer = new MediaPlayer();
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        try {
            if(TextUtils.isEmpty(localId)){
                WebLogger.e(TAG, "localId is empty");
                releasePlayer();
                return false;
            }

            // localId is a row _id as a string; an empty result means no row was found or the
            // query failed.
            String path=dbHelper.getFilePathById(localId);
            if(TextUtils.isEmpty(path)){
                WebLogger.e(TAG, "filePath is empty");
                releasePlayer();
                return false;
            }
            //设置播放的外部录音的路径，直接播放
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the caller until the file is ready; a bad path or
            // format throws into the catch below.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                   if(playEndCallBack!=null){
                       // Reports the same localId that started playback.
                       playEndCallBack.onPlayEndUrl(localId);
                   }
                }
            });
            mediaPlayer.start();

            return true;
        } catch (Exception e) {
            WebLogger.e(TAG, "play error: " + e.getMessage());
            if (mediaPlayer != null) {
                releasePlayer();
            }
        }

        return false;
    }


    /**
     * 停止播放音频
     */
    public boolean stopAudio() {
        // Both branches return true, so the result does not tell whether anything was playing.
        if (mediaPlayer == null) {
            return true;
        } else {
            releasePlayer();
            return true;
        }
    }

    /**
     * 暂停播放音频
     */
    public boolean pauseAudio() {
        if (mediaPlayer == null) {
            return false;
        } else {
            // Pausing only happens while playing; false tells the caller nothing changed.
            if (!mediaPlayer.isPlaying()) {
                return false;
            }
            mediaPlayer.pause();
            return true;
        }
    }

    /**
     * 恢复播放音频
     */
    public boolean resumeAudio() {
        if (mediaPlayer == null) {
            return false;
        } else {
            // Calls start on any existing player, paused or not, and returns true whenever a
            // player exists.
            mediaPlayer.start();
            return true;
        }
    }

    //播放音频完成
    private OnPlayEndCallBack playEndCallBack;
    public void setOnPlayEndCallBack(OnPlayEndCallBack callBack){
        this.playEndCallBack=callBack;
    }

    /**
     * The setter order is the one MediaRecorder requires: source, then output format, then encoder
     * and its parameters; setOutputFile and prepare follow in startRecording.
     */
    private void initRecorder() {
        try {

            mediaRecorder = new MediaRecorder();
            // 这行代表着用麦克风获取声音数据源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 这行代表着用 MPEG_4 的格式保存录音文件
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            //声道
            mediaRecorder.setAudioChannels(1); //单声道
            //采样率
            mediaRecorder.setAudioSamplingRate(44100); //CD音质
            mediaRecorder.setAudioEncodingBitRate(192000); //192kbps

        } catch (Exception e) {
            WebLogger.e(TAG, "initRecorder error:" + e);
        }
    }

    private boolean startRecording() {
        // A running recording is stopped and discarded, with no row and no duration, before a new
        // one starts; if that stop throws, the new start fails.
        if (recording) {
            if (null != mediaRecorder) {
                try {
                    mediaRecorder.stop();
                    mediaRecorder.release();
                    mediaRecorder = null;
                } catch (Exception e) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                    recording = false;
                    WebLogger.e(TAG, "start record fail:" + e.getMessage());
                    return false;
                }
            }
        }
        // The output file is created before the recorder so setOutputFile has a target path.
        prepareRecordFile();
        initRecorder();
        try {
            //使用刚创建的录音文件路径作为输出
            this.mediaRecorder.setOutputFile(recordFilePath);
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
            this.recording = true;
            // Taken only after start succeeds; stopRecording subtracts it to get the duration.
            this.recordStartTime = System.currentTimeMillis();

        } catch (Exception e) {
            WebLogger.e(TAG, "prepare() failed:" + e.getMessage());
            if (this.mediaRecorder != null) {
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            }
            return false;
        }
        return true;

    }

    /**
     * 结束录音
     */
    private boolean stopRecording() {
        if (!recording) {
            return false;
        }
        try {
            mediaRecorder.stop();
            // Wall-clock length: started at 1000 and stopped at 13345 gives 12345 ms.
            recordDuration = System.currentTimeMillis() - recordStartTime;

            mediaRecorder.release();
            mediaRecorder = null;
            recording = false;
            //把当前录音数据持久化到数据库
            dbHelper.insertRecording(recordFileName,recordFilePath,recordDuration,"");

        } catch (Exception e) {
            // The recorder is released and the flag reset, so the next start begins from a clean
            // state.
            if (null != mediaRecorder) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            recording = false;
            WebLogger.infoWithThrowable(TAG, "exception", e);
            return false;
        }

        return true;
    }

    //初始化文件名称及路径
    private void prepareRecordFile() {
        // Named from the row count plus one: with 3 rows the file is recording_4.mp3; downloaded
        // entries live in the same table and are counted too.
        recordFileName = RECORDING_PREFIX+(dbHelper.getRecordingCount() + 1) + ".mp3";
        recordFilePath = this.context.getExternalFilesDir(null).getAbsolutePath();

        recordFilePath += (RECORDING_DIR);
        // Gives, for example, <external files dir>/SoundRecorders/recording_4.mp3; an existing
        // file of that name is reused as it is.
        recordFilePath=createFile(recordFilePath,recordFileName);
    }

    /**
     * 创建文件
     * @param path 文件路径（不含文件名）
     * @param filename 文件名
     * @return 文件完整路径
     */
    private String createFile(String path, String filename) {
        // Null or empty input returns null without touching the file system.
        if (path == null || path.length() == 0 || filename == null || filename.length() == 0) {
            return null;
        } else {
            String filePath;
            try {
                File e = new File(path);
                if (!e.exists()) {
                    e.mkdirs();
                }

                StringBuilder strFullName = new StringBuilder(path);
                // A separator is added only when missing; RECORDING_DIR already ends in one.
                if (!path.endsWith("/")) {
                    strFullName.append("/");
                }

                strFullName.append(filename);
                e = new File(strFullName.toString());
                if (!e.exists()) {
                    e.createNewFile();
                }

                filePath = strFullName.toString();
                return filePath;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private void releasePlayer(){
        // mediaPlayer must be non-null here; the player is stopped only if it is playing, then
        // released and cleared in both branches.
        if (mediaPlayer.isPlaying()) {
            //关闭后再开启就为空了
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * 根据mediaId fetch audio id
     *
     * @param mediaId 录音上传返回的mediaId
     */
    private void fetchAudio(final String mediaId,OnDownloadCallBack callack) {
        //查询当前是否有缓存路径
        String localId = dbHelper.getLocalIdByMediaId(mediaId);
        // A cached row whose file still exists is returned at once; otherwise the media is
        // downloaded.
        if(TextUtils.isEmpty(localId)){
            downloadMedia(mediaId,callack);
        }else {
            callack.onSuccess(localId);
        }
    }

    /**
     * 下载录音
     * @param mediaId
     * @param callBack
     */
    private void downloadMedia(final String mediaId,final OnDownloadCallBack callBack){
        String url = "";
        IMMediaService imMediaService = BundlePlatform.getService(IMMediaService.class);
        if (imMediaService != null) {
            // The url stays empty when the service is unavailable, and the empty check below then
            // fails the request.
            url = imMediaService.getLocalMediaPath(mediaId);
        }

        String localId=dbHelper.getLocalIdByMediaId(mediaId);

        if ( TextUtils.isEmpty(localId)) {

            // download voice
            String fileName = MD5Util.getStringMD5(url);
            // A hash longer than 24 characters is cut to the 16 characters at indexes 8 through
            // 23.
            if (fileName.length() > 24) {
                fileName = fileName.substring(8, 24);
            }
            if (TextUtils.isEmpty(fileName)) {
                callBack.onFail(-1,"get file name fail");
                return;
            }

            if (TextUtils.isEmpty(url)) {
                callBack.onFail(-1,"url is null get file fail");
                return;
            }

            // Downloads go to the internal files dir, not to the SoundRecorders dir used for
            // recordings.
            final String targetLocalPath = DinggovAppContext.getApplication().getFilesDir().getPath() + File.separator + fileName;
            DownloaderManager.getInstance().download(url, targetLocalPath, new DownloadListener() {
                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int code, String s) {
                    WebLogger.e(TAG,"download fail s"+s+"s1:"+s);
                    callBack.onFail(-1,"download fail:"+s);
                }

                @Override
                public void onSuccess(String s) {
                    // s is the downloaded file's path; the row is stored with length 0 and the
                    // media id, then queried again to get its new _id, which also confirms the
                    // file exists.
                    File file=new File(s);
                    //下载完成后把mediaId存入数据库
                    dbHelper.insertRecording(file.getName(),s,0,mediaId);

                    String localId=dbHelper.queryLocalIdByMediaId(mediaId);
                    if(TextUtils.isEmpty(localId)){
                        callBack.onFail(-1,"get local id fail");
                    }else {
                        callBack.onSuccess(localId);
                    }
                }
            });
        }else {
            callBack.onSuccess(localId);
        }
    }

    /**
     * Fires after maxDuration seconds to end a recording that was not stopped by stopRecord.
     */
    class DurationRunnable implements Runnable {

        private DurationRunnable() {
        }

        @Override
        public void run() {
            // Clears itself so a later stopRecord has no timer left to cancel.
            handler.removeCallbacks(this);
            durationRunnable = null;

            //开始上传到服务器,返回后mediaId
            boolean ret=stopRecording();
            if(ret){

                // The upload result goes to recordEndCallBack; with no listener set it is dropped.
                uploadRecord(recordFilePath, new OnUploadCallBack() {

                    @Override
                    public void onSuccess(String mediaId,int duration) {
                        if(recordEndCallBack!=null){
                            recordEndCallBack.onSuccess(mediaId,duration);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        if(recordEndCallBack!=null){
                            recordEndCallBack.onFail(errorCode,msg);
                        }
                    }
                });
            }else {
                if(recordEndCallBack!=null){
                    recordEndCallBack.onFail(-1,"stop record fail");
                }
            }


        }
    }

}
