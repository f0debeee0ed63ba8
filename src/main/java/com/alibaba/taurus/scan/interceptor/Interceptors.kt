package com.alibaba.taurus.scan.interceptor

import android.content.Context
import com.alibaba.taurus.scan.ResultStrategy
import com.alibaba.taurus.scan.ScanOptions
import java.util.PriorityQueue

/**
 * description:
 * 顶级 ScanInterceptor 的管理类.
 */
object Interceptors {

    // lower priority values are polled first
    val interceptors = PriorityQueue<ScanInterceptor>(11, Comparator { o1, o2 -> o1.priority - o2.priority })
    val registeredNames = ArrayList<String>()

    /**
     * 创建一个标准扫描拦截器
     *
     * @param context . context属于调用者的activity
     * @param options 扫描参数
     * @return 这是实际调用 onResult完成后会被调用的 FinalInterceptor.
     */
    internal fun createInterceptor(context: Context, options: ScanOptions): FinalInterceptor {

        return when (options.resultStrategy) {
            ResultStrategy.AUTO_REDIRECT -> AutoNavigateInterceptor(context)

            ResultStrategy.RETURN_RESULT -> ActivityResultInterceptor(context, options.requestCode, options.responseKey)
        }
    }
}
