/*
 * Wraps the SDK's network calls in one object. initSDK, scanAndDecode and autoAIFocus each build a
 * request, subscribe an RxObserver to a BizModel call, and pass the result or error on to the
 * caller's listener. Each observer is kept in one of two lists so that disposeObservers can reach
 * all of them at once. Trace ids are only stored and read through the setters and getters, and
 * generateTraceId returns a new id without storing it.
 */
package com.daldator.hide_code_no_androidx.hide_code

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.google.gson.Gson
import com.daldator.hide_code_no_androidx.base_network.ErrorType
import com.daldator.hide_code_no_androidx.base_network.RxObserver
import com.daldator.hide_code_no_androidx.model.AiFocusRequestParamsBean
import com.daldator.hide_code_no_androidx.model.BizModel
import com.daldator.hide_code_no_androidx.model.FocusResponseBean
import com.daldator.hide_code_no_androidx.model.ImageParamsBean
import com.daldator.hide_code_no_androidx.model.InitResponseBean
import com.daldator.hide_code_no_androidx.model.RequestBeanCreate
import com.daldator.hide_code_no_androidx.util.ImageUtil
import com.daldator.hide_code_no_androidx.util.RSAUtil

object DaldaTorManager {

    private var tag: String = "DaldaTorManager"
    /**
     * One BizModel instance serves every request made through this object.
     */
    private var bizModel: BizModel = BizModel()
    /**
     * Changed only by setTraceId; generateTraceId does not write here.
     */
    private var traceId: String = ""
    private var lastTraceId: String = ""
    private var scanResult: DaldaTorSDKScanResult? = null

    /**
     * Holds the observers from both initSDK and scanAndDecode, since both receive
     * InitResponseBean; it grows with every call until disposeObservers clears it.
     */
    private val initObservers: ArrayList<RxObserver<InitResponseBean>> = arrayListOf()

    /**
     * Holds the observers from autoAIFocus only.
     */
    private val focusObservers: ArrayList<RxObserver<FocusResponseBean>> = arrayListOf()


    /**
     * 取消订阅或停止通信，避免资源浪费。
     */
    fun disposeObservers() {
        // Disposes every observer added so far, then empties both lists.
        for (item in initObservers) {
            item.dispose()
        }
        for (item in focusObservers) {
            item.dispose()
        }
        initObservers.clear()
        focusObservers.clear()
    }

    /**
     * 设置： 上一次traceId
     */
    fun setLastTraceId(lastTraceId: String) {
        this.lastTraceId = lastTraceId
    }

    /**
     * 设置： 本次traceId
     */
    fun setTraceId(traceId: String) {
        this.traceId = traceId
    }

    /**
     * 返回 上一次traceId
     */
    fun getLastTraceId(): String {
        return this.lastTraceId
    }


    /**
     * 返回 本次traceId
     */
    fun getTraceId(): String {
        return this.traceId
    }

    /**
     * The body goes to requestRoute exactly as given, without the RSA step that scanAndDecode
     * applies.
     */
    fun initSDK(body: String, daldaTorSDKInitResult: DaldaTorSDKInitResult) {
        // 定义一个观察者，用来接收初始化结果
        val initObserver = object : RxObserver<InitResponseBean>() {
            override fun onNext(initResponseBean: InitResponseBean) {

                val currentThread = Thread.currentThread()
                Log.d("Current thread", currentThread.name)

                Log.d(tag, initResponseBean.toString())
                // 回调初始化结果给调用者
                daldaTorSDKInitResult.onSuccess(initResponseBean)
            }

            // The integer error code is passed on as a string, and a null message becomes an empty
            // string, so the listener never receives null.
            override fun onError(errorType: ErrorType, errorCode: Int, msg: String?) {
                // 打印错误信息
                Log.d(tag, msg ?: "")
                // 回调错误信息给调用者
                daldaTorSDKInitResult.onFailure("$errorCode", msg ?: "")
            }
        }

        // 请求初始化接口，并订阅结果
        bizModel.requestRoute(body).subscribe(initObserver)
        // Added after subscribing, so disposeObservers can dispose it later.
        initObservers.add(initObserver)
    }

    /**
     * 接口： 生成追溯 Id（TraceId）
     *
     * return TraceId
     */
    fun generateTraceId(): String {
        // Example: a 13-digit millisecond value followed by the 8 random digits gives a
        // 21-character id.
        val timestamp = System.currentTimeMillis() // 获取当前时间戳（毫秒级）

        val randomBuilder = StringBuilder()
        randomBuilder.append(timestamp)

        //生成traceID：时间戳后接 8 个随机数字，每个数字在 0-7 之间
        for (i in 0 until 8) {
            // Math.random() is in [0, 1), so multiplying by 8 and truncating gives a digit from 0
            // to 7.
            randomBuilder.append((Math.random() * 8).toInt())
        }

        var tId = randomBuilder.toString()
        return tId
    }

    /**
     * Flow: the bitmap becomes Base64, that image and the per-stage timings form a request object,
     * the object becomes JSON, and the JSON is RSA-encrypted to Base64 and sent through
     * requestInit.
     */
    fun scanAndDecode(
        context: Context,
        requestParams: ImageParamsBean,
        daldaTorSDKScanResult: DaldaTorSDKScanResult
    ) {

        // The observer calls the listener passed to this call, so each scan reports to its own
        // caller.
        scanResult = daldaTorSDKScanResult


        // 将图片转换为base64字符串，以便上传到服务器
        val image = ImageUtil.bitmapToBase64(requestParams.bitmap)
        val gson = Gson()
        val requestBeanCreate = RequestBeanCreate()

        // 创建扫描请求的参数对象，包括图片和各阶段耗时
        //解码 传入参数
        val reqData = requestBeanCreate.createFullImageRequest(
            context,
            image, null, "123",
            requestParams.spendTime,
            requestParams.cutPictureTime,
            requestParams.cvtColorTime,
            requestParams.calPointsTime,
            requestParams.focusTime,
            requestParams.decodeImageTotalTime
        )
        // 将参数对象转换为json字符串，并用RSA加密
        val json = gson.toJson(reqData)
        // Only this encrypted Base64 string is passed to the network call; the plain JSON is not
        // sent.
        val data = RSAUtil.encryptToBase64(json)
        // 定义一个观察者，用来接收扫描结果
        val scanObserver: RxObserver<InitResponseBean> = object : RxObserver<InitResponseBean>() {
            override fun onNext(initResponseBean: InitResponseBean) {
                // 回调扫描结果给监听者
                daldaTorSDKScanResult.onSuccess(initResponseBean)
            }

            override fun onError(errorType: ErrorType, errorCode: Int, msg: String?) {

                // 回调错误信息给监听者
                daldaTorSDKScanResult.onFailure("$errorCode", msg ?: "")
            }

        }
        // 调用bizModel的requestInit方法，传入数据，获取观察者，结果放到监听者中
        bizModel.requestInit(data).subscribe(scanObserver)
        // Stored with the init observers because its type matches, so disposeObservers clears it
        // along with them.
        initObservers.add(scanObserver)
    }

    /**
     * Auto AI Focus
     *
     * Sends the image to the AI focus service and reports the result
     */
    fun autoAIFocus(bitmap: Bitmap?, daldaTorSDKAIResult: DaldaTorSDKAIResult) {
        val requestData = ImageUtil.bitmapToBase64(bitmap)
        val aiFocusRequestParamsBean = AiFocusRequestParamsBean()
        aiFocusRequestParamsBean.data_base64 = requestData
        // Unlike scanAndDecode, the focus payload is sent as plain JSON, with no RSA step.
        val data = Gson().toJson(aiFocusRequestParamsBean)


        // 定义一个观察者，用来接收对焦结果
        val scanObserver: RxObserver<FocusResponseBean> =
            object : RxObserver<FocusResponseBean>() {
                override fun onNext(initResponseBean: FocusResponseBean) {
                    // 回调对焦结果给监听者
                    daldaTorSDKAIResult.onSuccess(initResponseBean)
                }

                override fun onError(
                    errorType: ErrorType,
                    errorCode: Int,
                    msg: String?
                ) {
                    // 回调错误信息给监听者
                    daldaTorSDKAIResult.onFailure("$errorCode", msg ?: "")
                }
            }

        // 调用bizModel的requestFocus方法，传入数据，获取观察者，结果放到监听者中
        bizModel.requestFocus(data).subscribe(scanObserver)
        // Kept in focusObservers so disposeObservers can dispose it.
        focusObservers.add(scanObserver)
    }
}
