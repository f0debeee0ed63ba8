package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.R;
import com.bumptech.glide.Glide;

/**
 * Finds a cell's views once and sets their texts, styles, drawables and images. A text or image
 * that is set empty hides its view, so the cell's layout skips it.
 */
public class CellViewHolder {

    private final View mRoot;
    private final SparseArray<View> mViews = new SparseArray<>();

    public CellViewHolder(View root) {
        mRoot = root;
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mRoot.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    private TextView text(int id) {
        return (TextView) getView(id);
    }

    public void setText(int id, String text) {
        TextView view = text(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * size in pixels; a negative size keeps the current one.
     */
    public void setTextSize(int id, float size) {
        if (size >= 0) {
            text(id).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * null keeps the current colours.
     */
    public void setTextColor(int id, ColorStateList colors) {
        if (colors != null) {
            text(id).setTextColor(colors);
        }
    }

    /**
     * Left and right compound drawables from resource ids; 0 gives none.
     */
    public void setDrawables(int id, int left, int right) {
        text(id).setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
    }

    public void setTextDrawables(int id, int left, int right) {
        setDrawables(id, left, right);
    }

    public void setCompoundDrawables(int id, int left, int right) {
        setDrawables(id, left, right);
    }

    /**
     * first is a text appearance style or a text size dimension, second a colour (state list)
     * resource or a typeface style such as Typeface.BOLD; 0 leaves that part as it is.
     */
    public void setTextStyle(int id, int first, int second) {
        TextView view = text(id);
        Resources res = view.getResources();
        if (first != 0) {
            String type = typeName(res, first);
            if ("style".equals(type)) {
                TextViewCompat.setTextAppearance(view, first);
            } else if ("dimen".equals(type)) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(first));
            }
        }
        if (second != 0) {
            if ("color".equals(typeName(res, second))) {
                view.setTextColor(res.getColorStateList(second, null));
            } else {
                view.setTypeface(view.getTypeface(), second);
            }
        }
    }

    private static String typeName(Resources res, int id) {
        try {
            return res.getResourceTypeName(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public void setStyle(int id, int textStyle, int drawableStyle) {
        setTextStyle(id, textStyle, drawableStyle);
    }

    public void setSingleLine(int id, boolean singleLine) {
        TextView view = text(id);
        view.setSingleLine(singleLine);
        view.setEllipsize(singleLine ? TextUtils.TruncateAt.END : null);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnFocusChangeListener(int id, View.OnFocusChangeListener listener) {
        getView(id).setOnFocusChangeListener(listener);
    }

    /**
     * Shows placeholder (a drawable resource, 0 for none) and loads url over it; with neither
     * the view is hidden.
     */
    public void setImage(int id, int placeholder, String url, AbsListView container) {
        ImageView view = (ImageView) getView(id);
        if (placeholder == 0 && TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        try {
            Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
        } catch (IllegalArgumentException e) {
            // the view's activity is already gone
            view.setImageResource(placeholder);
        }
    }

    public void setImageDrawable(int id, Drawable drawable) {
        ImageView view = (ImageView) getView(id);
        view.setImageDrawable(drawable);
        view.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    private static int sizeDp(Cell.ImageSize size) {
        switch (size) {
            case SIZE_XXS:
                return 16;
            case SIZE_XS:
                return 20;
            case SIZE_S:
                return 24;
            case SIZE_M:
                return 32;
            case SIZE_L:
                return 40;
            case SIZE_XL:
                return 48;
            default:
                return 56;
        }
    }

    public void setImageSize(ImageView view, Cell.ImageSize size) {
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                sizeDp(size), view.getResources().getDisplayMetrics()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = px;
        lp.height = px;
        view.setLayoutParams(lp);
    }

    /**
     * Sizes the avatar; rate is its inner padding as a share of that size.
     */
    public void setAvatarStyle(AvatarImageView view, float rate, Cell.ImageSize size) {
        setImageSize(view, size);
        view.setTFSImageSize(sizeDp(size));
        int padding = Math.round(view.getLayoutParams().width * rate);
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * Shows mediaId's picture in the avatar view, or name's initials while there is none.
     */
    public void setAvatar(String mediaId, String name, AbsListView container) {
        ((AvatarImageView) getView(R.id.cell_left_avatar)).setAvatar(name, mediaId);
    }

    private EditText edit(int id) {
        return (EditText) getView(id);
    }

    public void setEditText(int id, String text) {
        edit(id).setText(text);
    }

    public String getEditText(int id) {
        return edit(id).getText().toString();
    }

    public void setEditTextSize(int id, float size) {
        setTextSize(id, size);
    }

    public void setEditTextColor(int id, ColorStateList colors) {
        setTextColor(id, colors);
    }

    public void setEditTextStyle(int id, int first, int second) {
        setTextStyle(id, first, second);
    }

    public void setEditTextMaxLength(int id, int maxLength) {
        edit(id).setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setHint(int id, String hint) {
        edit(id).setHint(hint);
    }

    public void setHintColor(int id, ColorStateList colors) {
        if (colors != null) {
            edit(id).setHintTextColor(colors);
        }
    }

    public void setHintTextColor(int id, int color) {
        edit(id).setHintTextColor(color);
    }

    /**
     * Adds view to the cell's custom content container.
     */
    public void addCustomView(View view, LinearLayout.LayoutParams params) {
        View container = getView(R.id.cell_custom_content);
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(view, params);
        }
    }
}
