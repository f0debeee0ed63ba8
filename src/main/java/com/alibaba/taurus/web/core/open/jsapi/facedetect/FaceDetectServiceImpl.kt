/*
 * Serves three JavaScript API names by looking up a face-detection service through ARouter and
 * answering through the JsApiCallBack. process picks a handler by name. Each handler checks for an
 * activity and parameters, then starts a detection or verification whose asynchronous callback
 * either sends the captured JPEG as Base64 with its size or maps the error code in reportError.
 * handleStartFaceRecognition has a second route that launches an activity and gets the image path
 * back through a listener it registers on WebService before the launch. Comparison writes the
 * incoming Base64 image to a cache file and deletes that file when the verify callback fires. Many
 * failures reach the page as success strings such as "1", "2", "3" or "-1" rather than through
 * onError.
 */
package com.alibaba.taurus.web.core.open.jsapi.facedetect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.text.TextUtils
import android.util.Base64

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.facedetection.ui.interf.FaceDetectCallback
import com.alibaba.taurus.facedetection.ui.interf.FaceDetectConfig
import com.alibaba.taurus.facedetection.ui.interf.FaceDetectResult
import com.alibaba.taurus.facedetection.ui.interf.FaceDetectService
import com.alibaba.taurus.facedetection.ui.interf.FaceVerifyCallback
import com.alibaba.taurus.facedetection.ui.interf.FaceVerifyResult
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.taurus.web.model.WebLogger
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult
import com.alibaba.taurus.web.service.WebService

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FaceDetectServiceImpl : JsApiService {

    /**
     * Returns false when the name is empty, the context is null or the name is not one of the
     * three handled here; otherwise it returns whatever the chosen handler returns.
     */
    override fun process(apiName: String?, context: JsApiContext?, callBack: JsApiCallBack): Boolean {
        if (TextUtils.isEmpty(apiName)) return false
        if (context == null) return false
        return when (apiName) {
            START_FACE_RECOGNITION_API -> handleStartFaceRecognition(context, callBack)
            FACE_RECOGNITION_API -> handleFaceRecognition(context, callBack)
            FACE_COMPARISON_API -> handleFaceComparison(context, callBack)
            else -> false
        }
    }

    /**
     * Must list the same names that process dispatches on, so a new API has to be added in both
     * places.
     */
    override fun getApiNameList(): MutableList<String> {
        return mutableListOf(START_FACE_RECOGNITION_API, FACE_RECOGNITION_API, FACE_COMPARISON_API)
    }

    /**
     * Returns false only when the "/faceDetect/cro" route gives no service. A missing activity
     * answers "3" but still returns true, and the detection result arrives later in the callback,
     * after this method has already returned true.
     */
    private fun handleFaceRecognition(context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        val faceDetectService = ARouter.getInstance().build("/faceDetect/cro").navigation() as FaceDetectService?
        if (faceDetectService == null) {
            callBack?.onSuccessString("1")
            return false
        }
        if (context?.activity == null) {
            callBack?.onSuccessString("3")
            return true
        }
        // Uses the page's actionCount, capped by getActionCount at DEFAULT_ACTION_COUNT.
        val actionCount = getActionCount(context?.params)
        faceDetectService.startDetect(context!!.activity, FaceDetectConfig(actionCount), object : FaceDetectCallback {
            override fun onResult(result: FaceDetectResult) {
                when (result.code) {
                    SUCCESS_RESULT_CODE -> {
                        if (result.faceData != null) {
                            // With inJustDecodeBounds set, decodeByteArray fills only outWidth and
                            // outHeight and allocates no pixels; if the bytes cannot be decoded,
                            // both stay at -1.
                            val options = BitmapFactory.Options().also { it.inJustDecodeBounds = true }
                            BitmapFactory.decodeByteArray(result.faceData, 0, result.faceData!!.size, options)
                            val jsonObject = JSONObject()
                            jsonObject["width"] = options.outWidth
                            jsonObject["height"] = options.outHeight
                            // Base64.DEFAULT inserts line breaks into the output, so the page
                            // receives wrapped Base64 text.
                            jsonObject["data"] = Base64.encodeToString(result.faceData, Base64.DEFAULT)
                            jsonObject["imageType"] = "jpg"
                            callBack?.onSuccess(jsonObject)
                        } else {
                            callBack?.onSuccessString("FaceData is null")
                        }
                    }
                    else -> {
                        reportError(result.code, callBack)
                    }
                }
            }
        })
        return true
    }

    /**
     * Accepts an Int or a numeric String. A missing value, a non-numeric string or any other type,
     * such as a Long or a Double, falls back to DEFAULT_ACTION_COUNT. The result is then clamped
     * to at most that default.
     */
    private fun getActionCount(params: JSONObject?): Int {
        var actionCount = DEFAULT_ACTION_COUNT
        if (params != null && params["actionCount"] != null) {
            val count = params["actionCount"]
            actionCount = when (count) {
                is Int -> {
                    count
                }
                is String -> {
                    count.toIntOrNull() ?: DEFAULT_ACTION_COUNT
                }
                else -> DEFAULT_ACTION_COUNT
            }
        }
        // Worked values: "5" parses to 5 and is capped to 2, 1 stays 1, "abc" becomes 2, and zero
        // or negative values pass through unchanged because only the upper bound is checked.
        return if (actionCount < DEFAULT_ACTION_COUNT) actionCount else DEFAULT_ACTION_COUNT
    }

    /**
     * Turns a non-success code into a reply. Four known codes go to onError with fixed code
     * strings, an abort (-4) is sent as the success string "-1", and any other code is sent as its
     * decimal text, so -7 arrives as "-7".
     */
    private fun reportError(resultCode: Int, callBack: JsApiCallBack?) {
        when (resultCode) {
            ERROR_ACTION_COUNT_TOO_LARGE -> {
                callBack?.onError("-1005", "ACTION_COUNT_TOO_LARGE")
            }
            ERROR_FACE_NOT_FOUND -> {
                callBack?.onError("-1008", "ERROR_FACE_NOT_FIND")
            }
            ERROR_POOR_FACE_QUALITY -> {
                callBack?.onError("-1009", "ERROR_POOR_FACE_QUALITY")
            }
            ERROR_PIXEL_FORMAT -> {
                // The error string here is "1010" without a minus sign, matching the positive
                // ERROR_PIXEL_FORMAT constant.
                callBack?.onError("1010", "ERROR_PIXEL_FORMAT")
            }
            ERROR_CODE_ABORT -> {
                callBack?.onSuccessString("-1")
            }
            else -> {
                callBack?.onSuccessString(resultCode.toString())
            }
        }
    }

    /**
     * Needs params.faceData as a Base64 string. A missing value answers "2", as does one that
     * cannot be cast to String or decoded, because both exceptions are swallowed and leave
     * faceData null.
     */
    private fun handleFaceComparison(context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        val verifyService = ARouter.getInstance().build("/faceDetect/cro").navigation() as FaceDetectService?
        if (verifyService == null) {
            callBack?.onSuccessString("1")
            return false
        }
        if (context?.activity == null) {
            callBack?.onSuccessString("3")
            return true
        }
        val params = context?.params
        if (params == null || params["faceData"] == null) {
            callBack?.onSuccessString("2")
            return true
        }

        var faceData: ByteArray? = null
        try {
            faceData = Base64.decode(params["faceData"] as String, Base64.DEFAULT)
        } catch (e: Exception) {

        }
        if (faceData == null) {
            callBack?.onSuccessString("2")
            return true
        }
        // Reads actionCount from the same params object that supplied faceData.
        val actionCount = getActionCount(params)
        try {
            // Exceptions from writing the cache file or from starting verification are caught
            // below, logged, and answered with "3". Once startVerify has been reached, the file is
            // deleted only by the callback.
            val imagePath = writeFaceImageToCache(context?.activity!!, faceData)
            verifyService.startVerify(context!!.activity, FaceDetectConfig(actionCount), imagePath, object : FaceVerifyCallback {
                override fun onResult(result: FaceVerifyResult) {
                    // Deletes the temporary image before handling the code, so the file is removed
                    // on both success and error.
                    File(imagePath).delete()
                    when (result.code) {
                        // The literal 0 has the same value as SUCCESS_RESULT_CODE. On success, the
                        // score is returned under the key "result".
                        0 -> {
                            val jsonObject = JSONObject()
                            jsonObject["result"] = result.score
                            callBack?.onSuccess(jsonObject)
                        }
                        else -> {
                            reportError(result.code, callBack)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            WebLogger.e(TAG, e.toString())
            callBack?.onSuccessString("3")
        }
        return true
    }

    /**
     * faceDataForm defaults to "base64Data", and any other value is answered with "2" before a
     * service is looked up. The "/faceDetect/cro" route is tried first, then "/faceDetect/ei". If
     * neither resolves, the method answers "1" and returns false.
     */
    private fun handleStartFaceRecognition(context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        if (context?.activity == null) {
            callBack?.onSuccessString("3")
            return true
        }
        val params = context!!.params
        val type = if (params != null && params["faceDataForm"] != null) params["faceDataForm"] else "base64Data"
        if (type != "base64Data") {
            callBack?.onSuccessString("2")
            return true
        }
        val fdService = ARouter.getInstance().build("/faceDetect/cro").navigation() as FaceDetectService?
        if (fdService != null) {
            // This path passes an action count of 0 and does not read actionCount from params.
            fdService.startDetect(context!!.activity, FaceDetectConfig(0), object : FaceDetectCallback {
                override fun onResult(result: FaceDetectResult) {
                    when (result.code) {
                        SUCCESS_RESULT_CODE -> {
                            if (result.faceData != null) {
                                val options = BitmapFactory.Options().also { it.inJustDecodeBounds = true }
                                BitmapFactory.decodeByteArray(result.faceData, 0, result.faceData!!.size, options)
                                val jsonObject = JSONObject()
                                jsonObject["width"] = options.outWidth
                                jsonObject["height"] = options.outHeight
                                jsonObject["data"] = Base64.encodeToString(result.faceData, Base64.DEFAULT)
                                jsonObject["imageType"] = "jpg"
                                callBack?.onSuccess(jsonObject)
                            } else {
                                callBack?.onSuccessString("FaceData is null")
                            }
                        }
                        else -> {
                            reportError(result.code, callBack)
                        }
                    }
                }
            })
            return true
        }
        val ingService = ARouter.getInstance().build("/faceDetect/ei").navigation() as FaceDetectService?
        if (ingService != null) {
            // Handles only REQUEST_CODE_FACE_RECOGNITION, and any other request code answers "3".
            // RESULT_OK with a FACE_PATH extra leads to the image being loaded and encoded. Any
            // other result code, such as a cancel, answers "-1", and a missing path or a failed
            // decode answers "3".
            val listener = object : TaurusOnH5ActivityResult {
                override fun onGetResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    when(requestCode) {
                        REQUEST_CODE_FACE_RECOGNITION -> {
                            when (resultCode) {
                                Activity.RESULT_OK -> {
                                    val path = data?.getStringExtra("FACE_PATH")
                                    if (path != null) {
                                        if (type == "localUrl") {
                                            val jsonObject = JSONObject()
                                            jsonObject["url"] = path
                                            callBack?.onSuccess(jsonObject)
                                        } else {
                                            // The image is rotated according to its EXIF
                                            // orientation before encoding, so the reported width
                                            // and height are the rotated ones.
                                            val bitmap = loadRotatedBitmap(path)
                                            if (bitmap != null) {
                                                val jsonObject = JSONObject()
                                                jsonObject.put("data", encodeBitmapToBase64(bitmap))
                                                jsonObject.put("width", bitmap.width)
                                                jsonObject.put("height", bitmap.height)
                                                jsonObject.put("imageType", "jpg")
                                                callBack?.onSuccess(jsonObject)
                                            } else {
                                                callBack?.onSuccessString("3")
                                            }
                                        }
                                    } else {
                                        WebLogger.e(TAG, "result path is null")
                                        callBack?.onSuccessString("3")
                                    }
                                }
                                else -> callBack?.onSuccessString("-1")
                            }
                        }
                        else -> {
                            callBack?.onSuccessString("3")
                        }
                    }
                }
            }
            // The listener is set before startFromActivity so that it is already in place when the
            // launched activity returns its result.
            BundlePlatform.getService(WebService::class.java)?.setActivityResultListener(listener)
            ingService.startFromActivity(context!!.activity, REQUEST_CODE_FACE_RECOGNITION)
            return true
        }
        callBack?.onSuccessString("1")
        return false
    }

    /**
     * Decodes the file and returns null if that fails, then rotates by the EXIF orientation.
     * Example: a 640x480 image tagged ROTATE_90 comes back as 480x640. Flip, transpose and
     * undefined tags, as well as EXIF read errors, give 0 and leave the image unrotated.
     */
    private fun loadRotatedBitmap(path: String): Bitmap? {
        var bitmap = BitmapFactory.decodeFile(path) ?: return null
        val degree = try {
            val exitInterface = ExifInterface(path)
            when (exitInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
            0
        }
        if (degree != 0) {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            // Filtering is on for smoother rotation. The unrotated bitmap is not recycled here.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        return bitmap
    }

    /**
     * 把图片转变为Base64，需要释放图片bitmap.recycle()
     */
    fun encodeBitmapToBase64(bitmap: Bitmap?): String? {
        // Stays null when bitmap is null or compression throws an IOException.
        var result: String? = null
        var byteArrayos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                byteArrayos = ByteArrayOutputStream()
                // Quality 100 keeps the JPEG as close as possible to the bitmap, at the cost of a
                // larger Base64 string. The boolean result of compress is not checked.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayos)
                byteArrayos.flush()
                byteArrayos.close()
                // For a ByteArrayOutputStream, close has no effect, so toByteArray still returns
                // the written bytes after it.
                val bytes = byteArrayos.toByteArray()
                result = Base64.encodeToString(bytes, Base64.DEFAULT)
            }
         } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Flushing or closing again in finally is harmless for this in-memory stream. Errors
            // here are ignored.
            try {
                byteArrayos?.flush()
            } catch (e: Exception) {
            }

            try {
                byteArrayos?.close()
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * Writes to the fixed name cro_ff.jpg, so each call replaces the previous image. Any failure
     * while writing is passed on to the caller.
     */
    fun writeFaceImageToCache(context: Context, decodedByte: ByteArray): String {
        val subdir = context.cacheDir.toString() + "/cro_ff.jpg"
        val file = File(subdir)
        var os: OutputStream? = null
        try {
            if (file.exists()) {
                file.delete()
            }
            // Copies through a 1 KB buffer. For example, 2500 bytes are read as 1024, 1024 and
            // 452, and then read returns -1 and the loop ends.
            val `is`: InputStream = ByteArrayInputStream(decodedByte)
            os = FileOutputStream(subdir)
            var ret = 0
            val buf = ByteArray(1024)
            ret = `is`.read(buf)
            while (ret != -1) {
                os.write(buf, 0, ret)
                ret = `is`.read(buf)
            }
            `is`.close()
            os.close()
        } catch (e: Exception) {
            // Removes a partly written file before the exception reaches the caller.
            file.delete()
            throw e
        } finally {
            try {
                // Closing an already closed stream has no effect, so this only matters when an
                // exception skipped the close above.
                os?.close()
            } catch (e: IOException) {
            }
        }
        // Returns the same path string that was written, which the comparison flow passes to
        // startVerify and later deletes.
        return subdir
    }

    /**
     * The error constants are compared against the codes in FaceDetectResult and FaceVerifyResult
     * inside reportError.
     */
    companion object {
        private val TAG = "FaceDetectServiceImpl"
        private val START_FACE_RECOGNITION_API = "startFaceRecognition"
        /**
         * Ties the launched activity to the listener in handleStartFaceRecognition, which ignores
         * results with any other request code.
         */
        private val REQUEST_CODE_FACE_RECOGNITION = 1
        private val FACE_RECOGNITION_API = "faceRecognition"
        private val FACE_COMPARISON_API = "faceComparison"
        private val SUCCESS_RESULT_CODE = 0
        /**
         * Serves as both the fallback and the upper bound in getActionCount.
         */
        private val DEFAULT_ACTION_COUNT = 2
        private val ERROR_CODE_ABORT = -4
        private val ERROR_ACTION_COUNT_TOO_LARGE = -1005
        private val ERROR_FACE_NOT_FOUND = -1008
        private val ERROR_POOR_FACE_QUALITY = -1009
        /**
         * Positive, unlike the other error codes, and reported as "1010".
         */
        private val ERROR_PIXEL_FORMAT = 1010
    }
}
