/*
 * Fills a two-column AdapterView grid from a list of MemberBeans, one tile per member. Each
 * getView call inflates a fresh tile and sizes it to half the screen width and half of the height
 * left after a fixed margin. It then moves the member's first TextureView into that tile and shows
 * a no-video overlay when needed. The member list is held by reference, not copied.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.widget.floatwindow.FloatWindowHelper;
import com.example.sw_sdk.widget.view.VideoReportLayout;

import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

    private final static String TAG = "VideoAdapter";
    private Context context;
    private List<MemberBean> commonBeans;
    private int screenHeight;


    public VideoGridAdapter(Context context, List<MemberBean> commonBeans) {
        this.context = context;
        this.commonBeans = commonBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return commonBeans==null?0:commonBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return commonBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.meeting_item_layout, null);
        VideoReportLayout videoRemoteView = view.findViewById(R.id.videoRemoteView);
        RelativeLayout noVideoRl = view.findViewById(R.id.rl_no_video_id);
        TextView uNameTv = view.findViewById(R.id.tv_uname);

        MemberBean userBean = commonBeans.get(position);
        // This view is moved out of wherever it is shown and into the new tile.
        TextureView visibleView = userBean.getFirstSurfaceView();
        videoRemoteView.getSurfaceView();

        videoRemoteView.setReportUid(userBean.getUid());
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Width is half the screen; height halves the screen height minus dp2px(120): if that
        // returns 360 on a 1920-pixel-high screen, each tile is 780 pixels tall.
        view.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 2, (screenHeight - FloatWindowHelper.dp2px(context, 120.0F)) / 2));


        // Detached from its old parent first because a View can have only one parent; every
        // sibling in that parent is removed along with it.
        ViewParent parent1 = visibleView.getParent();
        if (parent1 != null) {
            ViewGroup mParentView = ((ViewGroup) parent1);
            //从原父布局中移除
            if (mParentView.getChildCount() > 0) {
                mParentView.removeAllViews();
            }
        }

        if (videoRemoteView.getChildCount() > 0) {
            videoRemoteView.removeAllViews();
        }
        videoRemoteView.addView(visibleView);
        // The overlay stays hidden for members sharing another stream, even when their camera is
        // off.
        boolean showNoVideoIcon = !userBean.isVideoState() && !Constant.isOtherShare(userBean.getUid());
        noVideoRl.setVisibility(showNoVideoIcon ? View.VISIBLE : View.GONE);

        uNameTv.setText(TextUtils.getLastText(userBean.getName()));
        if (position == commonBeans.size() - 1) {
            ScreenUtils.getScreenHeight(context);
        }
        return view;

    }
}
