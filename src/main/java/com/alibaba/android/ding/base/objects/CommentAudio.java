/*
 * Audio comment content: a media id, a duration, a list of volume levels and the auth id and code
 * used to fetch the media. Every constructor leaves contentType as Audio.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.CommentContentModel;

import java.util.List;

public class CommentAudio extends CommentContent {
    public String mediaId;
    public long duration;
    /**
     * Filled from the model's volumns field, or from the volumns JSON key in
     * CommentContent.fromJson.
     */
    public List<Integer> volumes;

    public String authCode;
    public String authMediaId;

    public CommentAudio() {
        super.contentType = CommentContentType.Audio;
    }

    /**
     * The superclass constructor sets contentType from the model's type, and the audio fields are
     * copied only when audioContent is present.
     */
    public CommentAudio(CommentContentModel commentContentModel) {
        super(commentContentModel);
        if (commentContentModel != null && commentContentModel.audioContent != null) {
            mediaId = commentContentModel.audioContent.mediaId;
            duration = commentContentModel.audioContent.duration;
            volumes = commentContentModel.audioContent.volumns;
            authCode = commentContentModel.audioContent.authCode;
            authMediaId = commentContentModel.audioContent.authMediaId;
        }
    }

    /**
     * Note the argument order: authMediaId comes before authCode, while the fields are assigned in
     * a different order.
     */
    public CommentAudio(String mediaId, String authMediaId, String authCode, long duration, List<Integer> volumes) {
        this.mediaId = mediaId;
        this.authCode = authCode;
        this.authMediaId = authMediaId;
        this.duration = duration;
        this.volumes = volumes;
        super.contentType = CommentContentType.Audio;
    }
}
