package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/** Server model of a file attached to a ding or a comment, kept and passed on whole. */
public class DingAttachmentModel implements Serializable {
}
