package com.alibaba.android.rimet.extension.dynamic

class ExtensionPointObject
/**
 * @param id extensionPointId, id
 * @param prototype 接口名全路径
 */
@JvmOverloads constructor(val id: String // extensionPointId, id
                          , val prototype: String = ""// 接口名全路径
) {

    // Order is kept, and RawContainerConfig reports extension ids in this order.
    val extensions: MutableList<ExtensionObject> = ArrayList()

}
