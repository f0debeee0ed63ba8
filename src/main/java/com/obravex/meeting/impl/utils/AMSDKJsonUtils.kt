/*
 * Provides the json builder entry point and typed lookups on fastjson objects that fall back to a
 * default. The default is returned when the key is absent or when converting its value throws, for
 * example checkInt on a non-numeric string.
 */
package com.obravex.meeting.impl.utils

import com.alibaba.fastjson.JSONObject

fun json(build: AMSDKJsonObjectBuilder.() -> Unit): JSONObject {
    return AMSDKJsonObjectBuilder().build(build)
}

fun JSONObject.checkInt(key: String, def: Int): Int {
    var res = def
    if(this.containsKey(key)){
        try {
            res = this.getIntValue(key)
        }catch (ex : Exception){

        }
    }

    return res
}

fun JSONObject.checkString(key: String, def: String?) : String?{

    var res = def
    if(this.containsKey(key)){
        try {
            // A key present with a null value yields null here, not def.
            res = this.getString(key)
        }catch (ex : Exception){

        }
    }

    return res
}


fun JSONObject.checkLong(key: String, def: Long): Long {

    var res = def
    if(this.containsKey(key)){
        try {
            res = this.getLongValue(key)
        }catch (ex : Exception){
        }
    }

    return res
}

fun JSONObject.checkBoolean(key: String, def: Boolean): Boolean {

    var res = def
    if(this.containsKey(key)){
        try {
            res = this.getBooleanValue(key)
        }catch (ex : Exception){
        }
    }

    return res
}
