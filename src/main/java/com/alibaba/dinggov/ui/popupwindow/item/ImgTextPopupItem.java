/*
 * Builds one popup list row that shows an icon beside a text label. The four constructors differ
 * only in whether the icon is a drawable resource id or an icon-font string, and in whether a red
 * dot is shown. The icon is kept in one Object field, and its runtime type picks the rendering
 * branch in createView.
 */
package com.alibaba.dinggov.ui.popupwindow.item;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.uikit.R;

/**
 * @描述: PopupDialog中Item为图标加文字的形式。
 */
public class ImgTextPopupItem extends BasePopupItem {

    private String text;
    /**
     * Holds either an autoboxed Integer resource id or a String icon-font value; for any other
     * type, neither branch in createView runs and the image view keeps its layout default.
     */
    private Object icon;
    private boolean showRedPoint;

    public ImgTextPopupItem(String content, String text, int iconRes) {
        super(content);
        this.text = text;
        this.icon = iconRes;
        showRedPoint = false;
    }

    public ImgTextPopupItem(String content, String text, int iconRes, boolean showRedPoint) {
        super(content);
        this.text = text;
        this.icon = iconRes;
        this.showRedPoint = showRedPoint;
    }


    public ImgTextPopupItem(String content, String text, String iconFont) {
        super(content);
        this.text = text;
        this.icon = iconFont;
        showRedPoint = false;
    }

    public ImgTextPopupItem(String content, String text, String iconFont, boolean showRedPoint) {
        super(content);
        this.text = text;
        this.icon = iconFont;
        this.showRedPoint = showRedPoint;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_list_item, null);
        TextView textView = view.findViewById(R.id.text_content);
        ViewStub vsIcon = view.findViewById(R.id.vs_image);
        // The icon view lives in a ViewStub, so the stub must be inflated before findViewById can
        // return the image view.
        vsIcon.inflate();
        IconFontImageView ivIconFont = view.findViewById(R.id.popupwindow_list_item_image);
        if (icon instanceof Integer){
            ivIconFont.setImageDrawable(ContextCompat.getDrawable(context,(Integer)icon));
        }else if (icon instanceof String){
            ivIconFont.setIconFontColor(Color.BLACK);
            ivIconFont.setIconFont(String.valueOf(icon));
        }
        if (showRedPoint) {
            // The red dot is only inflated when requested, so rows without it carry no extra view.
            ViewStub vsRedPoint = view.findViewById(R.id.popupwindow_list_item_vs_redpoint);
            vsRedPoint.inflate();
        }

        textView.setText(text);
        return view;
    }
}
