package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/** Server model of a text comment. */
public class TextCommentModel implements Serializable {
    public String textContent;
}
