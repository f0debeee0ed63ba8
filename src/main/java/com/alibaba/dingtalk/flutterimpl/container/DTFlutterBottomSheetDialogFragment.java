/*
 * Shows a Flutter page inside a Material bottom sheet dialog, with at most one sheet per activity
 * found by a fixed tag. showSheet creates the sheet with the url in its arguments, or shows an
 * existing one again. onCreate reads the url and an optional height from the url's query. The
 * first onStart puts the Flutter child into the sheet's container, using the async or the blocking
 * path, and then sizes and expands the sheet. The stopped flag is set in onStop and cleared in
 * onResume, so a later restart skips reattaching. The drag callback reads the child's scroll
 * offset through IContainerDelegate, keeps the sheet expanded while the content is scrolled, and
 * dismisses it once it is hidden.
 */
package com.alibaba.dingtalk.flutterimpl.container;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.dingtalk.flutterimpl.R;
import com.alibaba.dingtalk.flutterimpl.engine.FlutterEngineManager;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IContainerDelegate;
import com.alibaba.dingtalk.flutterimpl.util.FlutterConstant;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterUriUtils;
import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.dingtalk.flutterinterface.FlutterValueCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * Flutter底部弹窗
 */
public class DTFlutterBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Fragment-manager tag that showSheet and dismissIfShowing both use to find the activity's
     * single sheet.
     */
    private static final String TAG_BOTTOM_SHEET = "DTFlutterBottomSheetDialogFragment";
    /**
     * Tag of the Flutter child in getChildFragmentManager; the drag callback finds the child by
     * this tag to read its scroll offset.
     */
    private static final String TAG_CHILD_FRAGMENT = "DTFlutterChildFragment";
    private static final String KEY_URL = "key_arg_flutter_container_url";
    private static final String KEY_CONTAINER_HEIGHT = "ext_container_height";
    /**
     * Height in dp taken from the url query; 0 or less makes getPeekHeight use 83% of the screen
     * height instead.
     */
    private int containerHeight;
    /**
     * Prebuilt child that onStart inserts as is; when null, a Flutter fragment is requested for
     * url.
     */
    private Fragment childFragment;
    private String url;
    /**
     * True from onStop until the next onResume, so onStart can tell a restart from the first start
     * of this instance.
     */
    private boolean stopped;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A non-null state means the fragment is being recreated; the engine init runs before
        // super.onCreate, which restores the child fragments.
        if (savedInstanceState != null) {
            FlutterTraceUtil.trace(StringUtils.concat(new String[]{"engine retry init, fragment current page: ", url}));
            FlutterEngineManager.getInstance().init(false, null);
        }
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments must carry KEY_URL, because the url is parsed right away; showSheet always
        // puts it. The height is in dp and is read only when the query value is a String. A
        // non-numeric value is ignored. A missing value leaves containerHeight at 0,
        // which makes getPeekHeight fall back to a share of the screen.
        if (arguments != null) {
            url = arguments.getString(KEY_URL);
            // 从链接参数读取容器高度
            Uri uri = Uri.parse(url);
            Map<String, Object> map = FlutterUriUtils.getQueryParams(FlutterUriUtils.toParamMap(uri), true);
            Object height = map.get(KEY_CONTAINER_HEIGHT);
            if (height instanceof String) {
                try {
                    containerHeight = Integer.parseInt((String)height);
                } catch (NumberFormatException e) {
                    containerHeight = 0;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty url is saved, and onViewStateRestored likewise ignores an empty one, so
        // the url from the arguments is kept.
        if (!TextUtils.isEmpty(url)) {
            outState.putString(KEY_URL, url);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            String tempUrl = savedInstanceState.getString(KEY_URL, "");
            if (!TextUtils.isEmpty(tempUrl)) {
                url = tempUrl;
            }
        }
    }

    /**
     * Only stored; onStart reads it, and it is not put into the saved state, so a recreated sheet
     * requests its child by url again.
     */
    public void setChildFragment(Fragment childFragment) {
        this.childFragment = childFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // The layout holds bottom_sheet_dialog_flutter_container, the view that both attach paths
        // replace the child into.
        return inflater.inflate(R.layout.fragment_layout_bottom_sheet_flutter, container, false);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without a context the superclass dialog is used, which for BottomSheetDialogFragment is
        // also a BottomSheetDialog, so the cast in applySheetHeight holds.
        if (getContext() != null) {
            return new BottomSheetDialog(getContext(), R.style.DtTheme_FlutterBottomDialogStyle);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a restart after onStop the child and sizing from the first start stay in place; the
        // window animation style is only reset to -1.
        if (stopped) {
            disableWindowAnimations();
            return;
        }
        // The async path may insert the child later through a callback; the sheet height is
        // applied right away in either case and does not wait for the child.
        if (FlutterConstant.isAsyncEnabled()) {
            attachFlutterFragmentV2();
        } else {
            attachFlutterFragment();
        }
        applySheetHeight(getPeekHeight());
    }

    private void disableWindowAnimations() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(-1);
        }
    }

    private void applySheetHeight(int height) {
        BottomSheetDialog dialog = (BottomSheetDialog)getDialog();
        if (dialog == null) {
            return;
        }

        Window bottomWindow = dialog.getWindow();
        if (bottomWindow == null) {
            return;
        }

        // Animation style and transparent background are set before sizing; each null check above
        // ends the method without sizing.
        bottomWindow.setWindowAnimations(R.style.DtTheme_FlutterBottomDialogAnimationStyle);
        bottomWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // design_bottom_sheet is the Material sheet view; its height is set to the same value as
        // the peek height. Example: containerHeight 0 and a reported screen height of 2000 px
        // gives 2000 × 0.83 = 1660 px for both.
        View view = bottomWindow.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        // 获得BottomSheetBehavior
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view);

        // 设置弹出高度
        behavior.setPeekHeight(getPeekHeight());
        // 向下滑动可隐藏
        behavior.setHideable(true);
        // Any earlier callback on this behavior is replaced by this one.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull @NotNull View bottomSheet, int newState) {
                Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG_CHILD_FRAGMENT);
                // Flutter页面未滚动到顶部时禁止拖拽
                boolean scrolling = ((fragment instanceof IContainerDelegate) && ((IContainerDelegate)fragment).getScrollOffset() > 0);

                if (scrolling && newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Setting STATE_EXPANDED while a drag starts stops the sheet from following
                    // the drag when the Flutter content is scrolled.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Swiping down ends in STATE_HIDDEN because the sheet is hideable;
                        // dismissAllowingStateLoss does not throw if the state was already saved.
                        dismissAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onSlide(@NonNull @NotNull View bottomSheet, float slideOffset) {

            }
        });

        // The sheet opens fully expanded; since its layout height equals the peek height, both
        // states show the same size.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void attachFlutterFragmentV2() {
        // An empty url leaves the container empty.
        if (!TextUtils.isEmpty(url)) {
            if (childFragment != null) {
                FlutterTraceUtil.trace("replaceFlutterFragmentV2:mChildFragment is not null");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Replacing under TAG_CHILD_FRAGMENT swaps any child already there instead of
                // stacking it, and lets the drag callback find it.
                transaction.replace(R.id.bottom_sheet_dialog_flutter_container, childFragment, TAG_CHILD_FRAGMENT);
                transaction.commitAllowingStateLoss();
            } else {
                FlutterTraceUtil.trace("replaceFlutterFragmentV2:mChildFragment is null, retry getFlutterFragmentAsync");
                // While the sheet is still added, the callback replaces whatever child is in the
                // container and keeps the result in childFragment. A null result leaves the container empty.
                FlutterInterface.getInterfaceImpl().getFlutterFragmentAsync(getActivity(), url, false, new FlutterValueCallback<Fragment>() {
                    @Override
                    public void onValue(Fragment fragment) {
                        // The result can arrive after the sheet has been dismissed; without this
                        // check getChildFragmentManager would throw on a detached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        if (fragment != null) {
                            FlutterTraceUtil.trace("replaceFlutterFragmentV2:childFragment final is not null");
                            childFragment = fragment;
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.replace(R.id.bottom_sheet_dialog_flutter_container, childFragment, TAG_CHILD_FRAGMENT);
                            transaction.commitAllowingStateLoss();
                        } else {
                            FlutterTraceUtil.trace("replaceFlutterFragmentV2:childFragment final is null");
                        }
                    }
                });
            }
        }
    }

    private void attachFlutterFragment() {
        if (!TextUtils.isEmpty(url)) {
            Fragment fragment = null;
            if (childFragment != null) {
                fragment = childFragment;
                FlutterTraceUtil.trace("replaceFlutterFragment:mChildFragment is not null");
            } else {
                // Blocking lookup; unlike the async path, its result is not kept in childFragment.
                fragment = FlutterInterface.getInterfaceImpl().getFlutterFragment(getActivity(), url);
                FlutterTraceUtil.trace("replaceFlutterFragment:mChildFragment is null, retry getFlutterFragment");
            }
            if (fragment != null) {
                FlutterTraceUtil.trace("replaceFlutterFragment:childFragment final is not null");
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.bottom_sheet_dialog_flutter_container, fragment, TAG_CHILD_FRAGMENT);
                transaction.commitAllowingStateLoss();
            } else {
                FlutterTraceUtil.trace("replaceFlutterFragment:childFragment final is null");
            }
        }
    }

    public static void showSheet(FragmentActivity activity, String url, Fragment childFragment) {
        // Null activity, empty url or an activity AndTools reports as invalid leave everything
        // unchanged.
        if (activity == null || TextUtils.isEmpty(url) || !AndTools.isActivityValid(activity)) {
            return;
        }
        // One sheet per activity. An added, visible sheet is left as is. An added, hidden one is
        // shown again; the new child is only stored, and its url is not updated. A found but not
        // added sheet is shown with its old arguments and child, and the passed child is ignored.
        Fragment dialogFragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_BOTTOM_SHEET);
        if (dialogFragment == null || !dialogFragment.isAdded()) {
            if (dialogFragment == null) {
                dialogFragment = new DTFlutterBottomSheetDialogFragment();
                if (dialogFragment instanceof DTFlutterBottomSheetDialogFragment) {
                    ((DTFlutterBottomSheetDialogFragment)dialogFragment).setChildFragment(childFragment);
                }
                Bundle bundle = new Bundle();
                bundle.putString(KEY_URL, url);
                dialogFragment.setArguments(bundle);
            }
            if (dialogFragment instanceof DTFlutterBottomSheetDialogFragment) {
                DTFlutterBottomSheetDialogFragment bottomSheetDialogFragment = (DTFlutterBottomSheetDialogFragment)dialogFragment;
                bottomSheetDialogFragment.show(activity.getSupportFragmentManager(), TAG_BOTTOM_SHEET);
            }
        } else {
            if (dialogFragment.isHidden()) {
                if (dialogFragment instanceof DTFlutterBottomSheetDialogFragment) {
                    DTFlutterBottomSheetDialogFragment bottomSheetDialogFragment = (DTFlutterBottomSheetDialogFragment)dialogFragment;
                    bottomSheetDialogFragment.setChildFragment(childFragment);
                    // show only clears the hidden flag; the child already in the container is not
                    // replaced by the new one here.
                    activity.getSupportFragmentManager().beginTransaction().show(dialogFragment).commitAllowingStateLoss();
                }
            }
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show commits a transaction, which throws once the manager's state is saved, so the
        // sheet is skipped in that case and after the manager is destroyed.
        if (!manager.isStateSaved() && !manager.isDestroyed()) {
            super.show(manager, tag);
        }
    }

    protected int getPeekHeight() {
        // Example: containerHeight 400 is converted from dp by AndTools.dp2px; containerHeight 0
        // falls back to 83% of the screen height.
        if (containerHeight > 0) {
            return AndTools.dp2px(getActivity(), containerHeight);
        } else {
            // 屏幕高度的83%
            float fTemp = 0.83f;
            return (int)(AndTools.getScreenHeight(getActivity()) * fTemp);
        }
    }

    /**
     * Returns true only when a visible sheet was found and dismissed; a non-FragmentActivity, an
     * invalid activity, or a missing or hidden sheet returns false.
     */
    public static boolean dismissIfShowing(Activity activity) {
        if (activity instanceof FragmentActivity && AndTools.isActivityValid(activity)) {
            Fragment fragment = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentByTag(TAG_BOTTOM_SHEET);
            if (fragment == null) {
                return false;
            }
            if (fragment.isVisible()) {
                if (fragment instanceof DTFlutterBottomSheetDialogFragment) {
                    ((DTFlutterBottomSheetDialogFragment)fragment).dismissAllowingStateLoss();
                    return true;
                }
            }
        }
        return false;
    }
}
