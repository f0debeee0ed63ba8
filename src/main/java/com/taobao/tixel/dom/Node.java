package com.taobao.tixel.dom;

/**
 * A node of a document, as a DocumentDrawable is given one to draw.
 */
public interface Node {
}
