package com.alibaba.android.dingtalk.extension.action;

import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base sort index is null, which sort treats as -1 and as "no fixed position".
 */
public abstract class EpSortableAction implements EpAction, Sortable {

    /**
     * 返回Action的排序,回到一个数字
     * 排序规则系统默认采用从小到大的规则
     * Java语言内置的Collections.sort的排序的特殊规则也适用
     * @return Action的排序
     */
    @Override
    @Slot("sort")
    public Integer getSortIndex() {
        return null;
    }

    /**
     * 对一个列表的元素作排序
     * @param sortable Sortable的实体数组
     * @param <K> Sortable的泛型
     * @return K的泛型的数组，里面的有序排列
     */
    public static <K extends Sortable> List<K> sort(List<K> sortable) {
        // A null or empty list is returned as the same instance.
        if (null == sortable || 0 == sortable.size()) {
            return sortable;
        }
        // Sorts the caller's list in place. A null index counts as -1, and null elements compare
        // equal to anything.
        Collections.sort(sortable, new Comparator<Sortable>() {
            @Override
            public int compare(Sortable lhs, Sortable rhs) {
                if (null == lhs || null == rhs) {
                    return 0;
                }
                int left = lhs.getSortIndex() == null ? -1 : lhs.getSortIndex();
                int right = rhs.getSortIndex() == null ? -1 : rhs.getSortIndex();
                return left > right ? 1 : (left < right ? -1 : 0);
            }
        });
        // Second pass places each item at its own index when that index is non-negative and below the current size.
        // For example, indices null,0,2,1 first sort to null,0,1,2, then become 0,1,2,null.
        List<K> resultArray = new ArrayList<>(sortable.size());
        for (K k : sortable) {
            if (null == k) {
                // Null elements are dropped from the result.
                continue;
            }
            if (null == k.getSortIndex() || k.getSortIndex() < 0 || k.getSortIndex() >= resultArray.size()) {
                resultArray.add(k);
            } else {
                resultArray.add(k.getSortIndex(), k);
            }
        }
        return resultArray;
    }
}
