/*
 * A fragment-shader stage that blends three textures into a smoothed image and then adds fine
 * detail back. Units 1 and 2 hold the textures the shader samples as iColor and meanColor;
 * setTextureHandles sets them and beforeDraw binds them. The chained input is sampled as varColor.
 * Blur strength and the two sampling offsets live in fields, so they can be set before the GL
 * program exists and uploaded in onInitialized. afterDraw unbinds units 1 and 2.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

/**
 * 混合滤镜，使用传入一系列的纹理ids参数
 */

public class AliBeautyBlendImageFilter extends CaptureBaseFilter {

    /**
     * p rises from 0 to 1 as min(iColor.r, meanColor.r - 0.1) goes from 0.2 to 0.45. For example,
     * iColor.r 0.3 and meanColor.r 0.5 give (0.3 - 0.2) * 4 = 0.4. kMin scales with p and
     * blurAlpha and falls as the average of varColor grows. A varColor average of 0.1 with p 1 and
     * blurAlpha 0.6 gives (0.55 - 0.04) * 0.6 ≈ 0.31, so the mix moves 31% of the way from iColor
     * toward meanColor. Output alpha is always 1.
     */
    protected static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
            " \n" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform sampler2D inputImageTexture3;\n" +
            " uniform lowp float blurAlpha;\n" +
            " uniform highp float widthOffset;\n" +
            " uniform highp float heightOffset;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 iColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "     lowp vec4 meanColor = texture2D(inputImageTexture3, textureCoordinate);\n" +
            "     lowp vec4 varColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     mediump float p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4.0, 0.0, 1.0);\n" +
            "     mediump float meanVar = (varColor.r + varColor.g + varColor.b) / 3.0;\n" +
            "     mediump float kMin;\n" +
            "     lowp vec3 resultColor;\n" +
            "     kMin = (0.11 / (meanVar + 0.1) - meanVar * 0.4) * p * blurAlpha;\n" +
            "     resultColor = mix(iColor.rgb, meanColor.rgb, kMin);\n" +
            "     \n" +
            "     mediump vec2 myOffset1 = vec2(widthOffset, 0);\n" +
            "     mediump vec2 myOffset2 = vec2(0, heightOffset);\n" +
            "     mediump vec4 sum = vec4(0.0);\n" +
            "     \n" +
            "     mediump float Guass[3];\n" +
            "     Guass[0] = 0.05448868;\n" +
            "     Guass[1] = 0.24420134;\n" +
            "     Guass[2] = 0.40261995;\n" +
            "     \n" +
            "     float scale = 8.0 * Guass[0] + 8.0 * Guass[1] + Guass[2];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate) * Guass[2];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-1.0, 1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(1.0, -1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-2.0, 2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(2.0, -2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
            "     \n" +
            "     \n" +
            "     resultColor = resultColor.rgb + iColor.rgb - sum.rgb / scale;\n" +
            "     \n" +
            "     gl_FragColor = vec4(resultColor, 1.0);\n" +
            "}";

    /**
     * Uniform locations are looked up in onInit. The handles and float values are plain state that
     * beforeDraw and the setters push to GL.
     */
    protected int inputTexture2Location;
    protected int texture2Handle;
    protected int inputTexture3Location;
    protected int texture3Handle;
    protected int blurAlphaLocation;
    protected float blurAlpha;
    /**
     * widthOffset and heightOffset set the step of the shader's 17-tap blur of inputImageTexture2:
     * the centre, eight taps one step away and eight taps two steps away. The sum is divided by
     * scale, which is the total of the weights. The blurred value is then subtracted from iColor
     * and added to the mix, which restores detail the mix smooths away.
     */
    protected int widthOffsetLocation;
    protected float widthOffset;
    protected int heightOffsetLocation;
    protected float heightOffset;

    private boolean initialized = false;

    public AliBeautyBlendImageFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 positionMatrix;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = positionMatrix * position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", FRAGMENT_SHADER);
    }

    /**
     * hander2 feeds inputImageTexture2, sampled as iColor, and hander3 feeds inputImageTexture3,
     * sampled as meanColor. A value of -1 skips binding that unit. The group sets both every frame
     * before drawing.
     */
    public void setTextureHandles(int hander2, int hander3) {
        this.texture2Handle = hander2;
        this.texture3Handle = hander3;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Uses the program built by the base class, so this must run after super.onInit.
        blurAlphaLocation = GLES20.glGetUniformLocation(program, "blurAlpha");
        widthOffsetLocation = GLES20.glGetUniformLocation(program, "widthOffset");
        heightOffsetLocation = GLES20.glGetUniformLocation(program, "heightOffset");
        inputTexture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        inputTexture3Location = GLES20.glGetUniformLocation(program, "inputImageTexture3");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes values stored before initialization, such as those from setBlurParams, now that
        // the uniforms can be set.
        setBlurAlpha(blurAlpha);
        setOffsets(widthOffset, heightOffset);
    }

    /**
     * Only stores the values. Nothing reaches GL until onInitialized or a later setter runs.
     */
    public void setBlurParams(float blurA, float widthO, float heightO) {
        blurAlpha = blurA;
        widthOffset = widthO;
        heightOffset = heightO;

    }

    /**
     * Before initialization the value is only kept, for onInitialized to upload.
     */
    public void setBlurAlpha(float blurA) {
        blurAlpha = blurA;
        if (isInitialized()) {
            setFloat(blurAlphaLocation, blurA);
        }
    }

    public void setOffsets(float widthO, float heightO) {
        widthOffset = widthO;
        heightOffset = heightO;
        if (isInitialized()) {
            setFloat(widthOffsetLocation, widthO);
            setFloat(heightOffsetLocation, heightO);
        }
    }

    @Override
    public void draw(int texture, FloatBuffer texBuffer) {
        inputTexture = texture;
        super.draw(texture, texBuffer);
    }


    @Override
    public void beforeDraw(FloatBuffer squareVertices) {
        // Binds each extra texture to its own unit, 1 or 2, and points the matching sampler
        // uniform at that unit before the base draw setup runs.
        if (texture2Handle != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Handle);
            GLES20.glUniform1i(inputTexture2Location, 1);
        }
        if (texture3Handle != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Handle);
            GLES20.glUniform1i(inputTexture3Location, 2);
        }
        super.beforeDraw(squareVertices);
    }


    @Override
    public void afterDraw() {
        super.afterDraw();
        //还原状态
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Unbinding both units after drawing keeps these textures from staying attached while
        // later filters in the chain run.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
