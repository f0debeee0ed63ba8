/*
 * Chains eight capture filters into one beauty pass: a basic stage, two rounds of horizontal and
 * vertical mean blur around a mean filter, a blend stage, and a color-table lighten stage. Each
 * filter draws the previous filter's output. draw also hands the mean and blend stages extra
 * textures from earlier stages. onSizeChanged runs the blur and mean stages at half resolution and
 * recomputes their sampling offsets from the size. setParams and its two setters adjust the
 * lighten strength and the blend strength at runtime.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;

import com.taobao.android.alimedia.blur.MeanBlurFilter;
import com.taobao.android.alimedia.filter.CaptureGroupFilter;
import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.nio.FloatBuffer;

public class ALiBeautyGroupFilter extends CaptureGroupFilter {

    /**
     * Blend strength used until setBlendAlpha or setParams changes it.
     */
    private static final float BLEND_ALPHA = 0.6f;
    private AliBeautyBaiscFilter basicFilter = new AliBeautyBaiscFilter();
    private final MeanBlurFilter horizontalBlurFilter = new MeanBlurFilter();
    private final MeanBlurFilter verticalBlurFilter = new MeanBlurFilter();
    private final AliBeautyMeanFilter meanFilter;
    private final MeanBlurFilter horizontalBlurFilter2;
    private final MeanBlurFilter verticalBlurFilter2;
    private final AliBeautyBlendImageFilter blendFilter;
    private final AliBeautyColorTableLightenFilter colorTableFilter;


    public ALiBeautyGroupFilter(Context context) {
        horizontalBlurFilter.setInitialOffset(0.0f, 0.00234375f);
        verticalBlurFilter.setInitialOffset(0.004166667f, 0.0f);
        meanFilter = new AliBeautyMeanFilter();
        horizontalBlurFilter2 = new MeanBlurFilter();
        verticalBlurFilter2 = new MeanBlurFilter();
        horizontalBlurFilter2.setInitialOffset(0.0f, 0.00234375f);
        verticalBlurFilter2.setInitialOffset(0.004166667f, 0.0f);
        //混合
        blendFilter = new AliBeautyBlendImageFilter();
        // Only stores the alpha and the two offsets. The blend filter uploads them to its shader
        // once its program is initialized, and onSizeChanged later replaces the offsets.
        blendFilter.setBlurParams(BLEND_ALPHA, 0.0013888889f, 0.00078125f);
        colorTableFilter = new AliBeautyColorTableLightenFilter(context);
        colorTableFilter.setAlpha(0.8f);
        // The order of addFilter calls sets the draw order, and draw relies on it. basicFilter
        // must come first so its output exists before the mean and blend stages read it.
        addFilter(basicFilter);
        addFilter(horizontalBlurFilter);
        addFilter(verticalBlurFilter);
        addFilter(meanFilter);
        addFilter(horizontalBlurFilter2);
        addFilter(verticalBlurFilter2);
        addFilter(blendFilter);
        addFilter(colorTableFilter);
    }

    /**
     * Expects at least two elements: index 0 is the lighten level and index 1 the blend alpha. A
     * shorter array throws.
     */
    public void setParams(float[] params){
        if(params != null){
            setLightenLevel(params[0]);
            setBlendAlpha(params[1]);
        }
    }

    public void setLightenLevel(float level){
        if(colorTableFilter != null){
            colorTableFilter.updateAlpha(level);
        }
    }

    public void setBlendAlpha(float alpha){
        if(blendFilter != null){
            blendFilter.setBlurAlpha(alpha);
        }
    }


    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        basicFilter.onSizeChanged(width,height);
        // Halving uses integer division, so a width of 721 gives 360.
        horizontalBlurFilter.onSizeChanged(width / 2, height / 2);
        verticalBlurFilter.onSizeChanged(width / 2, height / 2);
        meanFilter.onSizeChanged(width / 2, height / 2);
        horizontalBlurFilter2.onSizeChanged(width / 2, height / 2);
        verticalBlurFilter2.onSizeChanged(width / 2, height / 2);
        blendFilter.onSizeChanged(width, height);
        colorTableFilter.onSizeChanged(width,height);
        // Example: width 720 gives 1.5 / 360 ≈ 0.00417, and height 1280 gives 1.5 / 640 ≈ 0.00234.
        // The width-based factor goes in the second offset component of both horizontal blurs. The
        // height-based factor goes in the first component of both vertical blurs.
        float ioWidthFactor = (1.5f / (float) (width / 2));
        float hoWidthFactor = (1.5f / (float) (height / 2));
        horizontalBlurFilter.setOffset(0, ioWidthFactor);
        verticalBlurFilter.setOffset(hoWidthFactor, 0);
        horizontalBlurFilter2.setOffset(0, ioWidthFactor);
        verticalBlurFilter2.setOffset(hoWidthFactor, 0);
        //设置blend的偏移量参数
        blendFilter.setOffsets(1.0f / width, 1.0f /height);
    }

    @Override
    public void draw(int inputTexture, FloatBuffer floatBuffer) {
        // currentTexture records the group's input. The local inputTexture then advances to each
        // stage's output in turn.
        currentTexture = inputTexture;
        for (ICaptureFilter filter : filters) {
            //明确两个纹理的输入
            if (filter instanceof AliBeautyMeanFilter && basicFilter != null) {
                meanFilter.setBaseTexture(basicFilter.getOutputTexture());
            } else if (filter instanceof AliBeautyBlendImageFilter) {
                // blendFilter gets basicFilter's output and the first vertical blur's output. Its
                // chained input is the second vertical blur's output.
                if (basicFilter != null && verticalBlurFilter != null) {
                    blendFilter.setTextureHandles(basicFilter.getOutputTexture(), verticalBlurFilter.getOutputTexture());
                }
            }
            filter.draw(inputTexture, floatBuffer);
            inputTexture = filter.getOutputTexture();
        }
    }

}
