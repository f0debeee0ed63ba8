// Stand-in for the record screen of the maker's Taopai video-recording SDK, which is no part of
// this program: the launch task only tells it apart from other activities (to keep it portrait).
package com.taobao.taopai.business.record.fragment;

import android.app.Activity;

public class SocialRecordVideoActivity_Module extends Activity {
}
