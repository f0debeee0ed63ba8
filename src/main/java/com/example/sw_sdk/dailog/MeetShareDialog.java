/*
 * A share sheet for a meeting or a live stream: it lays out a set of share entries, then reports
 * which entry was tapped to one listener and closes itself. The constructor fixes whether the
 * address-book and terminal entries may appear, and setDiaLogType chooses meeting or live; both
 * are read in onStart. onStart does the layout work on every start: it sizes the window, turns on
 * immersive system UI and sets the visibility and labels of each entry from PAD_ZWWX, the pad
 * check, the type and the two flags. bindView wires each entry so that it calls the listener (if
 * one is set) and then dismisses. The binding is created in onCreateView, and the rest of the
 * class reads it from there.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ItemMeetShareDialogBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;

import java.util.Objects;

/**
 * 描述: 会议/直播分享弹窗
 */
public class MeetShareDialog extends BaseDialogFragment {

    private MeetShareDialog mMemberSettingDialog;
    public static final String TYPE_MEET = "meet";
    public static final String TYPE_LIVE = "live";
    public static final String SHARE_WX = "SHARE_WX";
    public static final String SHARE_QQ = "SHARE_QQ";
    public static final String SHARE_ZWWX = "SHARE_ZWWX";
    /**
     * Defaults to meeting. It is compared only against TYPE_MEET and TYPE_LIVE, so any other
     * string leaves the title and entry visibility untouched in onStart.
     */
    private String mType = TYPE_MEET;


    /**
     * Read in onStart only for the meeting type outside PAD_ZWWX mode. Changing it after
     * construction has no effect until the next onStart.
     */
    private boolean isShowAddressBook;
    /**
     * Can also be changed later through setShowTerminal, which may update the views right away.
     */
    private boolean isShowTerminal;

    /**
     * Null until onCreateView runs. onStart and bindView dereference it without a check, so they
     * depend on the view having been created first.
     */
    private ItemMeetShareDialogBinding binding;

    public MeetShareDialog(boolean isShowAddressBook, boolean isShowTerminal) {
        this.isShowAddressBook = isShowAddressBook;
        this.isShowTerminal = isShowTerminal;
    }

    public MeetShareDialog(boolean isShowAddressBook) {
        this(isShowAddressBook, false);
    }

    /**
     * Updates the views at once only for meeting type with an existing binding, outside the
     * PAD_ZWWX mode. Otherwise the flag
     * is applied the next time onStart lays out the entries.
     */
    public void setShowTerminal(boolean showTerminal) {
        isShowTerminal = showTerminal;
        // In PAD_ZWWX mode and for the live type, onStart always hides the terminal entry, so an
        // immediate update there would be overwritten.
        if (TYPE_MEET.equals(mType) && !Constant.PAD_ZWWX) {
            if (binding != null) {
                if (!showTerminal) {
                    binding.ivTerminal.setVisibility(View.GONE);
                    binding.textView15.setVisibility(View.GONE);
                } else {
                    binding.ivTerminal.setVisibility(View.VISIBLE);
                    binding.textView15.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.END | Gravity.BOTTOM;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return true;
    }

    /**
     * Set only in onStart, so it stays null until this instance has started at least once;
     * showAllowingStateLoss checks for that.
     */
    private Window mWindow;

    @Override
    public void onStart() {
        super.onStart();
        // Only index 0 of the returned array is used here, as the base for the side-panel width.
        int[] realWidthAndHeight = ScreenUtils.getRealWidthAndHeight(requireActivity());

        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        // A pad always gets the narrow side panel. Otherwise the panel is used in landscape: when
        // attached, orientation comes from the activity, and when not attached it falls back to
        // the Constant.isHor flag.
        if (SWSdk.getInstance().deviceIsPad() || (isAdded() ? ScreenUtils.isLandscape(requireActivity()) : Constant.isHor)) {
            // The cast truncates. For example, a 2560-pixel width gives 1024 at 0.4, or 1280 at
            // 0.5 when the device type equals "ZST".
            int width = (int) (realWidthAndHeight[0] * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
            fullScreenImmersive(mWindow.getDecorView());
            // Clearing FLAG_NOT_FOCUSABLE makes the dialog window focusable, so its entries and
            // back handling can receive input.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        } else {
            // Portrait phones get a full-width sheet whose height follows the content.
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        View decorView = mWindow.getDecorView();
        // Hiding the navigation bar here is the first step; the listener below restores the full
        // immersive set each time the system changes the bars' visibility.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        decorView.setOnSystemUiVisibilityChangeListener(
                visibility -> {
                    // Note that system bars will only be "visible" if none of the
                    // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                    int uiOptions;
                    // 19 is KITKAT, the first level where IMMERSIVE_STICKY exists; older levels
                    // fall back to LOW_PROFILE with the same hide and layout flags.
                    if (Build.VERSION.SDK_INT >= 19) {
                        uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    } else {
                        uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    }
                    mWindow.getDecorView().setSystemUiVisibility(uiOptions);
                });
        // Meeting and live get different title prompts; other types keep the layout's own text.
        if (TypeIsMeet(mType)) {
            binding.textView5.setText("请选择邀请方式");
        } else if (TypeIsLive(mType)) {
            binding.textView5.setText("请选择分享方式");
        }

        // PAD_ZWWX mode ignores the type and both flags. It repurposes the WX entry with the
        // address-book icon and a different label, and shows only that entry and the copy entry
        // with the live-copy label. Tapping the repurposed entry still calls onWXClick.
        if (Constant.PAD_ZWWX) {
            binding.ivWxShare.setVisibility(View.VISIBLE);
            binding.textView10.setVisibility(View.VISIBLE);
            binding.ivWxShare.setImageResource(R.mipmap.icon_address_book);
            binding.textView10.setText("全国人大政务平台");

            binding.ivQqShare.setVisibility(View.GONE);
            binding.textView11.setVisibility(View.GONE);

            binding.ivAddressBook.setVisibility(View.GONE);
            binding.textView12.setVisibility(View.GONE);

            binding.ivTerminal.setVisibility(View.GONE);
            binding.textView15.setVisibility(View.GONE);

            binding.ivCopyingMeetingInformation.setVisibility(View.VISIBLE);
            binding.textView13.setVisibility(View.VISIBLE);
            binding.textView13.setText("复制直播信息");

            binding.ivMeetingQrCode.setVisibility(View.GONE);
            binding.textView14.setVisibility(View.GONE);
        } else {
            // On a pad, the WX, QQ and QR-code entries are hidden for both types. For a meeting,
            // the address-book and terminal entries follow their flags, and copy always shows with
            // the meeting label.
            if (SWSdk.getInstance().deviceIsPad()) {

                if (TypeIsMeet(mType)) {
                    binding.ivWxShare.setVisibility(View.GONE);
                    binding.textView10.setVisibility(View.GONE);

                    binding.ivQqShare.setVisibility(View.GONE);
                    binding.textView11.setVisibility(View.GONE);

                    if (!isShowAddressBook) {
                        binding.ivAddressBook.setVisibility(View.GONE);
                        binding.textView12.setVisibility(View.GONE);
                    } else {
                        binding.ivAddressBook.setVisibility(View.VISIBLE);
                        binding.textView12.setVisibility(View.VISIBLE);
                    }
                    if (!isShowTerminal) {
                        binding.ivTerminal.setVisibility(View.GONE);
                        binding.textView15.setVisibility(View.GONE);
                    } else {
                        binding.ivTerminal.setVisibility(View.VISIBLE);
                        binding.textView15.setVisibility(View.VISIBLE);
                    }
                    binding.ivCopyingMeetingInformation.setVisibility(View.VISIBLE);
                    binding.textView13.setVisibility(View.VISIBLE);
                    binding.textView13.setText("复制会议信息");

                    binding.ivMeetingQrCode.setVisibility(View.GONE);
                    binding.textView14.setVisibility(View.GONE);
                } else if (TypeIsLive(mType)) {
                    binding.ivWxShare.setVisibility(View.GONE);
                    binding.textView10.setVisibility(View.GONE);

                    binding.ivQqShare.setVisibility(View.GONE);
                    binding.textView11.setVisibility(View.GONE);

                    binding.ivAddressBook.setVisibility(View.GONE);
                    binding.textView12.setVisibility(View.GONE);

                    binding.ivTerminal.setVisibility(View.GONE);
                    binding.textView15.setVisibility(View.GONE);

                    binding.ivCopyingMeetingInformation.setVisibility(View.VISIBLE);
                    binding.textView13.setVisibility(View.VISIBLE);
                    binding.textView13.setText("复制直播信息");

                    binding.ivMeetingQrCode.setVisibility(View.GONE);
                    binding.textView14.setVisibility(View.GONE);
                }

            } else {

                //如果是会议
                if (TypeIsMeet(mType)) {
                    binding.ivWxShare.setVisibility(View.GONE);
                    binding.textView10.setVisibility(View.GONE);
                    binding.textView10.setText("微信");
                    binding.ivQqShare.setVisibility(View.GONE);
                    binding.textView11.setVisibility(View.GONE);

                    if (!isShowAddressBook) {
                        binding.ivAddressBook.setVisibility(View.GONE);
                        binding.textView12.setVisibility(View.GONE);
                    } else {
                        binding.ivAddressBook.setVisibility(View.VISIBLE);
                        binding.textView12.setVisibility(View.VISIBLE);
                    }
                    if (!isShowTerminal) {
                        binding.ivTerminal.setVisibility(View.GONE);
                        binding.textView15.setVisibility(View.GONE);
                    } else {
                        binding.ivTerminal.setVisibility(View.VISIBLE);
                        binding.textView15.setVisibility(View.VISIBLE);
                    }
                    binding.ivCopyingMeetingInformation.setVisibility(View.VISIBLE);
                    binding.textView13.setVisibility(View.VISIBLE);
                    binding.textView13.setText("复制会议信息");

                    binding.ivMeetingQrCode.setVisibility(View.VISIBLE);
                    binding.textView14.setVisibility(View.VISIBLE);
                } else if (TypeIsLive(mType)) {
                    binding.ivWxShare.setVisibility(View.GONE);
                    binding.textView10.setVisibility(View.GONE);
                    binding.textView10.setText("微信");
                    binding.ivQqShare.setVisibility(View.GONE);
                    binding.textView11.setVisibility(View.GONE);

                    binding.ivAddressBook.setVisibility(View.GONE);
                    binding.textView12.setVisibility(View.GONE);

                    binding.ivTerminal.setVisibility(View.GONE);
                    binding.textView15.setVisibility(View.GONE);

                    binding.ivCopyingMeetingInformation.setVisibility(View.VISIBLE);
                    binding.textView13.setVisibility(View.VISIBLE);
                    binding.textView13.setText("复制直播信息");

                    binding.ivMeetingQrCode.setVisibility(View.GONE);
                    binding.textView14.setVisibility(View.GONE);
                }

            }
        }
    }


    @Override
    public void showAllowingStateLoss(@NonNull FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        if (mWindow != null && (Constant.isHor || SWSdk.getInstance().deviceIsPad())) {
            // The immersive flags are applied while the window cannot take focus, and then focus
            // is given back, in the same order onStart uses.
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void fullScreenImmersive(View view) {
        // Below KITKAT nothing is applied, because IMMERSIVE_STICKY is not available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Type 1 gives the same narrow panel width that onStart uses, and any other value gives full
     * width. The dialog must already exist and the fragment must be attached: requireNonNull and
     * requireActivity throw otherwise.
     */
    public void setDialogWidthType(int type) {
        Window mWindow = Objects.requireNonNull(getDialog()).getWindow();
        int[] realWidthAndHeight = ScreenUtils.getRealWidthAndHeight(requireActivity());

        if (type == 1) {
            int width = (int) (realWidthAndHeight[0] * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
            mWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_meet_share_dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through the generated binding, rather than from getLayoutRes, is what makes
        // the binding field non-null for onStart and bindView.
        binding = ItemMeetShareDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View view) {

        // Cancel only dismisses; no listener method is called for it.
        binding.tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());

        // Every entry follows the same pattern: notify the listener if one is set, then dismiss
        // whether or not a listener exists. A tap with no listener just closes the sheet.
        binding.ivWxShare.setOnClickListener(v -> {
            if (mMeetShareOnClickListener != null) {
                mMeetShareOnClickListener.onWXClick();
            }
            dismissAllowingStateLoss();
        });


        binding.ivQqShare.setOnClickListener(v -> {
            if (mMeetShareOnClickListener != null) {
                mMeetShareOnClickListener.onQQClick();
            }
            dismissAllowingStateLoss();
        });


        binding.ivAddressBook.setOnClickListener(v -> {
            if (mMeetShareOnClickListener != null) {
                mMeetShareOnClickListener.onAddressBookClick();
            }
            dismissAllowingStateLoss();
        });

        binding.ivTerminal.setOnClickListener(v -> {
            if (mMeetShareOnClickListener != null) {
                mMeetShareOnClickListener.onTerminalClick();
            }
            dismissAllowingStateLoss();
        });

        binding.ivCopyingMeetingInformation.setOnClickListener(v -> {
            if (mMeetShareOnClickListener != null) {
                // The copy entry is the only one that passes the current type, so a single
                // callback can tell meeting info from live info.
                mMeetShareOnClickListener.onCopyingMeetingInfoClick(mType);
            }
            dismissAllowingStateLoss();
        });

        binding.ivMeetingQrCode.setOnClickListener(v -> {
            if (mMeetShareOnClickListener != null) {
                mMeetShareOnClickListener.onMeetingQrCodeClick();
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * One method per entry. Only the copy callback receives an argument.
     */
    public interface MeetShareOnClickListener {
        void onWXClick();

        void onQQClick();

        void onAddressBookClick();

        void onCopyingMeetingInfoClick(String type);

        void onMeetingQrCodeClick();

        void onTerminalClick();
    }

    /**
     * May be null. Every click handler checks it at click time, so it can be set or replaced at
     * any point before a tap.
     */
    private MeetShareOnClickListener mMeetShareOnClickListener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Replaces any earlier listener; passing null makes taps only dismiss the sheet.
     */
    public void setMeetDetailShellOnClick(MeetShareOnClickListener meetShareOnClickListener) {
        this.mMeetShareOnClickListener = meetShareOnClickListener;
    }


    public static boolean TypeIsMeet(String type) {
        // Calling equals on the constant makes a null type return false instead of throwing.
        return TYPE_MEET.equals(type);
    }

    public static boolean TypeIsLive(String type) {
        return TYPE_LIVE.equals(type);
    }

    /**
     * Takes effect at the next onStart. The copy callback reads the current value at tap time, so
     * a change while the sheet is showing affects the callback but not the layout.
     */
    public void setDiaLogType(String type) {
        mType = type;
    }

}
