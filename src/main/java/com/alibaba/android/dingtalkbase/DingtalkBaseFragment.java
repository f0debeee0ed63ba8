/*
 * Base fragment that inflates the layout from getLayoutId, keeps the arguments and action bar, and
 * reports page enter and leave events to DoraemonUT only when a subclass returns a non-empty page
 * spm value. Visibility comes from resume, pause, hidden changes and the user-visible hint, with
 * mIsEnter keeping an enter from being reported twice and a leave from being reported without an
 * enter. When adaption is on, the first resume and each hidden change are routed through
 * setUserVisibleHint so that one path tracks visibility. Image views bound to the activity are
 * released in either onDestroyView or onDestroy, chosen by the static sUnbindWhenDestroyView
 * switch.
 */
package com.alibaba.android.dingtalkbase;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.interfaces.FeatureManager;
import com.alibaba.android.dingtalkbase.performance.preload.AsyncViewPreLoader;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.unexp.UnExpDetect;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.HashMap;
import java.util.Map;

/**
 * 适用androidx的fragment基类,提供onDataChangeNotify接口
 */
public abstract class DingtalkBaseFragment extends Fragment {
    /**
     * Computed once when the class loads: true only when the app targets Android 10 (Q) or higher
     * and the default feature enables it. It picks whether onDestroyView or onDestroy releases
     * image bindings, so only one of the two does.
     */
    private static boolean sUnbindWhenDestroyView = DingtalkBase.getInstance().getApplication().getApplicationInfo().
            targetSdkVersion >= Build.VERSION_CODES.Q && FeatureManager.getInstance().getDefaultFeature().isUnbindWhenDestroyView();

    /**
     * Not null after onCreate, because a fragment without arguments gets an empty Bundle.
     */
    public Bundle mFragmentArgs;

    public Application mApp;

    /**
     * True between a reported page enter and the next reported leave; trackPageEnter sets it and
     * trackPageLeave clears it.
     */
    protected boolean mIsEnter = false;

    protected DingtalkChooseBinder mBinder;

    /**
     * When true, onResume and onHiddenChanged route visibility through setUserVisibleHint instead
     * of tracking directly.
     */
    private boolean mUserVisibleHintAdapted = false;
    /**
     * Records that the adapted first resume has already pushed a visible hint, so later resumes
     * take the normal tracking path.
     */
    private boolean mIsFirstResumeDone = false;

    public View mFragmentView;

    //操作栏
    public ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = getActivity().getApplication();
        mFragmentArgs = getArguments();
        if (mFragmentArgs == null) {
            mFragmentArgs = new Bundle();
        }
        // A failure during the action bar lookup only prints the stack trace and leaves mActionBar
        // null.
        try {
            if(getActivity() != null && getActivity() instanceof AppCompatActivity){
                mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports the enter again on attach only when mIsEnter is still set from an earlier enter.
        if (needBaseUt() && mIsEnter){
            trackPageEnter();
        }
    }

    public Context getContext() {
        // Falls back to the application context stored in onCreate while the fragment is detached.
        return getActivity() == null ? mApp : (Context)getActivity();
    }

    public boolean isDestroyed() {
        return !AndTools.isActivityAlive(getActivity());
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mFragmentView = inflater.inflate(getLayoutId(), container, false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果需要对menu进行操作或者fragment中的控件需要，可以在子类中设置true
        setHasOptionsMenu(false);
    }

    /**
     * 在onResume中处理可见性
     */
    @Override
    public void onResume() {
        super.onResume();
        // Stays true unless this is the adapted first resume, where setUserVisibleHint(true) has
        // already reported the enter.
        boolean needAdaptFirstResume = true;
        if (isUserVisibleHintAdapted() && !mIsFirstResumeDone){
            setUserVisibleHint(true);
            mIsFirstResumeDone = true;
            needAdaptFirstResume = false;
        }

        // The page is tracked only when it is shown, visible through the whole parent chain and
        // not already entered. This keeps repeated resumes from counting twice.
        if (needBaseUt() && needAdaptFirstResume && getUserVisibleHint() && !isHidden() && isParentFragmentVisibleToUser() && !mIsEnter){
            trackPageEnter();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // In adapted mode a hidden change becomes a hint change; otherwise showing reports an
        // enter and hiding reports a leave, without checking mIsEnter.
        super.onHiddenChanged(hidden);
        if (isUserVisibleHintAdapted()){
            setUserVisibleHint(!hidden);
        }else if (needBaseUt()){
            if (!hidden){
                trackPageEnter();
            }else{
                trackPageLeave();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A visible hint reports an enter only if every ancestor is visible too. Any other case
        // reports a leave when an enter is pending: for example, a visible hint under a hidden
        // parent with mIsEnter set reports a leave.
        if (needBaseUt()) {
            if (isVisibleToUser && isParentFragmentVisibleToUser()) {
                trackPageEnter();
            } else if (mIsEnter) {
                trackPageLeave();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment whose hint says visible and that has a pending enter reports the leave.
        if (needBaseUt() && getUserVisibleHint() && mIsEnter){
            trackPageLeave();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override public void onDestroy() {
        // Runs before super.onDestroy while the activity is still reachable, and only when the
        // static switch leaves unbinding to onDestroy.
        if (getAutoUnbindView() && !sUnbindWhenDestroyView){
            ImageMagician imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
            if (imageMagician != null && getActivity() != null){
                imageMagician.unBindViews(getActivity());
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The onDestroyView side of the same unbinding, used when sUnbindWhenDestroyView is true,
        // so bindings are released with the view rather than with the fragment.
        if (getAutoUnbindView() && sUnbindWhenDestroyView) {
            ImageMagician imageMagician = (ImageMagician)Doraemon.getArtifact("IMAGE");
            if (imageMagician != null && getActivity() != null){
                imageMagician.unBindViews(getActivity());
            }
        }
    }

    public void onDataChangeNotify(){

    }

    public ListView getListView() {
        return null;
    }

    /**
     * Defaults to getListView, so a subclass that overrides only getListView answers here too.
     */
    public AbsListView getAbsListView() {
        return getListView();
    }


    public DingtalkChooseBinder.Operation getOperation(){
        return null;
    }
    /**
     * Stores the binder and at once hands it the subclass's operation; with a null binder the
     * operation is dropped.
     */
    public void setBinder(DingtalkChooseBinder dingtalkChooseBinder){
        mBinder = dingtalkChooseBinder;
        setBinderOperation(getOperation());
    }
    private void setBinderOperation(DingtalkChooseBinder.Operation operation){
        if (mBinder != null){
            mBinder.setOperation(operation);
        }


    }

    /**
     * Subclasses return false to keep image bindings through both onDestroyView and onDestroy.
     */
    public boolean getAutoUnbindView() {
        return true;
    }

    /**
     * A null or empty value turns off all page tracking in this class, because needBaseUt checks
     * it.
     */
    protected String getPageSpmCnt() {
        return null;
    }

    protected Map<String, String> getPageArgs(){
        return null;
    }

    protected String getPageName(){
        return getClass().getSimpleName();
    }

    /**
     * Marks the page entered, then reports the enter with the host intent's extras, updates the
     * spm value and page args, and runs page detection; getActivity() is passed along even when it
     * is null.
     */
    protected void trackPageEnter(){
        mIsEnter = true;
        Bundle bundle = null;
        if (getActivity() != null && getActivity().getIntent() != null){
            bundle = getActivity().getIntent().getExtras();
        }

        DoraemonUT.trackPageEnter(getActivity(), getPageName(), bundle, true);

        DoraemonUT.updatePageSpmCnt(getActivity(), getPageSpmCnt(), getPageArgs());
        UnExpDetect.detectPage(getActivity(), getPageName());
    }

    /**
     * Clears mIsEnter first, then copies a map stored under the "ut-map" extra into the leave
     * parameters. A value of another type is ignored and a copy failure is only logged, so the
     * leave is still reported.
     */
    protected void trackPageLeave(){
        mIsEnter = false;
        Bundle bundle = null;
        if (getActivity() != null && getActivity().getIntent() != null){
            bundle = getActivity().getIntent().getExtras();
        }

        Map<String, String> pageUTMap = new HashMap<String, String>();
        if (bundle != null) {
            Object utArgs = bundle.get("ut-map");
            try {
                if (utArgs instanceof Map) {
                    pageUTMap.putAll((Map) utArgs);
                }
            }catch (Exception e){
                TraceUtils.logTraceError("DingtalkBase", null, StringUtils.join(new String[]{"[DingtalkBaseFragment] trackPageLeave error=", e.getMessage()}));
            }
        }

        DoraemonTools.getInstance().leavePage(getActivity(), getPageName(), pageUTMap);
    }

    private boolean needBaseUt(){
        return !TextUtils.isEmpty(getPageSpmCnt());
    }

    /**
     * Walks up the parent chain: no parent counts as visible, and a parent that is not a
     * DingtalkBaseFragment counts as hidden. Otherwise every ancestor's hint must be true, so a
     * child whose parent is visible but whose grandparent hint is false gets false.
     */
    private boolean isParentFragmentVisibleToUser(){
        DingtalkBaseFragment baseFragment;
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return true;
        }
        if (parentFragment instanceof DingtalkBaseFragment) {
            baseFragment = (DingtalkBaseFragment) parentFragment;
        } else {
            return false;
        }
        if (parentFragment.getUserVisibleHint() && baseFragment.isParentFragmentVisibleToUser()) {
            return true;
        }
        return false;
    }

    protected boolean isUserVisibleHintAdapted() {
        return mUserVisibleHintAdapted;
    }

    public void setUserVisibleHintAdapted(boolean adaption) {
        mUserVisibleHintAdapted = adaption;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Every inflater this fragment hands out is wrapped by AsyncViewPreLoader with the context
        // from getContext.
        return AsyncViewPreLoader.wrapInflater(getContext(), inflater);
    }

    protected abstract int getLayoutId();
}
