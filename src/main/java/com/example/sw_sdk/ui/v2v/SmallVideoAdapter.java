/*
 * Fills a grid of video tiles, one per member, by moving each member's TextureView into the tile
 * bound to it. A tile is resized and its view reattached only when it holds a different view than
 * the member's, or was last sized at another screen height; otherwise the attached view is left
 * alone. Each bind also updates the tile's report uid and member and sets the name label. It also
 * shows a no-video overlay unless the member's video state or Constant.isOtherShare for that uid
 * is true.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.widget.view.VideoReportLayout;

import java.util.List;

public class SmallVideoAdapter extends RecyclerView.Adapter<SmallVideoAdapter.ViewHolder> {
    private static final String TAG = "VideoAdapter";
    private Context context;
    private List<MemberBean> commonBeans;
    /**
     * Screen height at the end of the last full bind pass, only logged. Each holder keeps the
     * height it was sized at in boundHeight, which starts at 0, so its first bind re-attaches.
     */
    private int screenHeight;

    public SmallVideoAdapter(Context context, List<MemberBean> commonBeans) {
        this.context = context;
        this.commonBeans = commonBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.meeting_item_layout_small, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MemberBean memberBean = commonBeans.get(position);
        TextureView video = memberBean.getFirstSurfaceView();
        // The tile's current first child, compared below with the member's view to tell whether
        // the tile already shows this member.
        View childAt = holder.relativeLayout.getChildAt(0);
        Log.w(TAG, "onBindViewHolder =====> video =  " + video + "   relativeLayout  = " + holder.relativeLayout);
        holder.relativeLayout.setReportUid(memberBean.getUid());
        System.out.println("-------screenHeight==" + screenHeight+"  curHeight== "+ScreenUtils.getScreenHeight(context));
        Log.e(TAG, "childAt = " + childAt + " , memberBean = " +  memberBean.getFirstSurfaceView());
        if(childAt != memberBean.getFirstSurfaceView() || holder.boundHeight != ScreenUtils.getScreenHeight(context)){
            System.out.println("-------screenHeight==  invoke--- uname = "+memberBean.getName());
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            ScreenUtils.getScreenHeight(context);
            // Width is the screen width over the grid's column count, the ceiling of the square
            // root of SCREEN_COUNT: a count of 5 gives 3 columns, so a 1080-pixel screen gets
            // 360-pixel tiles. Height is left as the layout sets it.
            layoutParams.width = ScreenUtils.getScreenWidth(context) / (int) Math.ceil(Math.sqrt(Constant.SCREEN_COUNT));
            holder.itemView.setLayoutParams(layoutParams);
            // A TextureView can have only one parent, and addView throws if it still has one, so
            // it is detached first. removeAllViews here takes every child out of that old parent,
            // not only this view.
            ViewParent viewParent = video.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                if (parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
            }
            // Emptying the tile makes the member's view child 0, which the check above relies on
            // at the next bind.
            if (holder.relativeLayout.getChildCount() > 0) {
                holder.relativeLayout.removeAllViews();
            }
            holder.relativeLayout.addView(video);
            // Recording the height lets a later bind at the same height with the same view skip
            // this whole block.
            holder.boundHeight = ScreenUtils.getScreenHeight(context);
        }
        holder.relativeLayout.setMemberBean(memberBean);
        holder.noVideoRl.setVisibility((memberBean.isVideoState() || Constant.isOtherShare(memberBean.getUid())) ? View.GONE : View.VISIBLE);
        holder.uNameTv.setText(TextUtils.getLastText(memberBean.getName()));
        // The height is stored only after the last row; each row compares against the height it
        // was last sized at.
        if(position==(commonBeans.size() - 1)){
            screenHeight = ScreenUtils.getScreenHeight(context);
        }
    }

    @Override
    public int getItemCount() {
        return null == commonBeans ? 0 : commonBeans.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public VideoReportLayout relativeLayout;
        public RelativeLayout noVideoRl;
        public TextView uNameTv;
        public int boundHeight;

        public ViewHolder(View view) {
            super(view);
            relativeLayout = view.findViewById(R.id.video_remote_id);
            noVideoRl = view.findViewById(R.id.rl_no_video_id);
            uNameTv = view.findViewById(R.id.tv_uname);
        }
    }
}
