/*
 * Serves reduceImageSize by re-encoding each listed image as a JPEG in app-private storage and
 * returning the new paths. compressFiles validates the params and asks resolveQuality to turn
 * compressLevel into a JPEG quality, then calls compressImage for each path in order.
 * resolveQuality answers the callback itself for the no-compression and error cases and signals
 * this by returning 0, so compressFiles must stop when it gets 0. filePaths and lastSavedPath are
 * instance fields shared between these methods and overwritten by each request.
 */
package com.alibaba.taurus.web.core.open.jsapi.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileCompressServiceImpl implements JsApiService {
    public static final String logTag = "FileCompressServiceImpl";
    private static final String reduceImageSizeApi = "reduceImageSize";
    private static final String filePathsKey = "filePaths";
    private static final String compressLevelKey = "compressLevel";
    private static final String compressNumKey = "compressNum";
    private static final String paramsNullMessage = "params is null";
    private static final String filePathsEmptyMessage = "filePaths is null or size is 0";
    private static final String compressNumNullMessage = "compressNum is null";
    private static final String compressLevelErrorMessage = "compressLevel is error";

    /**
     * Assigned by compressFiles before resolveQuality runs, because level 4, and level 5 with a
     * compressNum of 100 or more, return this array unchanged as the result.
     */
    private JSONArray filePaths = null;
    private String lastSavedPath;

    @Override
    public List<String> getApiNameList() {
        return Collections.singletonList(reduceImageSizeApi);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callback) {
        if (reduceImageSizeApi.equals(apiName)) {
            WebLogger.info(reduceImageSizeApi, "start compress Image");
            compressFiles(context, callback);
            return true;
        } else {
            return false;
        }
    }

    private void compressFiles(JsApiContext context, JsApiCallBack callback) {
        JSONObject params = context.getParams();
        if (params == null) {
            callback.onError("2", paramsNullMessage);
            return;
        }
        // Any exception thrown inside this block, including one from reading params, is logged and
        // answered with onSuccessString("2") rather than onError.
        try {
            filePaths = params.getJSONArray(filePathsKey);
            int compressLevel = params.getInteger(compressLevelKey);

            if (filePaths == null || filePaths.size() == 0) {
                callback.onError("2", filePathsEmptyMessage);
                return;
            }

            List<String> filePathsResult = new ArrayList<>();
            // A quality of 0 means the callback has already been answered, either with the
            // original paths or with an error, so nothing more may be sent.
            int quality = resolveQuality(compressLevel, params, callback);

            if (quality == 0) {
                return;
            }

            // Paths are handled in order, and the first image that fails aborts the whole request
            // with an error. Copies already written for earlier images are not reported.
            for (int i = 0; i < filePaths.size(); i++) {
                lastSavedPath = compressImage(filePaths.getString(i), quality);
                if (TextUtils.isEmpty(lastSavedPath)) {
                    WebLogger.error(logTag, "保存路径为空");
                    callback.onError("2", filePathsEmptyMessage);
                    return;
                }
                filePathsResult.add(lastSavedPath);
            }

            JSONObject ret = new JSONObject();
            ret.put(filePathsKey, filePathsResult);
            callback.onSuccess(ret);
        } catch (Exception e) {
            WebLogger.error(logTag, e.getMessage());
            callback.onSuccessString("2");
        }
    }

    // Returns the JPEG quality for the level, or 0 when the callback has already been answered
    private int resolveQuality(int compressLevel, JSONObject params, JsApiCallBack callback) {
        // Levels map to JPEG quality as follows: 1 gives 70, 2 gives 80 and 3 gives 90. Level 0
        // picks 90 on Wi-Fi and 80 otherwise, level 4 returns the input untouched, level 5 takes
        // the value from compressNum, and any other level is an error.
        switch (compressLevel) {
            case 0:
                if (DeviceUtil.isWifiConnected(DinggovAppContext.getApplication())) {
                    return 90;
                } else {
                    return 80;
                }
            case 1:
                return 70;
            case 2:
                return 80;
            case 3:
                return 90;
            case 4:
                // no compression: hand back the original paths
                JSONObject retCopy = new JSONObject();
                retCopy.put(filePathsKey, filePaths);
                callback.onSuccess(retCopy);
                return 0;
            // A compressNum of 100 or more skips compression. Values from 51 to 99 are lowered by
            // 10, so 75 gives quality 65, while 1 to 50 is used as given. Zero or below is
            // rejected, so this case never returns 0 as a real quality.
            case 5:
                int compressNum = 0;
                if (params.getInteger(compressNumKey) != null) {
                    if (params.getInteger(compressNumKey) >= 100) {
                        JSONObject customRet = new JSONObject();
                        customRet.put(filePathsKey, filePaths);
                        callback.onSuccess(customRet);
                        return 0;
                    } else if (params.getInteger(compressNumKey) > 50) {
                        compressNum = params.getInteger(compressNumKey) - 10;
                    } else {
                        compressNum = params.getInteger(compressNumKey);
                    }
                    if (compressNum <= 0) {
                        callback.onError("2", compressLevelErrorMessage);
                        return 0;
                    }
                    return compressNum;
                } else {
                    callback.onError("2", compressNumNullMessage);
                    return 0;
                }
            default:
                callback.onError("2", compressLevelErrorMessage);
                return 0;
        }
    }

    private String compressImage(String oldPath, int quality) {
        try {
            // The whole source image is decoded into memory. A file that BitmapFactory cannot
            // decode yields null and an empty path, which the caller treats as a failure.
            FileInputStream fis = new FileInputStream(oldPath);
            BufferedInputStream bis = new BufferedInputStream(fis);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            if (bitmap == null) {
                WebLogger.error(logTag, " compress is error : bitmap is null");
                return "";
            }
            File file = new File(oldPath);
            // 保存至内部私有路径
            String savePath = new File(DinggovAppContext.getApplication().getFilesDir(),
                Integer.toHexString(oldPath.hashCode()) + "_" + file.getName()).getAbsolutePath();
            WebLogger.error(logTag, "savePath :" + savePath);
            // The bytes written are always JPEG, whatever extension the copied file name carries.
            FileOutputStream fos = new FileOutputStream(savePath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            /* 以 quality 的质量压缩 bitmap，存至文件输出流 */
            // CompressFormat options可设置为 PNG、JPEG、WEBP
            // quality 为 0-100，0 意味着压缩为最大的小容量，100 意味着压缩为高质量大容量
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            // Flushing before closing makes sure the buffered JPEG bytes reach the file. recycle
            // frees the decoded pixels because the bitmap is not used after saving.
            bos.flush();
            bos.close();
            bitmap.recycle();
            return savePath;
        } catch (Exception e) {
            // Any failure while reading, decoding or writing ends in an empty path, just like an
            // undecodable file.
            e.printStackTrace();
            WebLogger.error(logTag, " compress is error :" + e.getMessage());
        }
        return "";
    }
}
