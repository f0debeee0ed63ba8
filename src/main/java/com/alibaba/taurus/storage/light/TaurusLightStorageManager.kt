/*
 * Builds TaurusLightStorage instances whose preferences file name is userId and moduleName joined
 * by an underscore, with Global and Default used in place of null values.
 */
package com.alibaba.taurus.storage.light

import android.content.Context

private const val GLOBAL_USER_ID = "Global"
private const val DEFAULT_MODULE_NAME = "Default"

object TaurusLightStorageManager{
    /** The callers that hold a manager (Java's TaurusLightStorageManager.instance) get the object itself. */
    @JvmField
    val instance: TaurusLightStorageManager = this

    /**
     * @userId should not be GLOBAL_USER_ID
     * @moduleName should not be DEFAULT_MODULE_NAME
     */
    fun createStorage(
        context: Context,
        userId: String? = null,
        moduleName: String? = null,
        encrypt: Boolean = false
    ): TaurusLightStorage {

        // encrypt=true and the reserved names, when passed explicitly, all throw RuntimeException,
        // so the reserved names are produced only by null arguments.
        if (encrypt) {
            throw RuntimeException("not support encrypt yet")
        }
        if (GLOBAL_USER_ID.equals(userId)) {
            throw RuntimeException("userId can not be $GLOBAL_USER_ID")
        }
        if (DEFAULT_MODULE_NAME.equals(moduleName)) {
            throw RuntimeException("moduleName can not be $DEFAULT_MODULE_NAME")
        }
        // Example: userId "42" with moduleName null gives "42_Default"; both null give
        // "Global_Default".
        val sb = StringBuilder()
        //UserId
        if(userId != null){
            sb.append(userId)
            sb.append("_")
        } else {
            sb.append(GLOBAL_USER_ID)
            sb.append("_")
        }
        //ModuleName
        if(moduleName != null) {
            sb.append(moduleName)
        } else {
            sb.append(DEFAULT_MODULE_NAME)
        }
        val name = sb.toString()

        return TaurusLightStorage(context, name, encrypt)
    }
}
