/*
 * Contract for merging elements of type T into combined models K built on BaseCombinedModel. Each
 * check and merge has two forms: one adds an element to an existing combined model, the other
 * starts from the previous and current elements, with combine also taking the current position.
 */
package com.alibaba.android.dingtalkim.chat.combine.base.combiner;

import com.alibaba.android.dingtalkim.chat.combine.base.CombinedResult;
import com.alibaba.android.dingtalkim.chat.combine.base.model.BaseCombinedModel;

public interface ICombiner<T, K extends BaseCombinedModel<T>> {
    /**
     * 第二个参数的聚合对象是否可与第一个存储的聚合对象合并
     */
    boolean canCombine(K combinedModel, T model);

    boolean canCombine(T last, T current);


    CombinedResult<T, K> combine(K combinedModel, T model, int modelPosition);

    /**
     *  合并操作
     * @param last 上一个元素
     * @param current 当前元素
     * @param currentPosition 当前元素Index
     * @return 合并结果
     */
    CombinedResult<T, K> combine(T last, T current, int currentPosition);
}
