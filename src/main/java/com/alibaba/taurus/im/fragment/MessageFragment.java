/*
 * Home conversation-list page that hosts a SessionFragment child in a container. It owns the
 * header widget, the header plugin manager bound to it, and a burn-header manager built from the
 * child fragment and that plugin manager. The plugin manager is created in onCreateView, started
 * and stopped with onStart and onStop, refreshed on resume and whenever the resumed page is shown
 * again, and destroyed in onDestroyView. The burn manager is created in onActivityCreated, after
 * the child fragment is ready. Showing the page also re-clears and reloads the create-group
 * permission when the flavour flag enables that ban.
 */
package com.alibaba.taurus.im.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.session.ModularSessionFragmentImpl;
import com.alibaba.android.dingtalkim.session.SessionGrayUtil;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.preload.ViewPreRenderPool;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularIMInterfaceImpl;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.message.MessageFragmentVisibleMessage;
import com.alibaba.taurus.im.message.OrientationChangedMessage;
import com.alibaba.taurus.im.plugin.BurnHeaderManager;
import com.alibaba.taurus.im.plugin.MessageHeaderPluginManager;
import com.alibaba.taurus.user.interfaze.model.UserPermissionType;
import com.alibaba.taurus.user.interfaze.service.UserSettingsService;

/**
 * IM会话主页
 */
public class MessageFragment extends BaseFragment {

    private LinearLayout rootContainer;
    private HeaderWidget header;
    private HeaderWidget customHeader;

    private SessionFragment sessionFragment;
    private OrientationChangedMessage orientationChangedMessage;

    private MessageHeaderPluginManager headerPluginManager;
    private BurnHeaderManager burnHeaderManager;

    private static final String logTag = "MessageFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Doraemon.sContext means the runtime this page depends on is not set up, so the
        // host activity is closed instead of building the page.
        if (Doraemon.sContext == null) {
            // doraemon未初始化，直接finish
            this.getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view already rendered in the pool under this key skips inflation. In both cases the
        // same view ids are looked up afterwards.
        View ret = ViewPreRenderPool.getInstance().acquire("fragment_message");
        if (ret == null) {
            ret = inflater.inflate(R.layout.fragment_message, container, false);
        } else {
            Log.e(logTag, "use preRender view");
        }

        rootContainer = (LinearLayout) ret.findViewById(R.id.message_root_container);
        // A custom header set before the view existed is applied now, replacing the layout header.
        // The layout header is bound below only when there is no custom header.
        if (customHeader == null) {
            findHeader(ret);
        } else {
            // The layout header is still looked up so that setCustomHeader can remove it from the
            // root before inserting the custom one at index 0. Clearing header afterwards stops
            // the plugin manager from binding to the removed view.
            findHeader(ret);
            setCustomHeader(customHeader);
            header = null;
        }

        headerPluginManager = new MessageHeaderPluginManager(getContext(), getPageName());
        if (header != null) {
            headerPluginManager.bindHeader(header);
        }
        return ret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSessionFragment();
        // This must run after initSessionFragment so it receives the live child fragment. It also
        // relies on onCreateView having already created headerPluginManager.
        burnHeaderManager = new BurnHeaderManager(sessionFragment, headerPluginManager);
        applyCreateGroupBan();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationChangedMessage == null) {
            orientationChangedMessage = new OrientationChangedMessage();
        }
        // Other modules learn of the orientation change through the bundle platform message bus.
        BundlePlatform.sendMessage(new OrientationChangedMessage());
    }

    private void initSessionFragment() {
        // After recreation, the child fragment manager may already have restored the previous
        // SessionFragment. Reusing it avoids adding a second copy to the container.
        Object existing = getChildFragmentManager().findFragmentById(R.id.id_fragment_message_container);
        sessionFragment = existing instanceof SessionFragment ? (SessionFragment) existing : createSessionFragment();
        ModularIMInterfaceImpl interfaceImpl = (ModularIMInterfaceImpl) IMInterface.getInterfaceImpl();
        // The conversation filter and the gray-util registration are applied to reused and new
        // fragments alike.
        sessionFragment.setConversationFilter(interfaceImpl.mBurnChatMergeFilter);
        SessionGrayUtil.setFragmentClass(sessionFragment);
        if (sessionFragment != existing) {
            // Only a newly created fragment is added. commitAllowingStateLoss lets the add go
            // through even after state has been saved; the trade-off is that the transaction is
            // not part of any restored state.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.id_fragment_message_container, sessionFragment)
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (headerPluginManager != null) {
            headerPluginManager.refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart, onStop, onHiddenChanged and onDestroyView use the managers without null checks,
        // so they depend on onCreateView and onActivityCreated having run first.
        headerPluginManager.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when the fragment is shown or hidden inside the same activity.
        // Only a resumed page that becomes visible announces itself and refreshes the headers,
        // burn permission and create-group ban.
        if (isResumed() && !hidden) {
            BundlePlatform.sendMessage(new MessageFragmentVisibleMessage());
            headerPluginManager.refresh();
            burnHeaderManager.updateBurnPermission();
            applyCreateGroupBan();
        }
    }



    private SessionFragment createSessionFragment() {
        Bundle bundle = new Bundle();
        // The child is told to use a default header with height 0 and to act as the home session
        // list.
        bundle.putBoolean("need_default_header", true);
        bundle.putInt("default_header_height", 0);
        bundle.putBoolean("is_home_session", true);
        SessionFragment fragment = new ModularSessionFragmentImpl();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void findHeader(View ret) {
        header = (HeaderWidget) ret.findViewById(R.id.message_header);
    }

    /**
     * This can be called before or after the view exists. Before, it only stores the header so
     * onCreateView can insert it later. After, it removes the current layout header, detaches the
     * custom header from any previous parent (a view can have only one parent) and inserts it at
     * position 0. A null argument is ignored.
     */
    public void setCustomHeader(HeaderWidget customHeader) {
        if (customHeader != null) {
            this.customHeader = customHeader;
            if (rootContainer != null) {
                rootContainer.removeView(this.header);
                if (customHeader.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customHeader.getParent()).removeView(customHeader);
                }
                rootContainer.addView(customHeader, 0);
            }
        }
    }


    @Override
    public String getPageName() {
        // The page name is set lazily when not already given. It also serves as the page name
        // passed to the header plugin manager.
        if (mPageName == null) {
            mPageName = "Chat_List";
        }
        return mPageName;
    }

    @Override
    public void onStop() {
        super.onStop();
        headerPluginManager.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The burn manager is released before the plugin manager it was built with.
        burnHeaderManager.release();
        headerPluginManager.destroy();
    }

    // 刷新消息列表
    public void refreshSession() {
        if (sessionFragment != null) {
            // Refreshing means asking the child to loadMore. Before the child exists, this does
            // nothing.
            sessionFragment.loadMore();
        }
    }


    private void applyCreateGroupBan() {
        UserSettingsService service = BundlePlatform.getService(UserSettingsService.class);
        if (service == null) {
            return;
        }
        // This flavour-level flag defaults to false, and then the method returns without touching
        // permissions. A missing settings service also returns early.
        boolean banThirdOrg = FlavorConfigUtils.getBooleanOr(R.string.enable_ban_create_group_chat, false);
        if (!banThirdOrg) {
            return;
        }
        // The cached create-group permission is cleared first, and then permissions are reloaded
        // with a null argument.
        service.clearPermission(UserPermissionType.PERMISSION_CREATE_GROUP);
        service.loadPermissions(null);
    }
}
