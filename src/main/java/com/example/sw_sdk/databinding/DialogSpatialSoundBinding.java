/*
 * Wraps the inflated spatial sound dialog layout, whose root must be a LinearLayout, and holds
 * typed references to the attenuation seek bar, the attenuation text and three switches. Both
 * inflate overloads end in bind. bind looks up each child by id in a fixed order, then either
 * builds the instance or throws, naming the first id it could not find. Callers read the public
 * final fields after construction, and nothing in the class reassigns them.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

/**
 * 空间音效设置对话框的数据绑定类
 * 用于绑定对话框布局中的各种控件，包括衰减设置以及 airborne、blur 和静音开关
 */
public final class DialogSpatialSoundBinding implements ViewBinding {
    /** 根布局视图 */
    @NonNull
    private final LinearLayout rootView;

    /** 衰减量调节滑动条 */
    @NonNull
    public final SeekBar sbAttenuation;

    /** airborne 开关 */
    @NonNull
    public final Switch switchAirborne;

    /** blur 开关 */
    @NonNull
    public final Switch switchBlur;

    /** 静音开关 */
    @NonNull
    public final Switch switchMute;

    /** 衰减量值显示 */
    @NonNull
    public final TextView tvAttenuation;

    /**
     * 私有构造函数，防止外部直接实例化
     */
    private DialogSpatialSoundBinding(@NonNull LinearLayout rootView, @NonNull SeekBar sbAttenuation,
                                      @NonNull Switch switchAirborne, @NonNull Switch switchBlur, @NonNull Switch switchMute,
                                      @NonNull TextView tvAttenuation) {
        // Only bind calls this constructor, and only after every lookup has returned a non-null
        // view, so each field is set once and is never null.
        this.rootView = rootView;
        this.sbAttenuation = sbAttenuation;
        this.switchAirborne = switchAirborne;
        this.switchBlur = switchBlur;
        this.switchMute = switchMute;
        this.tvAttenuation = tvAttenuation;
    }

    /**
     * 获取根布局视图
     * @return 根视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 从布局文件创建视图绑定实例
     * @param inflater 布局填充器
     * @return 视图绑定实例
     */
    @NonNull
    public static DialogSpatialSoundBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is left detached and gets no layout params derived from a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * 从布局文件创建视图绑定实例
     * @param inflater 布局填充器
     * @param parent 父视图组
     * @param attachToParent 是否附加到父视图
     * @return 视图绑定实例
     */
    @NonNull
    public static DialogSpatialSoundBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated detached and then attached by hand below, so bind receives
        // the inflated root itself rather than the parent that LayoutInflater returns when it
        // attaches. Passing parent still lets the root's layout params be built from it.
        View root = inflater.inflate(R.layout.dialog_spatial_sound, parent, false);
        if (attachToParent) {
            // An attachToParent of true therefore needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 绑定视图
     * @param rootView 根视图
     * @return 视图绑定实例
     */
    @NonNull
    public static DialogSpatialSoundBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id looked up. When a lookup returns null, the break leaves the
        // block with id naming that view, so only the first missing view is reported. findViewById
        // can also match rootView itself, not only its descendants.
        missingId: {
            // 衰减量调节滑动条
            id = R.id.sb_attenuation;
            SeekBar sbAttenuation = (SeekBar) rootView.findViewById(id);
            if (sbAttenuation == null) {
                break missingId;
            }

            // airborne 开关
            id = R.id.switch_airborne;
            Switch switchAirborne = (Switch) rootView.findViewById(id);
            if (switchAirborne == null) {
                break missingId;
            }

            // blur 开关
            id = R.id.switch_blur;
            Switch switchBlur = (Switch) rootView.findViewById(id);
            if (switchBlur == null) {
                break missingId;
            }

            // 静音开关
            id = R.id.switch_mute;
            Switch switchMute = (Switch) rootView.findViewById(id);
            if (switchMute == null) {
                break missingId;
            }

            // 衰减量值显示
            id = R.id.tv_attenuation;
            TextView tvAttenuation = (TextView) rootView.findViewById(id);
            if (tvAttenuation == null) {
                break missingId;
            }

            // The cast runs only after all five lookups succeed. A root that is not a LinearLayout
            // therefore fails with a ClassCastException instead of the missing-view message.
            return new DialogSpatialSoundBinding((LinearLayout) rootView, sbAttenuation,
                    switchAirborne, switchBlur, switchMute, tvAttenuation);
        }
        // getResourceName turns the numeric id into its package:type/entry name. For example, a
        // missing seek bar gives a message ending in id/sb_attenuation.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
