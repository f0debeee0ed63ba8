/*
 * Turns a list of MenuObject into the cells of a popup menu grid. updateMenus replaces the list
 * and an optional ChatMsgMenuContext whose menuIds decide which items are enabled. getItemViewType
 * picks a cell type from the object's class, and onCreateViewHolder and onBindViewHolder use
 * IMGrayUtil.isIndependentMenuHolderEnabled() to choose between the package-level holders and the
 * inner ones. Holders register the adapter as their click listener and tag their view with the
 * MenuObject, and onClick forwards that object to the MenuOnClickListener. The adapter also holds
 * the emotion skin popup that is shared by every holder's long-press handler.
 */
package com.alibaba.android.dingtalkim.views.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.widgets.DynamicEmotionIdentifier;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionSkinPopupWindow;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.menu.custom.LottieMenuObject;
import com.alibaba.android.dingtalkim.menu.guide.MenuGuideManager;
import com.alibaba.android.dingtalkim.menu.guide.MenuGuideObject;
import com.alibaba.android.dingtalkim.menu.guide.TextSplitMenuObject;
import com.alibaba.android.dingtalkim.menu.model.ChatMenuConfigObject;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Returned for out-of-range positions, null entries and items that are built in or have a
     * custom name, because only isPlainMenu items get TYPE_MENU.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_MENU = 1;
    /**
     * 引导类型的菜单
     */
    public static final int TYPE_GUIDE = 2;
    /**
     * 动效类型的菜单
     */
    public static final int TYPE_LOTTIE = 3;
    /**
     * Text items take a whole grid row through the span lookup installed in
     * onAttachedToRecyclerView.
     */
    public static final int TYPE_TEXT = 4;
    private static final String TAG = "MenuAdapter";
    /**
     * Owned by the adapter; updateMenus copies into it, so later changes to the caller's list are
     * not seen until the next update.
     */
    private final List<MenuObject> menuObjects = new ArrayList<>();
    private final Context context;
    private MenuOnClickListener onClickListener;
    /**
     * May be null; isChecked then treats every item as enabled.
     */
    private ChatMsgMenuContext chatMsgMenuContext;
    /**
     * Created on the first emotion long press unless it is set from outside, and shared by all
     * holders.
     */
    private EmotionSkinPopupWindow emotionPopupWindow;
    /**
     * Read by loadEmotionImage to decide whether an animated emotion file is tried before the
     * thumbnail.
     */
    private boolean useDynamicEmotion = false;
    private final ImageMagician imageMagician;

    MenuAdapter(Context context) {
        this.context = context;
        // Looked up once here and used for emotion images and for remote config icons.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    /**
     * A null list leaves the menu empty; the context is replaced even when it is null, which
     * enables every item again.
     */
    void updateMenus(List<MenuObject> menus, ChatMsgMenuContext menuContext) {
        menuObjects.clear();
        if (menus != null) {
            menuObjects.addAll(menus);
        }
        chatMsgMenuContext = menuContext;
        // A full refresh rebinds every cell, so isChecked is evaluated again against the new
        // context.
        notifyDataSetChanged();
    }

    void setOnMenuClickListener(MenuOnClickListener onMenuClickListener) {
        onClickListener = onMenuClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager is read when the adapter is attached, so a GridLayoutManager that is
        // set after setAdapter gets no span lookup.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 4, a text item takes all 4 columns and every other item
                    // takes 1.
                    if (getItemViewType(position) == TYPE_TEXT) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_GUIDE) {
            View oldView = LayoutInflater.from(context).inflate(R.layout.item_popup_guide_menu, parent, false);
            // onBindViewHolder checks this flag again to choose how to dispatch bind, so the kind
            // of holder created here has to match that branch.
            viewHolder = IMGrayUtil.isIndependentMenuHolderEnabled()
                    ? new com.alibaba.android.dingtalkim.views.menu.MenuGuideViewHolder(this, oldView)
                    : new MenuGuideViewHolder(oldView);
        } else if (viewType == TYPE_LOTTIE) {
            View lottieView = LayoutInflater.from(context).inflate(R.layout.item_popup_lottie_menu, parent, false);
            // The package-level Lottie holder is used in both modes and receives the adapter for
            // its shared state.
            viewHolder = new LottieMenuViewHolder(this, lottieView);
        } else if (viewType == TYPE_TEXT) {
            View textView = LayoutInflater.from(context).inflate(R.layout.item_popup_text_menu, parent, false);
            // The text holder sets no click listener and no tag, so taps on it never reach
            // onClick.
            viewHolder = new MenuTextViewHolder(textView);
        } else {
            // TYPE_MENU and TYPE_DEFAULT share this layout; their difference shows only in icon
            // padding and item decoration spacing.
            View recyclerMenuView = LayoutInflater.from(context).inflate(R.layout.item_popup_menu, parent, false);
            viewHolder = IMGrayUtil.isIndependentMenuHolderEnabled()
                    ? new com.alibaba.android.dingtalkim.views.menu.MenuViewHolder(this, recyclerMenuView)
                    : new MenuViewHolder(recyclerMenuView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuObject menuObject = menuObjects.get(position);
        // The enabled state is computed at each bind from the current context, not stored on the
        // holder.
        boolean isChecked = isChecked(menuObject);

        if (IMGrayUtil.isIndependentMenuHolderEnabled()) {
            // In independent mode any BaseMenuViewHolder is bound through its own override, and
            // other holders are skipped.
            if (holder instanceof BaseMenuViewHolder) {
                ((BaseMenuViewHolder) holder).bind(menuObject, isChecked);
            }
        } else {
            // In the other mode the cast is chosen by view type, so it relies on
            // onCreateViewHolder having built the matching holder for that type.
            if (holder.getItemViewType() == TYPE_GUIDE) {
                ((MenuGuideViewHolder) holder).bind(menuObject, isChecked);
            } else if (holder.getItemViewType() == TYPE_LOTTIE) {
                ((LottieMenuViewHolder) holder).bind(menuObject, isChecked);
            } else if (holder.getItemViewType() == TYPE_TEXT) {
                ((MenuTextViewHolder) holder).bind(menuObject, isChecked);
            } else {
                ((MenuViewHolder) holder).bind(menuObject, isChecked);
            }
        }
    }

    @Override
    public int getItemCount() {
        return menuObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall through to TYPE_DEFAULT, so the span lookup and the item
        // decoration can ask about any position without an exception.
        if (position >= 0 && position < menuObjects.size()) {
            MenuObject menuObject = menuObjects.get(position);
            // The checks run in this order and the first match wins; an object matching none and
            // failing isPlainMenu gets TYPE_DEFAULT.
            if (menuObject instanceof MenuGuideObject) {
                return TYPE_GUIDE;
            }
            if (menuObject instanceof LottieMenuObject) {
                return TYPE_LOTTIE;
            }
            if (menuObject instanceof TextSplitMenuObject) {
                return TYPE_TEXT;
            }
            if (isPlainMenu(menuObject)) {
                return TYPE_MENU;
            }
        }
        return TYPE_DEFAULT;
    }

    /**
     * MenuItemDecoration calls this to give only plain menu cells horizontal spacing.
     */
    public boolean isMenuViewType(int position) {
        return getItemViewType(position) == TYPE_MENU;
    }

    private boolean isPlainMenu(MenuObject menuObject) {
        // Plain means a non-null item that is not built in and has an empty customName; a built-in
        // item or one with a custom name is not plain.
        return menuObject != null && !menuObject.isBuiltIn() && TextUtils.isEmpty(menuObject.customName);
    }

    /**
     * Decides whether an item is enabled: a null item is disabled, a missing context or an empty
     * menuIds list enables all, and otherwise only listed ids are enabled.
     */
    private boolean isChecked(MenuObject menuObject) {
        if (menuObject == null) {
            return false;
        }
        // 如果没有提供选项的context，默认都可点击
        if (chatMsgMenuContext == null || Lists.isEmpty(chatMsgMenuContext.menuIds)) {
            return true;
        }

        // 只有在被选中的情况下才可点击
        return chatMsgMenuContext.menuIds.contains(menuObject.id);
    }

    @Override
    public void onClick(View v) {
        // The tag is set by the holder's bind; views without a MenuObject tag are ignored, and
        // with no listener set the click is dropped.
        if (v.getTag() instanceof MenuObject) {
            MenuObject menuObject = (MenuObject) v.getTag();
            if (onClickListener != null) {
                onClickListener.onMenuClick(menuObject);
            }
        }
    }

    /**
     * Takes effect only for emotion icons bound after this call.
     */
    public void setUseDynamicEmotion(boolean useDynamicEmotion) {
        this.useDynamicEmotion = useDynamicEmotion;
    }

    /**
     * The popup is dismissed but kept, so the next long press reuses it.
     */
    public void dismissEmotionPopup() {
        if (emotionPopupWindow != null) {
            emotionPopupWindow.dismiss();
        }
    }

    /**
     * While the skin picker is showing, the event goes to the popup and its result is returned;
     * otherwise false is returned and the event is left unconsumed.
     */
    public boolean handleEmotionTouch(View v, MotionEvent event) {
        if (emotionPopupWindow != null && emotionPopupWindow.isShowingSkin()) {
            return emotionPopupWindow.dispatchTouch(event);
        }
        return false;
    }

    public EmotionSkinPopupWindow getEmotionPopupWindow() {
        return emotionPopupWindow;
    }

    public void setEmotionPopupWindow(EmotionSkinPopupWindow emotionPopupWindow) {
        this.emotionPopupWindow = emotionPopupWindow;
    }

    public Context getContext() {
        return context;
    }

    public boolean isUseDynamicEmotion() {
        return useDynamicEmotion;
    }

    public ImageMagician getImageMagician() {
        return imageMagician;
    }

    /**
     * Shows the text of a TextSplitMenuObject and ignores the enabled state; for any other item
     * the text from an earlier bind is kept.
     */
    class MenuTextViewHolder extends BaseMenuViewHolder {

        private TextView textView;

        public MenuTextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
        }

        @Override
        protected void bind(MenuObject menu, boolean isChecked) {
            if (menu instanceof TextSplitMenuObject) {
                textView.setText(((TextSplitMenuObject) menu).text);
            }
        }
    }

    /**
     * Guide holder for the mode without independent holders: it adds the old-style guide view on
     * top of the plain menu binding.
     */
    class MenuGuideViewHolder extends MenuViewHolder {

        // 旧样式的菜单
        private final View oldMenuView;
        private final TextView oldTextView;
        private final ImageView oldIconView;

        MenuGuideViewHolder(View itemView) {
            super(itemView);
            oldMenuView = itemView.findViewById(R.id.old_menu);
            oldTextView = itemView.findViewById(R.id.old_tv);
            oldIconView = itemView.findViewById(R.id.old_iv);
        }

        @Override
        protected void bind(MenuObject menu, boolean isChecked) {
            super.bind(menu, isChecked);
            if (menu instanceof MenuGuideObject) {
                MenuGuideObject guideMenu = (MenuGuideObject) menu;

                // Hidden first because holders are recycled; a holder that last showed a pending
                // guide would otherwise keep that view visible.
                oldMenuView.setVisibility(View.GONE);
                if (guideMenu.pending) {
                    oldMenuView.setVisibility(View.VISIBLE);
                    bindText(guideMenu);
                    bindIcon(guideMenu, isChecked);

                    // 展示引导菜单
                    MenuGuideManager.getInstance().showGuide(menu, oldMenuView, menuView);
                }
            }
        }

        private void bindIcon(MenuGuideObject menuObject, boolean isChecked) {
            // The guide icon comes from guidePayload, not from the item's icon, but goes through
            // the same loading rules as a normal icon.
            bindIconImage(menuObject, oldIconView, menuObject.guidePayload, isChecked);
        }

        private void bindText(MenuGuideObject menuObject) {
            if (menuObject.isBuiltIn()) {
                // Built-in items show guideType and custom items show guideText; an empty result
                // hides the text view.
                oldTextView.setText(menuObject.guideType);
            } else {
                oldTextView.setText(menuObject.guideText);
            }
            oldTextView.setVisibility(TextUtils.isEmpty(oldTextView.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Plain menu holder for the mode without independent holders; it also serves as the base of
     * the inner guide holder.
     */
    class MenuViewHolder extends BaseMenuViewHolder {

        protected final View menuView;
        private final TextView titleView;
        private final ImageView iconView;
        private final TextView subTitleView;

        MenuViewHolder(View itemView) {
            super(itemView);
            menuView = itemView.findViewById(R.id.menu);
            titleView = itemView.findViewById(R.id.tv);
            iconView = itemView.findViewById(R.id.iv);
            subTitleView = itemView.findViewById(R.id.tv_sub);
            // The click listener is set once at creation, and each bind only changes the tag it
            // reads.
            itemView.setOnClickListener(MenuAdapter.this);
        }

        @Override
        protected void bind(MenuObject menu, boolean isChecked) {
            if (menu == null) {
                return;
            }
            itemView.setTag(menu);
            // A disabled view does not deliver clicks, so items left out of menuIds cannot be
            // tapped.
            itemView.setEnabled(isChecked);

            bindTitle(menu);
            bindSubTitle(menu);
            bindIcon(menu, isChecked);
        }

        private void bindIcon(MenuObject menuObject, boolean isChecked) {
            bindIconImage(menuObject, iconView, menuObject.icon, isChecked);
        }

        /**
         * Loads an icon from one of several payload kinds. A MenuIcon with an emotion item shows
         * that emotion; one with a drawable shows it directly; any other MenuIcon is drawn as an
         * icon font from its resId. A ChatMenuConfigObject is loaded from its media id. Any other
         * payload, including null, leaves the icon empty.
         */
        protected void bindIconImage(final MenuObject menuObject, final ImageView iconView, Object payload, boolean isChecked) {
            // 菜单 35、36 的图标留出内边距
            if (menuObject.id == 35 || menuObject.id == 36) {
                // For example, 4dp at a density of 3 gives 12px on each side.
                final int padding = AndTools.dp2px(getContext(), 4.0f);
                iconView.setPadding(padding, padding, padding, padding);
            } else if (getItemViewType() == TYPE_MENU || getItemViewType() == TYPE_DEFAULT) {
                // Only TYPE_MENU and TYPE_DEFAULT holders are reset to zero padding here. Other
                // types keep the padding they had.
                iconView.setPadding(0, 0, 0, 0);
            }
            // The icon is cleared before loading so a recycled view does not keep showing the
            // previous item's icon while a new image loads.
            iconView.setImageDrawable(null);
            if (payload instanceof MenuIcon) {
                final MenuIcon icon = (MenuIcon) payload;
                if (icon.emotionItem != null) {
                    // The emotion's authCode is sent with each image load of this emotion,
                    // including the reload after a skin is picked.
                    Map<String, String> authParams = IMUtils.buildAuthParams(
                            "CUSTOM_EMOTION",
                            null, icon.emotionItem.authCode, null);
                    // With multi-skin enabled, the currently chosen skin of the emotion is shown.
                    loadEmotionImage(icon.emotionItem, iconView, authParams, BaseGrayUtil.isEmotionMultiSkinEnabled());
                    if (BaseGrayUtil.isEmotionMultiSkinEnabled()) {
                        // The long-press handler is installed on every bind and cleared in the
                        // other branches, so a recycled view never keeps a skin picker for an
                        // earlier item.
                        itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (emotionPopupWindow == null) {
                                    // Created on the first long press and stored in the adapter,
                                    // so all holders share one popup.
                                    emotionPopupWindow = new EmotionSkinPopupWindow(context);
                                }
                                emotionPopupWindow.show(iconView, icon.emotionItem, true);
                                // The listener is replaced on each long press; picking a skin
                                // reloads this icon with the current skin and then sends a click
                                // through the adapter using this view's MenuObject tag.
                                emotionPopupWindow.setOnEmotionClickListener(new EmotionGridView.OnEmotionClickListener() {
                                    @Override
                                    public void onEmotionClick(EmotionGridView.EmotionGridItemModel emotionGridItemModel) {
                                        loadEmotionImage(icon.emotionItem, iconView, authParams, true);
                                        MenuAdapter.this.onClick(itemView);
                                    }
                                });
                                return true;
                            }
                        });
                    } else {
                        itemView.setOnLongClickListener(null);
                    }
                } else if (icon.drawable != null) {
                    // 如果是已经实例化的drawable（此处为缓存的Drawable）
                    // 需要重新设置bounds,调用setImageDrawable才能生效
                    final int iconSize = AndTools.dp2px(context, 24);
                    icon.drawable.setBounds(0, 0, iconSize, iconSize);
                    iconView.setImageDrawable(icon.drawable);
                    itemView.setOnLongClickListener(null);
                } else {
                    // Enabled items get the first colour and disabled items the second, so the
                    // icon tint follows isChecked.
                    final int colorId = isChecked ? R.color.ui_common_level1_white_special_text_color : R.color.ui_common_inverse_content_fg_color_alpha_28;
                    final int color = ContextCompat.getColor(context, colorId);
                    // resId is a string resource whose value is passed to DtIconFontDrawable as
                    // the icon name.
                    final String iconName = context.getString(icon.resId);
                    final int iconSize = AndTools.dp2px(context, 24);
                    final Drawable iconFont = new DtIconFontDrawable(iconName, color);
                    iconFont.setBounds(0, 0, iconSize, iconSize);
                    // An icon-font drawable is built at 24dp, for example 72px square at a density
                    // of 3.
                    iconView.setImageDrawable(iconFont);
                    itemView.setOnLongClickListener(null);
                }
            } else if (payload instanceof ChatMenuConfigObject) {
                String mediaId = ((ChatMenuConfigObject) payload).getIconMediaId(true);
                String mediaUrl = MediaIdUtils.toUrl(mediaId);
                IMTraceUtils.trace(TAG, "menu ext config url:", mediaUrl);
                imageMagician.setImageDrawable(iconView, mediaUrl, null, 9, false, false, null, null);
                itemView.setOnLongClickListener(null);
            }

        }

        /**
         * Picks an emotion image in this order: a bundled resource when resId is positive, then an
         * existing animated file when useDynamicEmotion is set, then thumbUrl as a local file, and
         * otherwise thumbUrl through the shorter loader call. A null model or view does nothing.
         */
        private void loadEmotionImage(EmotionGridView.EmotionGridItemModel itemModel,
                                      ImageView emotionView, Map<String, String> authParams, boolean useCurrentSkin) {
            if (itemModel == null || emotionView == null) {
                return;
            }

            if (useCurrentSkin) {
                // The current-skin variant replaces the model, so every check below reads that
                // variant.
                itemModel = itemModel.getCurrentSkinItemModel();
            }

            if (itemModel.resId > 0) {
                emotionView.setImageResource(itemModel.resId);
            } else {
                boolean isAnimLoaded = false;
                if (useDynamicEmotion) {
                    if (itemModel.extension instanceof DynamicEmotionIdentifier) {
                        DynamicEmotionIdentifier identifier = (DynamicEmotionIdentifier) itemModel.extension;
                        if (!TextUtils.isEmpty(identifier.getDynamicPath()) && FileUtil.isFileExists(identifier.getDynamicPath())) {
                            // The flag is set before loading so that the thumbnail fallback below
                            // is skipped once an animated file is used.
                            isAnimLoaded = true;
                            imageMagician.setImageDrawable(emotionView, identifier.getDynamicPath(), null, 2, true, false, authParams, null);
                        }
                    }
                }

                if (!isAnimLoaded) {
                    // An existing local thumbnail file is loaded with the same arguments as the
                    // animated file; anything else goes through the shorter call.
                    if (FileUtil.isFileExists(itemModel.thumbUrl)) {
                        imageMagician.setImageDrawable(emotionView, itemModel.thumbUrl, null, 2, true, false, authParams, null);
                    } else {
                        imageMagician.setImageDrawable(emotionView, itemModel.thumbUrl, null, authParams, null);
                    }
                }
            }
        }

        private void bindTitle(MenuObject menuObject) {
            // Built-in items show name and custom items show customName; an empty title is hidden
            // so it takes no space.
            if (menuObject.isBuiltIn()) {
                titleView.setText(menuObject.name);
            } else {
                titleView.setText(menuObject.customName);
            }

            titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        }

        private void bindSubTitle(MenuObject menuObject) {
            // The subtitle view is hidden whenever the item's subtitle is empty.
            subTitleView.setText(menuObject.subTitle);

            subTitleView.setVisibility(TextUtils.isEmpty(subTitleView.getText()) ? View.GONE : View.VISIBLE);
        }
    }
}
