/*
 * Pages a ViewPager2 between a summary page and grid pages of members. Page 0 is a
 * MeetScreenFragment that receives the whole id list. Each later page is a VideoItemFg that gets a
 * slice of at most Constant.SCREEN_COUNT ids. createFragment keeps every fragment it builds, so
 * the forwarding methods can push live time, record time, bar visibility and speaker state to the
 * page at a given position. Data reaches pages only on bind, so callers notify the adapter after
 * changing the shared list or map.
 */
package com.example.sw_sdk.ui.v2v;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.fg.VideoItemFg;
import com.example.sw_sdk.ui.fg.meet.MeetScreenFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFgAdapter extends FragmentStateAdapter {

    private static final String TAG = VideoFgAdapter.class.getSimpleName();

    private List<Integer> mUserIDList;
    private Map<Integer, MemberBean> mMemberBeanMap;
    /**
     * Maps a page position to its VideoItemFg and is filled by createFragment; a page that was
     * never created has no entry, and the forwarders skip it.
     */
    private Map<Integer, VideoItemFg> videoItemFgMap;
    /**
     * Pushed to each page on bind; setSpeakNameVisibility does not notify, so a new value reaches
     * pages only at their next bind.
     */
    private int speakVisible = View.VISIBLE;
    /**
     * Speaker text sent to each page on bind; setSpeakers replaces it and rebinds all pages.
     */
    private String strSpeankingMember = "无";
    private MeetScreenFragment meetScreenFragment;
    private String liveStartTime;
    private long currentLiveTime;
    private long currentLiveLocalTime;

    public VideoFgAdapter(FragmentActivity fa, List<Integer> mUserIDList, Map<Integer, MemberBean> mMemberBeanMap) {
        super(fa);
        videoItemFgMap = new HashMap<>();
        this.mUserIDList = mUserIDList;
        this.mMemberBeanMap = mMemberBeanMap;
    }

    @Override
    public Fragment createFragment(int position) {
        Log.e(TAG, "createFragment,position===" + position);

        // Position 0 always builds a fresh MeetScreenFragment and replaces the stored reference.
        if (position == 0) {
            return getFirstFragment();
        }
        VideoItemFg videoItemFg = new VideoItemFg();
        // Replaces any older fragment stored for the same position.
        videoItemFgMap.put(position, videoItemFg);
        return videoItemFg;
    }

    public MeetScreenFragment getMeetScreenFragment() {
        return meetScreenFragment;
    }


    public void resetMeetScreenFragmentMaxMember() {
        if (meetScreenFragment != null) {
            meetScreenFragment.resetMaxMember();
        }
    }

    private Fragment getFirstFragment() {
        meetScreenFragment = MeetScreenFragment.newInstance("", "");
        return meetScreenFragment;
    }

    /**
     * Returns null for a grid page whose fragment has not been created yet.
     */
    public Fragment getCurrentFragment(int currentItem) {
        if (currentItem == 0) {
            return meetScreenFragment;
        }
        return videoItemFgMap.get(currentItem);
    }

    public void setMeetScreenShowSpeaker(boolean showSpeaker) {
        if (meetScreenFragment != null) {
            meetScreenFragment.setShowSpeaker(showSpeaker);
        }
    }

    public void setSpeakNameVisibility(int visibility) {
        speakVisible = visibility;
    }

    public void setSpeakers(String strSpeaker) {
        strSpeankingMember = strSpeaker;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position, @NonNull List<Object> payloads) {
        // super runs first so the page's fragment is in place before data is pushed; the null
        // checks skip pages that are not stored.
        super.onBindViewHolder(holder, position, payloads);
        if (position == 0) {
            if (meetScreenFragment != null) {
                meetScreenFragment.setData(mUserIDList, mMemberBeanMap, strSpeankingMember);
                meetScreenFragment.setSpeakNameVisibility(speakVisible);
            }
        } else {
            VideoItemFg videoItemFg = videoItemFgMap.get(position);
            if (videoItemFg != null) {
                videoItemFg.setSpeakNameVisibility(speakVisible);
            }
            setItemData(position, videoItemFg);
        }
    }

    private void setItemData(int position, VideoItemFg videoItemFg) {
        if (videoItemFg != null) {
            // Page 1 maps to slice 0. With SCREEN_COUNT 4 and 9 ids, page 2 gets ids 4 to 7, and
            // page 3 gets start 8 with end 12 clamped to 9, so a single id.
            int tag = position - 1;
            List<Integer> mList;
            int startIndex = tag * Constant.SCREEN_COUNT;
            int endIndex = tag * Constant.SCREEN_COUNT + Constant.SCREEN_COUNT;
            if (endIndex >= mUserIDList.size()) {
                endIndex = mUserIDList.size();
            }
            // subList returns a view backed by mUserIDList, not a copy, so the page reads through
            // to the shared list.
            mList = mUserIDList.subList(startIndex, endIndex);

            videoItemFg.setData(tag, mList, mMemberBeanMap, strSpeankingMember);
        }
    }

    @Override
    public int getItemCount() {
        if (mUserIDList != null) {
            // Two or fewer members use only page 0. Otherwise the count is the grid pages plus
            // page 0: 9 ids with SCREEN_COUNT 4 give ceil(2.25) = 3, plus 1 = 4. A null list gives
            // no pages.
            if (mUserIDList.size() > 2) {
                return (int) Math.ceil(mUserIDList.size() * 1.0 / Constant.SCREEN_COUNT) + 1;
            } else {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public boolean containsItem(long itemId) {
        return super.containsItem(itemId);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void renderAdapterStatusDatachangedAll() {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
        }
        // Rebinds every page, which re-sends list, map, speaker text and visibility to each stored
        // fragment.
        notifyDataSetChanged();
    }

    /**
     * 设置窗口加满了
     */
    public void setUserMax() {
        if (meetScreenFragment != null) {
            meetScreenFragment.setUserMax();
        }
    }

    public void setLiveStartTime(String liveStartTime, long currentLiveTime, long currentLiveLocalTime, int currentItem, boolean isADService) {
        // Pads return here without storing anything.
        if (SWSdk.getInstance().deviceIsPad()) {
            return;
        }

        this.liveStartTime = liveStartTime;
        // A zero time is replaced by the current device time before it is stored and forwarded.
        if (currentLiveTime == 0) {
            currentLiveTime = System.currentTimeMillis();
        }
        this.currentLiveTime = currentLiveTime;
        this.currentLiveLocalTime = currentLiveLocalTime;
        // Only the page at currentItem is updated; other pages keep their previous display.
        if (currentItem == 0) {
            if (meetScreenFragment != null) {
                meetScreenFragment.showLiveTime(this.currentLiveTime, this.currentLiveLocalTime, this.liveStartTime, isADService);
            }
        } else {
            VideoItemFg videoItemFg = videoItemFgMap.get(currentItem);
            if (videoItemFg != null) {
                videoItemFg.showLiveTime(this.currentLiveTime, this.currentLiveLocalTime, this.liveStartTime, isADService);
            }
        }
    }

    /**
     * Pads ignore this. Pages that were never created are skipped.
     */
    public void setMeetRecordTime(long currentRecodTime, int currentItem, boolean isADService) {
        if (SWSdk.getInstance().deviceIsPad()) {
            return;
        }

        if (currentItem == 0) {
            if (meetScreenFragment != null) {
                meetScreenFragment.showMeetRecordTime(currentRecodTime, isADService);
            }
        } else {
            VideoItemFg videoItemFg = videoItemFgMap.get(currentItem);
            if (videoItemFg != null) {
                videoItemFg.showMeetRecordTime(currentRecodTime, isADService);
            }
        }

    }

    /**
     * Forwards to page 0 or to the stored grid page; pages that were never created are skipped.
     */
    public void notifyTopBottomBarVisibility(int currentItem, int visibilty) {
        if (currentItem == 0) {
            if (meetScreenFragment != null) {
                meetScreenFragment.notifyTopBottomBarVisibility(visibilty);
            }
        } else {
            VideoItemFg videoItemFg = videoItemFgMap.get(currentItem);
            if (videoItemFg != null) {
                videoItemFg.notifyTopBottomBarVisibility(visibilty);
            }
        }
    }
}
