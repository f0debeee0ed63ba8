/*
 * Declares search calls made across the IM boundary: keyword message search driven by
 * IMMessageSearchParams, with matches and highlight ranges reported through CallbackWrapper, plus
 * per-message search text and an optional file-search view.
 */
package com.alibaba.taurus.im.base

import com.alibaba.taurus.im.base.callback.CallbackWrapper
import com.alibaba.taurus.im.base.model.search.IMFileMessageSearchModel
import com.alibaba.taurus.im.base.model.search.IMMessageSearchParams
import com.alibaba.taurus.im.base.model.search.IMMessageSearchResult
import com.alibaba.wukong.im.Message

/**
 * 搜索域 API（IM 边界）
 */
interface IMSearchService {
    fun getSearchText(message: Message): String

    /** 搜索消息 */
    fun searchMessages(param: IMMessageSearchParams, callback: CallbackWrapper<List<IMMessageSearchResult>>)

    fun toFileSearchModel(message: Message): IMFileMessageSearchModel?
}
