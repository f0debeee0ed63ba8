/*
 * Holds two request helpers behind a lazily created singleton; neither returns a value, so results
 * reach only Utils.i. Each call builds its own OkHttpClient and Request, then hands an anonymous
 * Callback to call.enqueue. In onResponse, response.isSuccessful picks the branch: when true, the
 * string of the ResponseBody? from response.body() is passed to Utils.i after a prefix; otherwise a fixed failure
 * text is passed.
 */
package cn.solvebex.amap.manager

import cn.solvebex.amap.Utils
import java.io.IOException
import kotlin.LazyThreadSafetyMode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class OkHttpManager {
    companion object {
        //单例对象
        val instance: OkHttpManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OkHttpManager() }
    }

    //调用接口get请求参数在后面直接拼接
    fun getCall(url: String) {
        val client = OkHttpClient()
        val request: Request = Request.Builder().url(url).get().build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            // The annotation declares the IOException that string() can throw while reading the
            // body, for Java callers.
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    val body: ResponseBody? = response.body()
                    // If response.body() gives null, the safe call yields null and the text becomes
                    // "response > null".
                    Utils.i("response > " + body?.string())
                } else {
                    response.body()?.close()
                    Utils.i("response is failed")
                }
            }
        })
    }

    fun postCall() {
        val client = OkHttpClient()
        // Builds a form body with the single field search; postCall takes no parameters, so the
        // target address and field value are fixed.
        val body: FormBody = FormBody.Builder().add("search", "Jurassic Park").build()
        val request: Request = Request.Builder().url("http://en.wikipedia.org/w/index.php")
            .post(body)
            .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    val body: ResponseBody? = response.body()
                    Utils.i("response >" + body?.string())
                } else {
                    response.body()?.close()
                    Utils.i("response is failed")
                }
            }
        })
    }
}
