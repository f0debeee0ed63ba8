/*
 * Holds one add-app panel button and builds a fresh View for it on each createView call. The
 * button has an icon source, a title, a red-dot flag, a sort key and click handlers. The icon can
 * come from an icon-font string resource, a drawable resource, a Drawable or a URL, and the title
 * from a string resource or literal text; createView picks among them by a fixed precedence. An
 * optional OnItemClickInterceptor can swallow a tap before the listener runs. bizType is set from
 * outside before createView and travels only to the image loader for URL icons.
 */
package com.alibaba.android.dingtalkbase.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ChatThemeUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加更多插件的插件的用户数据
 */

public class AddAppModel {
    private Context context;
    /**
     * Icon sources are tried in this order in createView: iconFontResId, then iconResId, then
     * iconDrawable. A non-empty iconUrl is loaded afterwards regardless, into the same ImageView.
     */
    private int iconResId;
    private int iconFontResId;
    private Drawable iconDrawable;
    private String iconUrl;
    private int titleResId;
    private String titleText;
    private boolean showRedDot;
    /**
     * Stays 0 unless a constructor that takes it or setSortOrder sets it; AddAppContainer sorts on
     * it in ascending order.
     */
    private int sortOrder;
    private View.OnClickListener clickListener;
    private OnItemClickInterceptor clickInterceptor;

    // 是否对网络图标着色
    private boolean tintIcon  = true;

    private String bizType;

    /**
     * Only this constructor and the Drawable one set sortOrder. The nine-argument variant below is
     * otherwise identical but leaves sortOrder at 0.
     */
    public AddAppModel(Context context, int iconId, int iconFontResId, String iconUrl, int titleResId, String title, boolean showRedDot, int sortOrder, View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        this.context = context;
        this.iconResId = iconId;
        this.iconFontResId = iconFontResId;
        this.iconUrl = iconUrl;
        this.titleResId = titleResId;
        this.titleText = title;
        this.sortOrder = sortOrder;
        this.showRedDot = showRedDot;
        this.clickListener = listener;
        this.clickInterceptor = interceptor;
    }


    public AddAppModel(Context context, int iconId, int iconFontResId, String iconUrl, int titleResId, String title, boolean showRedDot, View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        this.context = context;
        this.iconResId = iconId;
        this.iconFontResId = iconFontResId;
        this.iconUrl = iconUrl;
        this.titleResId = titleResId;
        this.titleText = title;
        this.showRedDot = showRedDot;
        this.clickListener = listener;
        this.clickInterceptor = interceptor;
    }

    public AddAppModel(Context context, Drawable iconDrawable, String title, boolean showRedDot, int sortOrder,
                       View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        this.context = context;
        this.iconDrawable = iconDrawable;
        this.titleText = title;
        this.sortOrder = sortOrder;
        this.showRedDot = showRedDot;
        this.clickListener = listener;
        this.clickInterceptor = interceptor;
    }

    /**
     * Takes no interceptor and no icon resources: the icon comes only from iconUrl and the title
     * only from the text.
     */
    public AddAppModel(Context context, String title, String iconUrl, boolean showRedDot, View.OnClickListener listener) {
        this.context = context;
        this.titleText = title;
        this.iconUrl = iconUrl;
        this.showRedDot = showRedDot;
        this.clickListener = listener;
    }

    public AddAppModel(Context context, int iconFontResId, int titleResId, boolean showRedDot, View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        this(context, 0, iconFontResId, null, titleResId, null, showRedDot, listener, interceptor);
    }

    public AddAppModel(Context context, int iconFontResId, int titleResId, boolean showRedDot, int sortOrder,
                       View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        this(context, 0, iconFontResId, null, titleResId, null, showRedDot, sortOrder, listener, interceptor);
    }

    /**
     * The iconFontResId argument lands in the iconFontResId slot, so createView shows it as an
     * icon-font glyph.
     */
    public AddAppModel(Context context, int iconFontResId, String iconUrl, String title, boolean showRedDot, View.OnClickListener listener, OnItemClickInterceptor interceptor) {
        this(context, 0, iconFontResId, iconUrl, 0, title, showRedDot,  listener, interceptor);
    }

    public void setTintIcon(boolean tintIcon) {
        this.tintIcon = tintIcon;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public View createView() {
        // Without a context nothing can be inflated, so null is returned and AddAppContainer skips
        // this item.
        if (context == null) return null;

        // Inflates a new tree on every call, so two calls give two separate views, each with its
        // own click listener.
        final View root = View.inflate(context, R.layout.layout_chat_app_button, null);
        final FrameLayout buttonLayout = (FrameLayout) root.findViewById(R.id.fl_app_button);
        if (ChatThemeUtils.isNewChatTheme())
            buttonLayout.setBackgroundResource(R.drawable.add_app_model_bg_v2);
        else
            buttonLayout.setBackgroundResource(R.drawable.add_app_model_bg);

        ImageView buttonIcon = (ImageView) root.findViewById(R.id.chat_app_button_icon);
        // Font glyphs are drawn 28 dp square in input_icon_text_color_normal, and a Drawable icon
        // gets the same 28 dp bounds.
        if (iconFontResId != 0) {
            String iconFont = context.getString(iconFontResId);
            int color = context.getResources().getColor(R.color.input_icon_text_color_normal);
            int iconSize = AndTools.dp2px(context, 28.0f);
            DtIconFontDrawable iconFontDrawable = new DtIconFontDrawable(iconFont, color);
            iconFontDrawable.setWidth(iconSize);
            iconFontDrawable.setHeight(iconSize);
            buttonIcon.setImageDrawable(iconFontDrawable);
        } else if (iconResId != 0) {
            buttonIcon.setImageResource(iconResId);
        } else if (iconDrawable != null){
            int iconSize = AndTools.dp2px(context, 28.0f);
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            buttonIcon.setImageDrawable(iconDrawable);
        }

        // This runs after the resource branches, so a URL image is requested on top of whatever
        // icon was already set. buildExtraParams attaches bizType when it is set.
        if (!TextUtils.isEmpty(iconUrl)) {
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(buttonIcon, iconUrl, null, 9, true, false, buildExtraParams());

            // The color filter uses the same color as the font glyphs. If resolving it fails, the
            // error is logged and the view is still returned, untinted.
            if (tintIcon) {
                try {
                    buttonIcon.setColorFilter(context.getResources().getColor(
                            R.color.input_icon_text_color_normal));
                } catch (Exception e) {
                    TraceUtils.logTraceError("dingtalkbase", "AddAppContainer", e.toString());
                }
            }
        }

        final TextView title = (TextView) root.findViewById(R.id.chat_app_button_title);
        // A title resource wins over titleText; with neither, the layout's own text stays.
        if (this.titleResId != 0) {
            title.setText(this.titleResId);
        } else if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        // The root is tagged with the displayed title string; an empty title leaves the tag unset.
        if (title.getText() != null && !TextUtils.isEmpty(title.getText().toString())) {
            root.setTag(title.getText().toString());
        }

        ImageView redDot = (ImageView) root.findViewById(R.id.iv_red_dot);
        redDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
        // The listener sits on icon_container rather than on the root, yet the root is what
        // clickListener receives. An interceptor that returns true stops the click; a null
        // interceptor or one that returns false lets it through.
        root.findViewById(R.id.icon_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterceptor != null && clickInterceptor.intercept()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onClick(root);
                }
            }
        });

        return root;
    }

    public boolean isRedDot() {
        return showRedDot;
    }

    public interface OnItemClickInterceptor {
        /**
         * 是否拦截点击
         * @return 如果返回true则拦截点击事件，否则返回false
         */
        boolean intercept();
    }
    /**
     * Returns a one-entry map under the key bizType, or null when bizType is null or empty.
     */
    private Map<String, String> buildExtraParams() {
        if (!TextUtils.isEmpty(bizType)) {
            Map<String, String> result = new HashMap<>(1);
            result.put("bizType", bizType);
            return result;
        }
        return null;
    }
}
