/*
 * Holds one container's extension points keyed by slot id, plus the bizType that injected it.
 */
package com.alibaba.android.rimet.extension.dynamic

class ExtensionContainerObject(val containerId: String) {

    var bizType: String? = null

    val extensionPoints: HashMap<String, ExtensionPointObject>

    init {
        this.extensionPoints = HashMap(2)
    }
}
