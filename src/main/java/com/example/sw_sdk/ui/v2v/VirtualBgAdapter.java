/*
 * A RecyclerView adapter that shows a list of VirtualBgBean entries. Each row has a rounded,
 * center-cropped background thumbnail, an optional icon and an optional colored title. The row
 * whose index equals the shared static Constant.VIRTUAL_BG_CUR_POSITION gets the selected
 * background, and every other row gets white. A tap on a row's root layout goes to the registered
 * listener with the bound position. The adapter never changes the highlighted index itself, so the
 * caller must update the constant and refresh the list.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.VirtualBgBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;

import java.util.List;

public class VirtualBgAdapter extends RecyclerView.Adapter<VirtualBgAdapter.ViewHolder> {
    /**
     * The caller's list is held by reference and not copied, so the caller's later edits show once
     * a notify call runs.
     */
    private List<VirtualBgBean> data;
    private Context context;
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public VirtualBgAdapter(Context context, List<VirtualBgBean> data){
        this.context=context;
        this.data=data;
    }

    @Override
    public VirtualBgAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=new ViewHolder(LayoutInflater.from(context).inflate(R.layout.virtual_bg_item_layout,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(VirtualBgAdapter.ViewHolder holder, final int position) {
        // A null entry still counts in getItemCount, but binding it sets nothing on the holder's
        // views.
        final VirtualBgBean bean=data.get(position);
        if(bean!=null){
            int imageBgRes=bean.getLayoutBgRes();
            int imageIconRes=bean.getLayoutIconRes();
            String title=bean.getLayoutTitle();
            // Both branches set the background explicitly because holders are recycled, and a
            // highlight from an earlier position would otherwise carry over.
            if(Constant.VIRTUAL_BG_CUR_POSITION==position){
                holder.rl_root_id.setBackgroundResource(R.drawable.virtual_item_sel_bg);
            }else{
                holder.rl_root_id.setBackgroundResource(R.color.white);
            }

            if(bean.getBgType()== VirtualBgBean.BgType.IMAGE){
                Glide.with(context).
                        load("file:///android_asset/" + bean.getImageSourceName()).
                        apply(new RequestOptions().transform(new Transformation[]{new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(context, 3))})).into(holder.img_bg_id);
            }else{
                // When the resource id is 0 or less, no load is issued, so the image view keeps
                // whatever it last showed.
                if(imageBgRes>0){
                    Glide.with(context).
                            load(imageBgRes).
                            apply(new RequestOptions().transform(new Transformation[]{new CenterCrop(), new RoundedCorners(ScreenUtils.dip2px(context, 3))})).into(holder.img_bg_id);
                }
            }

            // GONE rather than INVISIBLE, so a missing icon or title takes no space in the row.
            if(imageIconRes>0){
                holder.img_icon_id.setVisibility(View.VISIBLE);
                holder.img_icon_id.setImageResource(imageIconRes);
            }else{
                holder.img_icon_id.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(title)){
                holder.tv_name_id.setVisibility(View.VISIBLE);
                // getTitleColor is used as a color resource id and resolved through the context's
                // resources, not as a raw ARGB value.
                holder.tv_name_id.setTextColor(context.getResources().getColor(bean.getTitleColor()));
                holder.tv_name_id.setText(title);
            }else{
                holder.tv_name_id.setVisibility(View.GONE);
            }
            holder.rl_root_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps. The position is the one captured when the row was bound.
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(holder.rl_root_id, position);
                    }
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return data==null?0:data.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does no further findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rl_root_id;
        private ImageView img_icon_id,img_bg_id;
        private TextView tv_name_id;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_root_id=itemView.findViewById(R.id.rl_root_id);
            img_icon_id=itemView.findViewById(R.id.img_icon_id);
            img_bg_id=itemView.findViewById(R.id.img_bg_id);
            tv_name_id=itemView.findViewById(R.id.tv_name_id);
        }
    }
}
