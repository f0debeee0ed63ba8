package com.taobao.tixel.api.android.drawable;

import android.graphics.drawable.Drawable;

import com.taobao.tixel.dom.Node;

/**
 * A Drawable that renders a document node.
 */
public abstract class DocumentDrawable
    extends Drawable {

    /**
     * sets the node to draw.
     */
    public abstract void setNode(Node node);

    /**
     * sets the frame value.
     */
    public abstract void setFrame(int frame);

    /**
     * sets the progress value
     */
    public abstract void setProgress(float progress);

    /**
     * sets the pause/resume state
     */
    public abstract void setPlaying(boolean playing);
}
