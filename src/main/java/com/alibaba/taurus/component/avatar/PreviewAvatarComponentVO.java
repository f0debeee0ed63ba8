package com.alibaba.taurus.component.avatar;

/**
 * What the avatar preview shows: the media id of the avatar.
 */
public class PreviewAvatarComponentVO {
    public String avatarMediaId;
}
