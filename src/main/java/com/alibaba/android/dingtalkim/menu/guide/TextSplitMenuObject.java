/*
 * A MenuObject with id and icon 0 that carries only a text string.
 */
package com.alibaba.android.dingtalkim.menu.guide;

import com.alibaba.android.dingtalkbase.tools.MenuObject;

public class TextSplitMenuObject extends MenuObject {
    public String text;

    public TextSplitMenuObject(String text) {
        super(0, 0);

        this.text = text;
    }
}
