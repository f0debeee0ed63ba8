/*
 * Keeps a process-wide list of TaurusCrashService instances, starts the enabled ones and passes
 * the list on for upload. Services must be added with addCrashService before init, because init
 * only starts what the list holds at that moment. init also removes services that report disabled,
 * so a later upload call sees only services that were enabled, or whose check threw, during init.
 * Each upload call builds a new TaurusCrashUploadManager.
 */
package com.alibaba.taurus.android.metax.crash

import android.content.Context
import com.alibaba.taurus.android.metax.crash.utils.CrashLogger
import com.alibaba.taurus.android.metax.crash.utils.TaurusCrashUploadManager
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusCrashService

class CrashServiceProvider {
    private object SingletonHolder {
        private val instance = CrashServiceProvider()

        fun getInstance(): CrashServiceProvider {
            return instance
        }
    }

    companion object{
        const val TAG = "CrashServiceProvider"
        @JvmStatic
        val instance = SingletonHolder.getInstance()
    }
    /**
     * A plain mutable list with no locking, which startCrashServices also shrinks in place.
     */
    private val crashServiceList = mutableListOf<TaurusCrashService>()
    fun init(context: Context?) {
        // Without a context nothing is started and no service is removed.
        if(context == null){
            CrashLogger.logError(TAG,"CrashServiceProvider not init")
            return
        }

        if(crashServiceList.isNotEmpty()){
            startCrashServices(context, crashServiceList)
        }else{
            CrashLogger.logError(TAG,"crashServiceList is empty!!")
        }
        CrashLogger.logWarning(TAG,"CrashServiceProvider init over!")
    }

    /**
     * 提供其他基础件接入crash 收集的机会
     */
    fun addCrashService(crashService: TaurusCrashService){
        crashServiceList.add(crashService)
    }

    private fun startCrashServices(
        context: Context,
        list: MutableList<TaurusCrashService>,
    ) {
        // An explicit iterator lets disabled services be removed during the loop without a
        // ConcurrentModificationException.
        val iterator = list.iterator()
        while (iterator.hasNext()){
            val crashService = iterator.next()
            try {
                if (crashService.isEnabled()){
                    crashService.init6(context)
                }else{
                    iterator.remove()
                    CrashLogger.logWarning(TAG,crashService.javaClass.simpleName+"_enable:false")
                }
            }catch (ex:Exception){
                // A service whose isEnabled or init6 throws is logged and kept in the list, and
                // the loop goes on with the next one.
                CrashLogger.logException(TAG,crashService.javaClass.simpleName+" occur crash",ex)
            }

        }
    }

    fun upload(){
        // With an empty list no upload manager is created at all.
        if(crashServiceList.isNotEmpty()){
            TaurusCrashUploadManager().startUpload(crashServiceList)
        }
    }

}
