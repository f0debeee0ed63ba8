/*
 * Pager adapter that creates one VideoFragment per VideoPreviewSource, giving each the
 * save-to-phone flag and, if one is set, the shared VideoHandler. The page count is the size of
 * the list passed at construction.
 */
package com.alibaba.taurus.media.video.preview;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.taurus.media.video.VideoFragment;
import com.alibaba.taurus.media.video.api.VideoHandler;

import java.util.List;

/**
 * adapter
 */
class VideoPreviewAdapter extends FragmentPagerAdapter {
    private static final String  TAG = "VideoPreviewAdapter";

    private List<VideoPreviewSource> sources;
    private boolean enableSaveToPhone;
    private VideoHandler videoHandler;

    public VideoPreviewAdapter(FragmentManager fm, List<VideoPreviewSource> sources, boolean enableSaveToPhone) {
        super(fm);
        this.sources = sources;
        this.enableSaveToPhone = enableSaveToPhone;
    }

    /**
     * Only fragments created after this call receive the handler, because getItem reads the field
     * when it builds each fragment.
     */
    public void setVideoHandler(VideoHandler handler) {
        videoHandler = handler;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        VideoFragment fragment = VideoFragment.newInstanceWithSaveOption(sources.get(position), enableSaveToPhone);
        if (videoHandler != null) {
            fragment.setVideoHandler(videoHandler);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return sources.size();
    }
}
