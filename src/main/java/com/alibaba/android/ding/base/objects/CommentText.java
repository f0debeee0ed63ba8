/*
 * Text comment content holding the comment text; each constructor leaves contentType as Text,
 * either directly or through the model's type code.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.CommentContentModel;

public class CommentText extends CommentContent {
    public String text;

    public CommentText() {
        super.contentType = CommentContentType.Text;
    }

    /**
     * contentType comes from the model's type through the superclass, and text stays null when
     * textContent is absent.
     */
    public CommentText(CommentContentModel commentContentModel) {
        super(commentContentModel);
        if (commentContentModel != null && commentContentModel.textContent != null) {
            text = commentContentModel.textContent.textContent;
        }
    }

    public CommentText(String text) {
        this.text = text;
        super.contentType = CommentContentType.Text;
    }
}
