/*
 * Hosts the meeting list in a fragment with refresh disabled, under the cloud meeting title. A
 * help icon appears in the header only when a help-guide URL is configured.
 */
package com.alibaba.taurus.avmeeting.impl.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.FlavorRemoteConfigs;
import com.alibaba.taurus.avmeeting.impl.R;
import com.alibaba.taurus.avmeeting.impl.ui.fragment.MeetingListFragment;
import com.alibaba.taurus.avmeeting.impl.utils.PlatformKt;

public class VideoMeetingListActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupHeader();
        MeetingListFragment fragment = new MeetingListFragment();
        fragment.refreshEnabled = false;
        showFragment(fragment);
    }

    private void setupHeader()
    {
        setTitle(getString(R.string.avmeeting_cloud_meeting_title));
        // The URL comes from flavor-specific remote config with an empty string as fallback, so a
        // build without one shows no help icon and registers no header listener.
        String url = FlavorRemoteConfigs.INSTANCE.getFlavorStringConfig(R.string.avmeeting_help_guide_page_url, R.string.avmeeting_guide_link, "");
        if(!TextUtils.isEmpty(url)){
            setRightIcon(R.drawable.ic_cast_info_help);
            setHeaderMenuClickListener((v, key) -> onHeaderMenuClick(v,key));
        }
    }

    private boolean onHeaderMenuClick(View v, String key){
        // A click on the right header icon opens the help guide and returns true to mark it
        // handled; any other key returns false.
        if(key == "right"){
            PlatformKt.openHelpGuide(VideoMeetingListActivity.this);

              return true;
          }

        return false;
    }



    @Override
    public int getLayoutId() {
        return R.layout.avmeeting_activity_call_meeting_list;
    }


    private void showFragment(Fragment fragment){
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // replacement may then be lost when the state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.avmeeting_list_main_layout, fragment)
                .commitAllowingStateLoss();

    }

    @Override
    public String getPageName() {
        return "Activity_Meeting_List";
    }
 }
