package com.taobao.android.dinamicx.view.richtext.span;

/** A span that a rich text copies: its clone is public, so a copy of the text gets spans of its own. */
public interface PublicCloneable {

    Object clone();
}
