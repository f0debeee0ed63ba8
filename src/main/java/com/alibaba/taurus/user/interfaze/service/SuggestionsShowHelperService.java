/*
 * Supplies whether a suggestion is shown, its label and text, and the action string for a click.
 */
package com.alibaba.taurus.user.interfaze.service;

import android.content.Context;

public interface SuggestionsShowHelperService {


    //是否展示
    boolean isSuggestionsEnabled(Context context);

    //标签名称
    String getSuggestionLabel(Context context);

    //展示文案
    String getSuggestionText();

    //点击行为
    String getSuggestionAction();

}
