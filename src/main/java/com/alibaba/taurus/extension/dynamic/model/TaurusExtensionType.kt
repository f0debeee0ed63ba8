/*
 * String constants for the extension type names H5, Mobile_H5, JS, Android_Native and LightApp.
 */
package com.alibaba.taurus.extension.dynamic.model

class TaurusExtensionType {
    companion object {
        const val H5Type = "H5"
        const val mobileH5Type = "Mobile_H5"
        const val jsType = "JS"
        const val androidNativeType = "Android_Native"
        const val lightAppType = "LightApp"
    }
}
