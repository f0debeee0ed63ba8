/*
 * Wraps a SortBean as an alphabetic index entry; getValue and getSortBean both return the wrapped
 * bean.
 */
package com.alibaba.taurus.contactselect.components.sortlist;

import android.text.TextUtils;

import com.alibaba.taurus.contactselect.alphabeticindexlist.AlphabeticIndexModel;

import java.util.regex.Pattern;

public class SortModel implements AlphabeticIndexModel {

    private static final String ALPHABET_PATTERN = "[a-zA-Z]";

    private SortBean sortBean;
    /**
     * Separate from the bean's own firstAlphabat; getIndexKey reads and may overwrite only this
     * field.
     */
    private String firstAlphabat;

    public SortModel(SortBean bean, String firstAlphabat) {
        this.sortBean = bean;
        this.firstAlphabat = firstAlphabat;
    }

    public SortBean getSortBean() {
        return sortBean;
    }

    @Override
    public String getIndexKey() {
        // 空的首字母用 '#' 代替
        if (TextUtils.isEmpty(firstAlphabat)) {
            // An empty or null letter becomes "#" and is stored in the field, so later calls
            // return it directly; a non-empty letter is returned as given.
            firstAlphabat = !TextUtils.isEmpty(firstAlphabat) && Pattern.matches(ALPHABET_PATTERN, firstAlphabat)
                    ? firstAlphabat.substring(0,1).toUpperCase() : "#";
        }
        return firstAlphabat;
    }

    public SortBean getBean() {
        return sortBean;
    }

    @Override
    public Object getValue() {
        return getSortBean();
    }
}
