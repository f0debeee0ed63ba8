/*
 * Supplies the metrics for a round button, which adds getDiameter to the size contract. Text size
 * and diameter are fixed literals instead of resource lookups, while padding, height and corner
 * radius are all zero.
 */
package com.alibaba.android.dingtalkui.widget.button.size;

import com.alibaba.android.dingtalkui.widget.button.DtRoundBtnSizeInterface;

public class RoundBtnMediumSize implements DtRoundBtnSizeInterface 
{

    public RoundBtnMediumSize() 
    {
        
    }
    
    @Override
    public int getHorizontalPadding() {
        return 0;
    }

    @Override
    public int getTextSize() {
        return 21;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isLarge() {
        return false;
    }

    @Override
    public int getCornerRadius() {
        return 0;
    }

    @Override
    public float getDiameter() {
        return 48;
    }
}
