package com.alibaba.wukong.im.model;

import java.io.Serializable;

/** One element of a struct content: text, or a user (by the engine's element type values). */
public class ElementModel implements Serializable {
    public int elementType;
    public TextContentModel text;
    public UidElementModel uidElementModel;
}
