/*
 * Base for raw configs that records the bizType which injected them, so removeBizType can drop
 * them.
 */
package com.alibaba.android.rimet.extension.dynamic

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig

abstract class AbsRawConfig : RawConfig {

    var extensionId: String? = null
}
