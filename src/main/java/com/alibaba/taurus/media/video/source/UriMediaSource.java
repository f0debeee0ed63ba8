/*
 * Hands a Uri together with a Context to the player's setDataSource, which uses the Context to
 * resolve the Uri; toString gives the Uri's string form.
 */
package com.alibaba.taurus.media.video.source;

import android.content.Context;
import android.net.Uri;

import com.alibaba.taurus.media.video.mp.BaseMediaPlayer;

import java.io.IOException;

public class UriMediaSource extends BaseMediaSource<Uri> {

    public UriMediaSource(Uri resource) {
        super(resource);
    }

    @Override
    public void applyTo(BaseMediaPlayer player, Context context) throws IOException {
        player.setDataSource(context, source);
    }

    @Override
    public String toString() {
        return source.toString();
    }

}
