/*
 * Binds the fragment_video_enhancement layout, rooted at a RelativeLayout, to typed fields for its
 * join controls, local and remote frames, six seek bars, five switches, and a radio group with
 * four radio buttons. The inflate overloads create the view tree and delegate to bind, which
 * checks twenty-four views in a fixed nested order and builds an instance only if every one is
 * present. Any missing view ends in a NullPointerException naming that view, so each public field
 * of a returned object is non-null. Instances are immutable holders: the fields are final and set
 * once by the private constructor.
 */
package com.example.sw_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.example.sw_sdk.R;

public final class FragmentVideoEnhancementBinding implements ViewBinding {
    public final AppCompatButton btnJoin;
    /**
     * controlPanel, like llJoin and the two video containers, is held as a LinearLayout, so the
     * matching layout elements must be of that type or the casts in bind fail.
     */
    public final LinearLayout controlPanel;
    public final AppCompatEditText etChannel;
    public final FrameLayout flLocal;
    public final FrameLayout flRemote;
    /**
     * The six SeekBar fields are all required; bind fails if any of them is absent from the
     * layout.
     */
    public final SeekBar lightening;
    public final LinearLayout llJoin;
    public final SeekBar redness;
    /**
     * Private and exposed only through getRoot, which returns it typed as RelativeLayout rather
     * than View.
     */
    private final RelativeLayout rootView;
    public final SeekBar sharpness;
    public final SeekBar skinProtect;
    public final SeekBar smoothness;
    public final SeekBar strength;
    /**
     * Field names that already end in 2 get one more 2 as constructor parameters, so switchColor2
     * is filled from switchColor22.
     */
    public final Switch switchColor2;
    public final Switch switchFaceBeautify;
    public final Switch switchLightness2;
    public final Switch switchVideoNoiseReduce2;
    public final Switch switchVirtualBackground;
    public final LinearLayout videoContainer;
    public final LinearLayout videoContainerRow1;
    /**
     * The four RadioButton fields are looked up from the root view, not through the virtualBgType
     * group, and each one is checked separately.
     */
    public final RadioButton virtualBgBlur;
    public final RadioButton virtualBgColor;
    public final RadioButton virtualBgImage;
    public final RadioGroup virtualBgType;
    public final RadioButton virtualBgVideo;

    /**
     * Private; the parameter order must match the argument order in bind, since many parameters
     * share a type and a swap would compile but wire the wrong views.
     */
    private FragmentVideoEnhancementBinding(RelativeLayout rootView2, AppCompatButton btnJoin2, LinearLayout controlPanel2, AppCompatEditText etChannel2, FrameLayout flLocal2, FrameLayout flRemote2, SeekBar lightening2, LinearLayout llJoin2, SeekBar redness2, SeekBar sharpness2, SeekBar skinProtect2, SeekBar smoothness2, SeekBar strength2, Switch switchColor22, Switch switchFaceBeautify2, Switch switchLightness22, Switch switchVideoNoiseReduce22, Switch switchVirtualBackground2, LinearLayout videoContainer2, LinearLayout videoContainerRow12, RadioButton virtualBgBlur2, RadioButton virtualBgColor2, RadioButton virtualBgImage2, RadioGroup virtualBgType2, RadioButton virtualBgVideo2) {
        this.rootView = rootView2;
        this.btnJoin = btnJoin2;
        this.controlPanel = controlPanel2;
        this.etChannel = etChannel2;
        this.flLocal = flLocal2;
        this.flRemote = flRemote2;
        this.lightening = lightening2;
        this.llJoin = llJoin2;
        this.redness = redness2;
        this.sharpness = sharpness2;
        this.skinProtect = skinProtect2;
        this.smoothness = smoothness2;
        this.strength = strength2;
        this.switchColor2 = switchColor22;
        this.switchFaceBeautify = switchFaceBeautify2;
        this.switchLightness2 = switchLightness22;
        this.switchVideoNoiseReduce2 = switchVideoNoiseReduce22;
        this.switchVirtualBackground = switchVirtualBackground2;
        this.videoContainer = videoContainer2;
        this.videoContainerRow1 = videoContainerRow12;
        this.virtualBgBlur = virtualBgBlur2;
        this.virtualBgColor = virtualBgColor2;
        this.virtualBgImage = virtualBgImage2;
        this.virtualBgType = virtualBgType2;
        this.virtualBgVideo = virtualBgVideo2;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no LayoutParams from a
     * container.
     */
    public static FragmentVideoEnhancementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater call always passes attachToRoot false; parent only supplies LayoutParams, and
     * addView attaches when asked, which requires a non-null parent.
     */
    public static FragmentVideoEnhancementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video_enhancement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only after the previous one returned a view, so bind makes at most
     * twenty-four findViewById calls and stops at the first null.
     */
    public static FragmentVideoEnhancementBinding bind(View rootView2) {
        // id is overwritten before every lookup and is never reset, so at the throw it holds the
        // ID of the view that returned null.
        int id = R.id.btn_join;
        AppCompatButton btnJoin2 = (AppCompatButton) rootView2.findViewById(id);
        if (btnJoin2 != null) {
            id = R.id.controlPanel;
            // findViewById searches the whole tree below rootView2, so these views need not be
            // direct children of the root.
            LinearLayout controlPanel2 = (LinearLayout) rootView2.findViewById(id);
            if (controlPanel2 != null) {
                id = R.id.et_channel;
                AppCompatEditText etChannel2 = (AppCompatEditText) rootView2.findViewById(id);
                if (etChannel2 != null) {
                    id = R.id.fl_local;
                    FrameLayout flLocal2 = (FrameLayout) rootView2.findViewById(id);
                    if (flLocal2 != null) {
                        id = R.id.fl_remote;
                        FrameLayout flRemote2 = (FrameLayout) rootView2.findViewById(id);
                        if (flRemote2 != null) {
                            id = R.id.lightening;
                            // The SeekBar lookups (lightening, redness, sharpness, skinProtect,
                            // smoothness, strength) are interleaved with ll_join because checks
                            // follow field name order, not layout order.
                            SeekBar lightening2 = (SeekBar) rootView2.findViewById(id);
                            if (lightening2 != null) {
                                id = R.id.ll_join;
                                LinearLayout llJoin2 = (LinearLayout) rootView2.findViewById(id);
                                if (llJoin2 != null) {
                                    id = R.id.redness;
                                    SeekBar redness2 = (SeekBar) rootView2.findViewById(id);
                                    if (redness2 != null) {
                                        id = R.id.sharpness;
                                        SeekBar sharpness2 = (SeekBar) rootView2.findViewById(id);
                                        if (sharpness2 != null) {
                                            id = R.id.skinProtect;
                                            SeekBar skinProtect2 = (SeekBar) rootView2.findViewById(id);
                                            if (skinProtect2 != null) {
                                                id = R.id.smoothness;
                                                SeekBar smoothness2 = (SeekBar) rootView2.findViewById(id);
                                                if (smoothness2 != null) {
                                                    id = R.id.strength;
                                                    SeekBar strength2 = (SeekBar) rootView2.findViewById(id);
                                                    if (strength2 != null) {
                                                        id = R.id.switch_color2;
                                                        // The five Switch lookups run in a row; if, say,
                                                        // switch_lightness2 is missing, the two switches
                                                        // after it are never looked up.
                                                        Switch switchColor22 = (Switch) rootView2.findViewById(id);
                                                        if (switchColor22 != null) {
                                                            id = R.id.switch_face_beautify;
                                                            Switch switchFaceBeautify2 = (Switch) rootView2.findViewById(id);
                                                            if (switchFaceBeautify2 != null) {
                                                                id = R.id.switch_lightness2;
                                                                Switch switchLightness22 = (Switch) rootView2.findViewById(id);
                                                                if (switchLightness22 != null) {
                                                                    id = R.id.switch_video_noise_reduce2;
                                                                    Switch switchVideoNoiseReduce22 = (Switch) rootView2.findViewById(id);
                                                                    if (switchVideoNoiseReduce22 != null) {
                                                                        id = R.id.switch_virtual_background;
                                                                        Switch switchVirtualBackground2 = (Switch) rootView2.findViewById(id);
                                                                        if (switchVirtualBackground2 != null) {
                                                                            id = R.id.video_container;
                                                                            // The two container rows are separate required
                                                                            // views; a layout that drops the inner row fails at
                                                                            // video_container_row1 even when video_container
                                                                            // exists.
                                                                            LinearLayout videoContainer2 = (LinearLayout) rootView2.findViewById(id);
                                                                            if (videoContainer2 != null) {
                                                                                id = R.id.video_container_row1;
                                                                                LinearLayout videoContainerRow12 = (LinearLayout) rootView2.findViewById(id);
                                                                                if (videoContainerRow12 != null) {
                                                                                    id = R.id.virtual_bg_blur;
                                                                                    RadioButton virtualBgBlur2 = (RadioButton) rootView2.findViewById(id);
                                                                                    if (virtualBgBlur2 != null) {
                                                                                        id = R.id.virtual_bg_color;
                                                                                        RadioButton virtualBgColor2 = (RadioButton) rootView2.findViewById(id);
                                                                                        if (virtualBgColor2 != null) {
                                                                                            id = R.id.virtual_bg_image;
                                                                                            RadioButton virtualBgImage2 = (RadioButton) rootView2.findViewById(id);
                                                                                            if (virtualBgImage2 != null) {
                                                                                                id = R.id.virtual_bg_type;
                                                                                                // The radio group itself is checked between the
                                                                                                // image and video buttons, again in name order.
                                                                                                RadioGroup virtualBgType2 = (RadioGroup) rootView2.findViewById(id);
                                                                                                if (virtualBgType2 != null) {
                                                                                                    id = R.id.virtual_bg_video;
                                                                                                    RadioButton virtualBgVideo2 = (RadioButton) rootView2.findViewById(id);
                                                                                                    if (virtualBgVideo2 != null) {
                                                                                                        // Built only after all twenty-four lookups succeed;
                                                                                                        // the root cast throws ClassCastException if the
                                                                                                        // layout root is not a RelativeLayout.
                                                                                                        return new FragmentVideoEnhancementBinding((RelativeLayout) rootView2, btnJoin2, controlPanel2, etChannel2, flLocal2, flRemote2, lightening2, llJoin2, redness2, sharpness2, skinProtect2, smoothness2, strength2, switchColor22, switchFaceBeautify2, switchLightness22, switchVideoNoiseReduce22, switchVirtualBackground2, videoContainer2, videoContainerRow12, virtualBgBlur2, virtualBgColor2, virtualBgImage2, virtualBgType2, virtualBgVideo2);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check; for example, a layout without virtual_bg_video fails here
        // and the message ends in id/virtual_bg_video, taken from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
