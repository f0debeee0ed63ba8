/*
 * The final lighten stage. Its fragment shader is read from an asset file. A lookup-table texture
 * loaded from assets in onInit is bound to unit 1 as inputImageTexture2 on every draw. The
 * uniAlpha uniform sets the strength. setAlpha only stores it, and updateAlpha or onSizeChanged
 * uploads it once the program is initialized. destroy deletes the lookup texture before the base
 * cleanup.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;
import com.taobao.android.alimedia.opengl.TextureHelper;
import com.taobao.android.alimedia.util.CaptureFileUtil;

import java.nio.FloatBuffer;

public class AliBeautyColorTableLightenFilter extends CaptureBaseFilter {

    protected int lutLocation;
    protected int alphaLocation;
    private Context context;
    /**
     * Default strength, which the group constructor also sets to 0.8 through setAlpha.
     */
    protected float alpha = 0.8f;
    /**
     * -1 means no lookup texture. It stays -1 if loading throws, and beforeDraw then skips
     * binding.
     */
    protected int lutTextureHandle = -1;
    protected int inputTextureId;

    public AliBeautyColorTableLightenFilter(Context context) {
        super(
                context,
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 positionMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = positionMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                CaptureFileUtil.readAsset(context, "alibeautycolortable.glsl")
        );
        this.context = context;
    }


    @Override
    public void onInit() {
        super.onInit();
        // Both uniform names must exist in the asset shader; the locations are read from the base
        // class's program after super.onInit.
        lutLocation = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        alphaLocation = GLES20.glGetUniformLocation(program, "uniAlpha");
        AssetManager assets = context.getAssets();
        try {
            // Any load failure is swallowed, so the stage still draws, just without the table
            // bound.
            lutTextureHandle = TextureHelper.loadTexture(assets, "taopai/alimedia/texture/ali_white.png");
        } catch (Exception e) {
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // Uploads the stored alpha after a size change. This is how a value given to setAlpha
        // before initialization reaches the shader.
        updateAlpha(alpha);
    }

    public void setAlpha(float alpha) {
        // Only stores the value. It takes effect at the next onSizeChanged or updateAlpha.
        this.alpha = alpha;
    }

    public void updateAlpha(float alpha){
        this.alpha = alpha;
        if(isInitialized()){
            setFloat(alphaLocation, alpha);
        }
    }

    @Override
    public void draw(int textureId, FloatBuffer texBuffer) {
        inputTextureId = textureId;
        super.draw(textureId, texBuffer);
    }

    /**
     * 每次渲染的时候都激活一下lutTexture，其他渲染类都解绑了texture name
     */
    @Override
    public void beforeDraw(FloatBuffer vertexBuffer){
        // Rebinds the table on every draw because other stages unbind unit 1 after drawing.
        if(lutTextureHandle != -1){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTextureHandle);
            GLES20.glUniform1i(lutLocation,1);
        }
        super.beforeDraw(vertexBuffer);
    }

    @Override
    public void afterDraw() {
        super.afterDraw();
        // Clears unit 1 after drawing so the table does not stay bound for later GL work.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void destroy() {
        // Frees the lookup texture before the base class releases its own resources.
        TextureHelper.deleteTexture(lutTextureHandle);
        super.destroy();
    }

}
