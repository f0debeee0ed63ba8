/*
 * Base for video previews: it inflates the video layout and binds the cover image, the size and
 * duration text, and the watermark image for subclasses to fill in bindMessage.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.wukong.im.Message;

public abstract class AbsMsgVideoPreviewHolder extends AbsMsgPreviewHolder {

    protected ImageView videoImage;
    protected TextView sizeText;
    protected ImageView watermarkImage;
    protected TextView durationText;

    public AbsMsgVideoPreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_forward_preview_video;
    }

    @Override
    protected void bindViews() {
        // These lookups run from the AbsPreviewHolder constructor, so the fields are set before
        // bindMessage is called.
        videoImage = (ImageView) rootView.findViewById(R.id.video_img);
        sizeText = (TextView) rootView.findViewById(R.id.video_size);
        durationText = (TextView) rootView.findViewById(R.id.video_duration);
        watermarkImage = (ImageView) rootView.findViewById(R.id.cspace_watermark);
    }
}
