package com.taobao.taopai.stage.content;

/**
 * The result that a VisionWorker hands on for one frame. Its callers in the build read no member
 * of it.
 */
public class ResourceView {
}
