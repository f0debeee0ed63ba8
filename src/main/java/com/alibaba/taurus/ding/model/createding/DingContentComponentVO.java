/*
 * Wraps a DingContentModel with a visibility flag that starts as shown.
 */
package com.alibaba.taurus.ding.model.createding;

public class DingContentComponentVO {
    /**
     * 是否显示
     */
    public boolean visible = true;
    public DingContentModel content;
}
