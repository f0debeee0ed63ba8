/*
 * Serves readImageToBase64 by decoding a local PNG or JPEG of up to 10 MB, re-encoding it as a
 * JPEG at quality 100 and returning the Base64 text. handleReadRequest checks the inputs.
 * convertFileToBase64 then filters the file by size and extension and decodes a downsampled bitmap
 * on the calling thread. encodeBitmapAsync hands the JPEG encoding to the IO pool, and
 * sendBase64Result posts the reply through ThreadPool. An empty Base64 string, whether from a null
 * bitmap or from an encoding failure, becomes the readFileFail error.
 */
package com.alibaba.taurus.web.core.open.jsapi.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class LocalFileServiceImpl implements JsApiService {

    private static final String readImageApi = "readImageToBase64";
    private static final String readFileFailMessage = "readFileFail";
    private static final String encodeFileFailMessage = "encodeFileFail";
    private static final String base64Key = "base64";
    private static final String convertLogTag = "convertFile2Base64";
    private static final String unsupportedMessage = "file_limit_is_10M"
        + " or Encoding method is temporarily not supported";
    /**
     * 10 MB, compared against the raw file length in bytes.
     */
    private static final int maxFileSize = 10 * 1024 * 1024;
    private static final double maxBitmapKb = 500.0;

    @Override
    public List<String> getApiNameList() {
        return Collections.singletonList(readImageApi);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callback) {
        if (readImageApi.equals(apiName)) {
            WebLogger.info(readImageApi, "start encode file");
            handleReadRequest(context, callback);
            return true;
        }
        return false;
    }

    private void handleReadRequest(JsApiContext context, JsApiCallBack callback) {
        // Without a callback or an activity, nothing is answered. A null params object also
        // returns without a reply, while an empty filePath gets the string 2.
        if (callback == null || context.getActivity() == null) {
            return;
        }

        JSONObject params = context.getParams();
        if (params != null) {
            String path = params.getString("filePath");
            if (!TextUtils.isEmpty(path)) {
                convertFileToBase64(path, callback);
            } else {
                WebLogger.error(readImageApi, "params invalid");
                callback.onSuccessString("2");
            }
        }
    }

    public void convertFileToBase64(final String filePath, final JsApiCallBack callback) {
        // Files larger than 10 MB, or not ending in a lowercase .png, .jpg or .jpeg, are rejected
        // with error 3 before any decoding.
        if (!isSupportedFile(filePath)) {
            WebLogger.error(convertLogTag, unsupportedMessage);
            callback.onError("3", unsupportedMessage);
            return;
        }

        try {
            // Decoding happens on the calling thread; only the JPEG encoding and Base64 step is
            // moved to the IO pool.
            Bitmap bm = decodeSampledBitmap(filePath);
            encodeBitmapAsync(bm, callback);
        } catch (Exception e) {
            WebLogger.error(convertLogTag, e.getMessage());
        }
    }

    private boolean isSupportedFile(String filePath) {
        File inputFile = new File(filePath);
        long fileSize = inputFile.length();
        long maxAllowedSize = maxFileSize;
        boolean sizeValid = fileSize <= maxAllowedSize;
        boolean extensionValid = inputFile.getName().endsWith(".png")
            || inputFile.getName().endsWith(".jpg")
            || inputFile.getName().endsWith(".jpeg");
        return sizeValid && extensionValid;
    }

    private void encodeBitmapAsync(final Bitmap bm, final JsApiCallBack callback) {
        ThreadPool.getInstance().getIoPool().execute(() -> encodeBitmap(bm, callback));
    }

    private void encodeBitmap(Bitmap bm, JsApiCallBack callback) {
        ByteArrayOutputStream stream = null;
        String result = "";
        try {
            if (bm != null) {
                stream = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail the JPEG encoder allows, and NO_WRAP keeps the
                // Base64 text on a single line without line breaks.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                result = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
            }
            sendBase64Result(result, callback);
        } catch (IOException | RuntimeException ioException) {
            WebLogger.error(convertLogTag, ioException.getMessage());
            sendBase64Result("", callback);
        } finally {
            try {
                 if (stream != null) {
                     stream.flush();
                     stream.close();
                 }
            } catch (IOException ioException) {
                WebLogger.error(convertLogTag, ioException.getMessage());
            }
        }
    }

    private void sendBase64Result(final String base64,
                                  final JsApiCallBack callback) {
        // The reply is posted through ThreadPool instead of being sent from the IO thread that did
        // the encoding.
        ThreadPool.getInstance().post(() -> {
            if (TextUtils.isEmpty(base64)) {
                callback.onError("3", readFileFailMessage);
            } else {
                JSONObject result = new JSONObject();
                result.put(base64Key, base64);
                callback.onSuccess(result);
            }
        });
    }

    public Bitmap decodeSampledBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options);

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // an undecodable file yields null, which is reported as readFileFail later
        if (bitmap != null) {
            WebLogger.error(convertLogTag, "bitmap size: " + bitmap.getAllocationByteCount());
        }
        return bitmap;
    }

    // Halves the sample size until the decoded ARGB bitmap fits within 1024 KB
    private int calculateSampleSize(BitmapFactory.Options options) {
        // Starts at 1 and doubles while the estimate at 4 bytes per pixel is above 1024 KB, using
        // integer division throughout. For 4000×3000 the estimate is 46875 KB at 1, 11718 at 2,
        // 2929 at 4 and 732 at 8, so 8 is returned.
        int sampleSize = 1;

        int width = options.outWidth;
        int height = options.outHeight;

        while ((width / sampleSize) * (height / sampleSize) * 4 / 1024 > 1024) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Exposes the same base64 key that the success reply uses as a public constant.
     */
    public interface Encode {
        String base64Key = "base64";
    }
}
