/*
 * Draws a text range with a drop shadow whose radius, x/y offset and color are fixed at
 * construction; clone copies the four values.
 */
package com.taobao.android.dinamicx.view.richtext.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class CloneableShadowSpan extends CharacterStyle implements PublicCloneable {

    private float shadowRadius;
    private float shadowDx;

    private float shadowDy;

    private int shadowColor;

    public CloneableShadowSpan(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Applied to the paint on each draw pass over the range; a zero radius removes the shadow
        // layer.
        tp.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    public Object clone() {
        CloneableShadowSpan clone = new CloneableShadowSpan(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
        return clone;
    }
}
