/*
 * Renders a DtFloatWindowInfo into an inflated float-window layout. The layout has a header with
 * business type, sub type, icon and close icon, then a title, a content container holding a custom
 * view and icon rows, an expand section inflated on first use, and four button slots. The
 * constructor inflates the layout and caches the child views. showFloatWindowContent must then be
 * called with a non-null info; it binds each part in a fixed order and ends with the info's
 * loader. Click handlers read listeners from the stored info when clicked, so they follow
 * whichever info was shown last.
 */
package com.alibaba.android.dingtalkui.floatwindow.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowBtnAction;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowBtnStyle;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowButtonSizeConfig;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowContentStyle;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowExpandItemDesc;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowInfo;
import com.alibaba.android.dingtalkui.floatwindow.model.DtFloatWindowSubItemDesc;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.DtUIUtils;
import com.alibaba.android.dingtalkui.widget.button.DtButton;
import com.alibaba.android.dingtalkui.widget.button.theme.BlueMainTheme;
import com.alibaba.android.dingtalkui.widget.button.theme.GrayMainTheme;

import java.util.List;

/**
 * <pre>
 * 功能描述：浮窗view
 * 整体结构如下
 * ---------- 业务类型   子业务类型（发起人）---------------
 * icon        标题 （汇报内容)
 *      --------------------内容部分-----------------------
 *      | tag（通知） 机器人：%@ 将审批中的"问题",驳回至"A、xxxx";可点击“去修改”后修改重新提交   |
 *      ---------- 展开（展开部分标题） ^-----------------------
 *                 （展开）view部分
 *      ---------------------------------------------------------
 *     ------------------------------------------------
 *     | 按钮1               | 按钮2 /// 描述概述     |
 *     -------------------------------------------------
 * </pre>
 */
public class DtFloatWindowView extends FrameLayout {


    /**
     * 业务类型
     */
    private TextView bizTypeView;

    /**
     * Divider before the sub business type; it is shown together with the sub type.
     */
    private View splitView;
    private TextView subBizTypeView;


    /**
     * 标题view
     */
    private TextView titleView;

    /**
     * 当前View的数据
     */
    public DtFloatWindowInfo mDtFloatWindowInfo;


    // 作用于后面view的item容器
    private LinearLayout containerLayout;

    /**
     * 业务类型图标
     */
    private DtIconFontTextView bizIconView;

    /**
     * 关闭图标
     */
    private DtIconFontTextView closeIconView;

    // *** 展开部分 ***
    private View expandView;


    // *** 按钮内容区域 ***

    /**
     * view容器，最多4个按钮
     */
    private DtButton[] buttonViews;

    /**
     * 是否已从窗口分离
     */
    private boolean viewDetached;

    // 展开部分，整体布局
    private LinearLayout expandLayout;
    // 展开部分, 展开item布局
    private LinearLayout expandItemContainer;
    // 展开更多部分
    private LinearLayout expandMoreView;
    // 展开部分的图标
    private DtIconFontTextView expandIndicator;

    /**
     * The context passed to the constructor; inflation itself uses getContext().
     */
    public Context mContext;

    public DtFloatWindowView(Context context) {
        this(context, null);
    }

    public DtFloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so the layout is inflated and the views are bound before any
     * other method runs.
     */
    public DtFloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflateLayout();
    }

    private void inflateLayout() {
        // Inflates with this view as the parent, so the layout's children sit directly under this
        // FrameLayout and findViewById can locate them.
        LayoutInflater.from(getContext()).inflate(R.layout._ui_private_float_window_layout, this);
        bindViews();
    }

    /**
     * Caches child views by id. The order of the button array fixes the slots: the first list
     * entry goes to the first button, and so on.
     */
    private void bindViews() {
        bizTypeView = (TextView) findViewById(R.id.tv_biz_type);
        splitView = (View) findViewById(R.id.view_split);
        subBizTypeView = (TextView) findViewById(R.id.tv_sub_biz_type);
        titleView = (TextView) findViewById(R.id.tv_title);
        containerLayout = (LinearLayout) findViewById(R.id.layout_container);

        bizIconView = (DtIconFontTextView) findViewById(R.id.icon_biz);
        closeIconView = (DtIconFontTextView) findViewById(R.id.icon_close);
        // 按钮布局部分
        buttonViews = new DtButton[]{
                (DtButton) findViewById(R.id.dt_btn_first),
                (DtButton) findViewById(R.id.dt_btn_second),
                (DtButton) findViewById(R.id.dt_btn_third),
                (DtButton) findViewById(R.id.dt_btn_fourth)
        };
    }

    /**
     * Binds every section from the given info, which must be non-null because its getters are
     * called right away. Header sections are only turned on or filled, never reset, so an empty
     * biz type or sub type, or a null icon, leaves those views as the layout or an earlier call
     * left them. Sub-item rows are appended, so calling this twice without a content view adds the
     * rows twice.
     */
    public void showFloatWindowContent(DtFloatWindowInfo floatWindowInfo) {
        this.mDtFloatWindowInfo = floatWindowInfo;
        //1. 是否展示业务类型
        if (!TextUtils.isEmpty(mDtFloatWindowInfo.getBizType())) {
            bizTypeView.setText(mDtFloatWindowInfo.getBizType());
            // Only a non-null color is applied, and the same color is reused for the sub type
            // below.
            if (mDtFloatWindowInfo.getBizTypeColor() != null) {
                bizTypeView.setTextColor(mDtFloatWindowInfo.getBizTypeColor());
            }
        }

        //2. 是否展示子类型部分
        if (!TextUtils.isEmpty(mDtFloatWindowInfo.getSubBizType())) {
            DtUIUtils.setViewVisibility(splitView, View.VISIBLE);
            DtUIUtils.setViewVisibility(subBizTypeView, View.VISIBLE);
            subBizTypeView.setText(mDtFloatWindowInfo.getSubBizType());

            if (mDtFloatWindowInfo.getBizTypeColor() != null) {
                subBizTypeView.setTextColor(mDtFloatWindowInfo.getBizTypeColor());
            }
        }

        //3.业务图标
        if (mDtFloatWindowInfo.getIconResId() != null) {
            // Visibility is forced on here and again for a background, so either an icon id or a
            // background alone makes the icon show.
            DtUIUtils.setViewVisibility(bizIconView, View.VISIBLE);
            bizIconView.setText(mDtFloatWindowInfo.getIconResId());
        }
        //4. 业务图标颜色
        if (mDtFloatWindowInfo.getIconColor() != null) {
            bizIconView.setTextColor(mDtFloatWindowInfo.getIconColor());
        }

        //5. 业务图标背景
        if (mDtFloatWindowInfo.getIconBackgroundResId() != null) {
            DtUIUtils.setViewVisibility(bizIconView, View.VISIBLE);
            bizIconView.setBackgroundResource(mDtFloatWindowInfo.getIconBackgroundResId());
        }

        // The close listener is looked up at click time, so one set on the info after showing
        // still fires.
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDtFloatWindowInfo.getCloseListener() != null) {
                    mDtFloatWindowInfo.getCloseListener().onClick(v);
                }
            }
        });

        //6. 是否展示标题部分
        if (!TextUtils.isEmpty(mDtFloatWindowInfo.getTitle())) {
            DtUIUtils.setViewVisibility(titleView, View.VISIBLE);
            setTitle(mDtFloatWindowInfo.getTitle());
        } else {
            // An empty title hides the line, so a later call can turn the title off again, unlike
            // the header labels.
            DtUIUtils.setViewVisibility(titleView, View.GONE);
        }

        //7. 设置外部contentView
        if (mDtFloatWindowInfo.getContentView() != null) {
            // 先移除
            containerLayout.removeAllViews();
            // Clearing first means a custom view replaces any earlier custom view or rows. The
            // sub-item rows below are then appended after it.
            containerLayout.addView(mDtFloatWindowInfo.getContentView());
        }

        //8. 通知sub item部分的设置
        List<DtFloatWindowSubItemDesc> subItems = mDtFloatWindowInfo.getSubItems();
        // A null list adds nothing, and addSubItemView skips null entries.
        if (subItems != null) {
            for (int i = 0; i < subItems.size(); i++) {
                addSubItemView(subItems.get(i));
            }
        }

        //9. 展开部分
        bindExpandSection();

        //10. 设置按钮内容
        setButtonContent();

        // 设置整体点击响应
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDtFloatWindowInfo.getClickListener() != null) {
                    mDtFloatWindowInfo.getClickListener().onClick(v);
                }
            }
        });

        //放在最后，异步加载
        if (mDtFloatWindowInfo.getLoader() != null) {
            // Runs after every section and listener is set, so the loader sees a fully bound view
            // and may overwrite parts such as the title through the public setters.
            mDtFloatWindowInfo.getLoader().loadContent(this);
        }
    }

    /**
     * 添加子内容view部分
     */
    public void addSubItemView(DtFloatWindowSubItemDesc item) {
        // Builds one single-line row and appends it to the content container with a 12dp top
        // margin. With a tag, 50dp is reserved and the text's maximum width shrinks: on a 1080px
        // screen at density 3, the width is 1080 - 150 - 2 * 48 = 834px.
        if (item == null) return;
        // Inflated with a null parent; the layout params are supplied when the row is added to the
        // container.
        View subItemView = LayoutInflater.from(getContext())
                .inflate(R.layout._ui_private_float_window_notification_item_view, null);

        //左边tag
        TextView tagView = (TextView) subItemView.findViewById(R.id.tv_tag);
        tagView.setVisibility(item.showTag ? View.VISIBLE : View.GONE);

        int descMargin = 0;
        if (item.showTag) {
            descMargin += ContextUtils.getDimensionPixelSize(R.dimen.dp50);
        }

        LinearLayout.LayoutParams subItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        subItemLayoutParams.setMargins(0, ContextUtils.getDimensionPixelSize(R.dimen.dp12), // 12dp
                0, 0);

        DtIconFontTextView iconView = (DtIconFontTextView) subItemView.findViewById(R.id.icon);
        TextView contentView = (TextView) subItemView.findViewById(R.id.tv_content);

        // Strike-through depends on the info current when the row is added. A row added through
        // this public method before any info is shown gets no strike-through.
        if (mDtFloatWindowInfo != null && mDtFloatWindowInfo.getContentStyle() == DtFloatWindowContentStyle.CANCEL_STYLE) {
            contentView.setPaintFlags(contentView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        iconView.setText(item.iconCode);
        contentView.setText(item.text);
        contentView.setMaxWidth(calculateDescMaxWidth(descMargin));
        // Single line with an end ellipsis, so text longer than the computed maximum width is cut
        // off with an ellipsis.
        contentView.setSingleLine(true);
        contentView.setMaxLines(1);

        contentView.setEllipsize(TextUtils.TruncateAt.END);
        containerLayout.addView(subItemView, subItemLayoutParams);
    }

    /**
     * 计算descView最大长度
     *
     * @param margin 左侧tag占用的宽度
     * @return descView最大宽度（像素值）
     */
    protected int calculateDescMaxWidth(int margin) {
        // Subtracts the tag allowance and 16dp of padding on each side from the full screen width,
        // not from this view's own width.
        return getScreenWidth() - margin // 左边的tag
                - ContextUtils.getDimensionPixelSize(R.dimen.dp16) * 2;
    }

    /**
     * 设置展开部分的内容 (懒加载）
     */
    private void bindExpandSection() {
        // Needs both a non-empty expand title and a non-null item list; otherwise the section is
        // left as it was.
        if (TextUtils.isEmpty(mDtFloatWindowInfo.getExpandTitle()) || mDtFloatWindowInfo.getExpandItems() == null) {
            return;
        }
        ViewStub expandStubView = (ViewStub) this.findViewById(R.id.expand_container);
        // The stub is inflated only on the first call, and later calls reuse the kept view.
        if (expandView == null) {
            expandView = expandStubView.inflate();
        }
        // 设置展开标题部分
        TextView expandTitleView = (TextView) expandView.findViewById(R.id.tv_expand_title);
        expandTitleView.setText(mDtFloatWindowInfo.getExpandTitle());

        expandIndicator = (DtIconFontTextView) expandView.findViewById(R.id.expand_title_indicator);

        expandLayout = (LinearLayout) expandView.findViewById(R.id.ll_expand_layout);
        final LinearLayout expandItemList = (LinearLayout) expandView.findViewById(R.id.ll_expand_item_view_list);
        expandItemContainer = (LinearLayout) expandView.findViewById(R.id.ll_expand_item_container);

        expandMoreView = (LinearLayout) expandView.findViewById(R.id.ll_expand_item_more);


        // 展开部分整体部分添加点击，收起，展开列表内容
        DtUIUtils.setViewVisibility(expandLayout, View.VISIBLE);
        // Each click flips the item list between GONE and VISIBLE, swaps the arrow icon to match,
        // and then calls the info's expand listener.
        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than GONE, including INVISIBLE, counts as open, so such a click
                // hides the list.
                boolean show = expandItemList.getVisibility() == View.GONE;
                expandItemList.setVisibility(show ? View.VISIBLE : View.GONE);
                expandIndicator.setText(show ? R.string.icon_XDS_uparrow : R.string.icon_XDS_downarrow);

                // 响应展开监听
                if (mDtFloatWindowInfo.getExpandListener() != null) {
                    mDtFloatWindowInfo.getExpandListener().onClick(v);
                }
            }
        });

        // 设置展开后内容部分
        expandItemContainer.removeAllViews();
        // The container is cleared first, so the three-child cap counts only this info's items.
        // Items past the cap are passed in but dropped.
        for (DtFloatWindowExpandItemDesc item : mDtFloatWindowInfo.getExpandItems()) {
            addExpandItem(item);
        }

        // 是否展示查看更多部分
        if (mDtFloatWindowInfo.getExpandItems().size() > 3) {
            // More than three items means some were not drawn, so the more row appears and
            // forwards clicks to the info's more listener. For example, five items draw three and
            // show the row.
            DtUIUtils.setViewVisibility(expandMoreView, View.VISIBLE);
            expandMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDtFloatWindowInfo.getMoreListener() != null) {
                        mDtFloatWindowInfo.getMoreListener().onClick(v);
                    }
                }
            });
        } else {
            DtUIUtils.setViewVisibility(expandMoreView, View.GONE);
        }
    }

    /**
     * 添加展开部分的view，最多3个
     *
     * @param item 展开item的描述信息
     */
    private void addExpandItem(DtFloatWindowExpandItemDesc item) {
        // A null item, a null view, or a section that was never inflated adds nothing.
        if (item == null || item.getView() == null || expandItemContainer == null) {
            return;
        }
        // Caps the container at three children, counting any already added for the current info.
        if (expandItemContainer.getChildCount() >= 3) {
            return;
        }
        expandItemContainer.addView(item.getView(), item.getLayoutParams());
    }

    /**
     * @return 屏幕宽度（像素值）
     */
    private int getScreenWidth() {
        // Uses the display metrics from the application context, so the value is the full display
        // width whatever this view's size.
        WindowManager windowManager = (WindowManager) ContextUtils.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        try {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        } catch (Exception e) {
            // Any failure while reading the metrics yields 0.
            return 0;
        }
    }

    /**
     * Hides all four slots, then shows one slot per list entry in order, up to four. Entries with
     * null or empty text are skipped but keep their slot index. Each shown button gets a minimum
     * width of a quarter of the screen minus spacing: on a 1080px screen at density 3, (1080 - 4 *
     * 24 - 96) / 4 = 222px.
     */
    public void setButtonContent() {
        if (buttonViews == null || buttonViews.length == 0) {
            return;
        }
        //隐藏所有按钮
        for (DtButton button : buttonViews) {
            // Hiding first clears slots used by an earlier info, because later entries only turn
            // slots on.
            button.setVisibility(View.GONE);
        }

        List<DtFloatWindowBtnAction> buttonList = mDtFloatWindowInfo.getButtons();
        if (buttonList != null) {
            //平均分配宽度
            int buttonWidth = (getScreenWidth()
                    - buttonViews.length * ContextUtils.getDimensionPixelSize(R.dimen.dp8) // 按钮整体间距
                    - ContextUtils.getDimensionPixelSize(R.dimen.dp32)) // 左右两边的padding
                    / buttonViews.length;

            for (int i = 0; i < buttonList.size(); i++) {
                // Entries past the fourth are ignored.
                if (i >= buttonViews.length) {
                    break;
                }
                DtButton dtButton = buttonViews[i];
                final DtFloatWindowBtnAction action = buttonList.get(i);
                // A skipped entry leaves its slot hidden while the next entry still goes to the
                // next slot, so the visible buttons can have gaps.
                if (action == null || TextUtils.isEmpty(action.getText())) {
                    continue;
                }
                //显示按钮
                dtButton.setVisibility(View.VISIBLE);

                dtButton.setMinimumWidth(buttonWidth);
                dtButton.setSizeConfig(new DtFloatWindowButtonSizeConfig());

                //按钮内容
                dtButton.setText(action.getText().toString());
                // 按钮风格
                if (action.getStyle() == DtFloatWindowBtnStyle.WHITE_BUTTON) {
                    // WHITE_BUTTON gets the gray theme; any other style, null included, gets the
                    // blue theme.
                    dtButton.setTheme(new GrayMainTheme());
                } else {
                    dtButton.setTheme(new BlueMainTheme());
                }
                // 按钮监听
                if (action.getListener() != null) {
                    dtButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            action.getListener().onClick(v);
                        }
                    });
                } else {
                    // Clearing the listener stops a handler from an earlier info firing on this
                    // slot.
                    dtButton.setOnClickListener(null);
                }
            }
        }
    }

    public void setTitle(Spannable title) {
        // Empty text is ignored, so this cannot clear or hide the title; showFloatWindowContent
        // manages the title's visibility.
        if (!TextUtils.isEmpty(title)) {
            DtFloatWindowView.this.titleView.setText(title);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setBizTitle(String title) {
        // Replaces the business type text only when the new text is non-empty.
        if (!TextUtils.isEmpty(title) && bizTypeView != null) {
            bizTypeView.setText(title);
        }
    }

    public void setCustomBizIcon(Drawable icon) {
        if (bizIconView != null) {
            // Shows the icon and replaces its background with the drawable, leaving any icon text
            // in place.
            DtUIUtils.setViewVisibility(bizIconView, VISIBLE);
            bizIconView.setBackgroundDrawable(icon);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared on attach, so a reattached view reports attached again.
        viewDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Read through isViewDetached. It is false before the first attach because the field
        // defaults to false.
        viewDetached = true;
    }

    public boolean isViewDetached() {
        return viewDetached;
    }
}
