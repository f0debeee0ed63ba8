/*
 * Popup window with a three-column grid of background choices that sends the chosen one straight
 * to the RTC engine. The list begins with a "none" entry and a blur entry, followed by image and
 * video entries built from the local name array and name-to-resource map. A tap builds a
 * VirtualBackgroundSource for the entry's type, passes it to enableVirtualBackground, stores the
 * position in Constant.VIRTUAL_BG_CUR_POSITION and redraws the grid. Image and video sources reach
 * the engine as file paths, copied out of the app assets on first use.
 */
package com.example.sw_sdk.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.VirtualBgBean;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SwRtcEngie;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.v2v.VirtualBgAdapter;

import io.agora.rtc2.video.SegmentationProperty;
import io.agora.rtc2.video.VirtualBackgroundSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirtualBgPop extends PopupWindow {

    /**
     * The Activity passed to the constructor; the grid layout manager, the adapter and the asset
     * copying in the click handler use it.
     */
    private Activity context;
    public VirtualBgPop(Activity context) {
        super(context);
        this.context=context;
        initView(context);
    }


    /**
     * Builds the content view, sets a fixed size of 640 by 358 dp converted to pixels, and wires
     * up the grid and both buttons. The close icon and the confirm button both just dismiss,
     * because a choice takes effect as soon as it is tapped.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入弹框的布局
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.virtual_bg_pop_layout, null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ScreenUtils.dip2px(activity, 640));
        setHeight(ScreenUtils.dip2px(activity, 358));

        // 数据源
        List<VirtualBgBean> dataList = new ArrayList<>();
        // 不使用
        VirtualBgBean none = new VirtualBgBean();
        none.setBgType(VirtualBgBean.BgType.NONE);
        none.setLayoutBgRes(R.drawable.item_gradient_virtual_back_white);
        none.setLayoutIconRes(R.drawable.icon_no);
        none.setLayoutTitle("不使用", R.color.black);
        dataList.add(none);

        // 虚化背景
        VirtualBgBean blur = new VirtualBgBean();
        blur.setBgType(VirtualBgBean.BgType.VIRTUAL);
        blur.setLayoutBgRes(R.mipmap.virtual_bg);
        blur.setLayoutIconRes(R.mipmap.icon_virtual_img);
        blur.setLayoutTitle("虚化背景", R.color.white);
        dataList.add(blur);
        // 图片背景
        String[] imageSourceNames={};
        for (String imageSourceName : imageSourceNames) {
            VirtualBgBean item = new VirtualBgBean();
            item.setBgType(VirtualBgBean.BgType.IMAGE);
            item.setImageSourceName(imageSourceName);
            dataList.add(item);
        }
        // 视频背景
        Map<String, Integer> videoSourceNames=new HashMap<>();
        for (String videoSourceName : videoSourceNames.keySet()) {
            VirtualBgBean item = new VirtualBgBean();
            item.setBgType(VirtualBgBean.BgType.VIDEO);
            item.setLayoutBgRes(videoSourceNames.get(videoSourceName));
            item.setLayoutIconRes(R.mipmap.virtual_video_icon);
            item.setVideoSourceName(videoSourceName);
            dataList.add(item);
        }
        Button btSplitScreenConfirm = view.findViewById(R.id.bt_split_screen_confirm);
        ImageView ivCloseSplitScreenPop = view.findViewById(R.id.iv_close_split_screen_pop);
        RecyclerView rvMainId = view.findViewById(R.id.rv_main_id);


        rvMainId.setLayoutManager(new GridLayoutManager(context, 3));

        VirtualBgAdapter virtualBgAdapter = new VirtualBgAdapter(context, dataList);
        virtualBgAdapter.setOnItemClickListener(new VirtualBgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the same dataList the adapter was built from, so index 0 is the
                // "none" entry and index 1 is the blur entry.
                VirtualBgBean item = dataList.get(position);
                VirtualBgBean.BgType bgType = item.getBgType();

                VirtualBackgroundSource backgroundSource = new VirtualBackgroundSource();
                boolean enable=true;
                // NONE only sets enable to false; the empty source object is still passed to the
                // engine.
                switch (bgType) {
                    case NONE:
                        enable=false;
                        break;
                    case VIRTUAL:
                        backgroundSource.backgroundSourceType = 3;
                        backgroundSource.blurDegree = 3;
                        break;
                    case IMAGE:
                        backgroundSource.backgroundSourceType = 2;
                        backgroundSource.source= getAssetAbsolutePath(context, item.getImageSourceName());
                        break;
                    case VIDEO:
                        backgroundSource.backgroundSourceType = 4;
                        backgroundSource.source=getAssetAbsolutePath(context, item.getVideoSourceName());
                        break;
                }
                // A new SegmentationProperty with default fields is sent on every tap.
                SegmentationProperty segmentationProperty = new SegmentationProperty();
                SwRtcEngie.getRtcEngine().enableVirtualBackground(enable,backgroundSource,segmentationProperty);
                // The chosen position goes into the shared Constant before notifyDataSetChanged
                // redraws every cell.
                Constant.VIRTUAL_BG_CUR_POSITION = position;
                virtualBgAdapter.notifyDataSetChanged();
            }
        });


        rvMainId.setAdapter(virtualBgAdapter);

        ivCloseSplitScreenPop.setOnClickListener(v->{
            dismiss();
        });

        btSplitScreenConfirm.setOnClickListener(v->{
            dismiss();
        });

    }


    /**
     * Opens the named asset and decodes it with Drawable.createFromStream. If opening throws, the
     * exception is printed and a null stream is passed on.
     */
    public static Drawable getAssetsDrawable(Context context,String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Drawable.createFromStream(is,null);
    }

    /**
     * Copies the asset into getFilesDir under the same name the first time, in 1 KB chunks, and
     * returns its absolute path either way. An existing file is reused without checking its
     * contents, and the path is returned even if the copy failed.
     */
    public String getAssetAbsolutePath(Context context, String assetName) {
        // 将 assets 中的文件复制到应用目录, 返回其绝对路径
        File file = new File(context.getFilesDir(), assetName);
        if (!file.exists()) {
            try {
                InputStream is = context.getAssets().open(assetName);
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of stream; the > 0 test ends the loop on that and also on
                // a zero-length read.
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }



}
