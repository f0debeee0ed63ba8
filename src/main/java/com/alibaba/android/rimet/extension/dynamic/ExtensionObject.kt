package com.alibaba.android.rimet.extension.dynamic

class ExtensionObject
/**
 * @param id id
 * @param prototypeId 对外提供实现的id，与prototype对应
 */
@JvmOverloads constructor(val id: String, //id
     val prototypeId: String? = null//对外提供实现的id，与prototype对应
) {

    var enabled: Boolean = true
    // Keys double as slot ids: a present key means that slot is enabled.
    val values: HashMap<String, String> = HashMap()

}
