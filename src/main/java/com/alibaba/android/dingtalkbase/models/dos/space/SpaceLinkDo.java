package com.alibaba.android.dingtalkbase.models.dos.space;

import java.io.Serializable;

/** A link to a file or folder of the cloud space, as a chat message carries it. */
public class SpaceLinkDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String spaceId;
    public String fileId;
    public String fileName;
    public String fileExtension;
    /** "file" or "folder". */
    public String fileType;
    public String type;
    /** The space type as text; CSpaceType.parseType reads it. */
    public String spaceType;
    public String picAuthUrl;
    public long creatorId;
}
