package com.alibaba.taurus.user.kit.language

import com.alibaba.taurus.utils.language.LanguageModel

//多语言包装model
internal class LanguageWrapModel(
    var model: LanguageModel,
    var isChecked: Boolean
) {
}
