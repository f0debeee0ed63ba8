/*
 * Hosts one Flutter page inside a native activity, with a native toolbar configured per page.
 * onCreate reads the page name, query and unique id from the intent, then either reuses a page
 * config restored from saved state or fetches one asynchronously. The config, or a default one if
 * the fetch fails, drives applyPageConfig: it sets the layout, styles the toolbar and status bar,
 * builds the right-hand nav bar actions and attaches the FlutterFragment. Later config changes
 * arrive as local broadcasts and only restyle the toolbar. The pageConfig field is shared by the
 * lifecycle overrides that decide root layout, system-window fitting and orientation.
 */
package com.alibaba.dingtalk.flutterimpl.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.flutterimpl.R;
import com.alibaba.dingtalk.flutterimpl.container.config.DTPageOrientation;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigCache;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigFetcher;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageNavBarActionObject;
import com.alibaba.dingtalk.flutterimpl.container.config.PageConfigFetchSource;
import com.alibaba.dingtalk.flutterimpl.engine.FlutterEngineManager;
import com.alibaba.dingtalk.flutterimpl.multiengine.factory.DTUniqueIdFactory;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MultiEngineMethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.router.DTFlutterRouter;
import com.alibaba.dingtalk.flutterimpl.util.ActivityTransitionUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterGrayUtil;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.CommonUtils;

import io.flutter.embedding.android.FlutterFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTFlutterActivity extends DingtalkBaseActivity {

    /**
     * Local broadcast action this activity listens for while alive; on receipt it reloads the
     * page's config from FlutterPageConfigCache and reapplies only the toolbar part.
     */
    public static final String pageConfigChangeAction = "key_action_flutter_page_config_change";

    private static final String bundleKeyPageConfig = "bundle_key_flutter_page_config";
    private static final String rootContainerTag = "tag_flutter_container_root";
    private BroadcastReceiver configReceiver;
    private String pageName;
    private Map<String, Object> query;
    private String uniqueId;
    private boolean fadeIn;
    private int transitionPointX;
    private int transitionPointY;
    /**
     * Cached by applyToolbarConfig and reused by addNavBarActions as the parent for action views,
     * so it must be looked up before actions are added.
     */
    private FrameLayout toolbarContainer;

    private static final String iconFontPrefix = "&#x";
    /**
     * Width and height in dp of each image or icon-font action, converted to pixels per call.
     */
    private static final int navBarIconSize = 34;
    private static final int navBarItemSpacing = 5;

    private FlutterPageConfigObject pageConfig;
    private FlutterFragment flutterFragment;
    /**
     * Action views added to the toolbar by the last addNavBarActions call, kept so the next call
     * can remove them before adding new ones.
     */
    private final List<View> navBarActionViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation the engine is set up again before super.onCreate, which restores saved
        // fragments such as the FlutterFragment.
        if (savedInstanceState != null) {
            FlutterTraceUtil.trace(StringUtils.concat(new String[]{"engine retry init, current page: ", savedInstanceState.getString("f_page")}));
            FlutterEngineManager.getInstance().init(false, null);
        }
        super.onCreate(savedInstanceState);

        parseIntent(getIntent());
        if (savedInstanceState != null) {
            // A config restored from state takes priority over fetching, so a recreated page shows
            // at once with its earlier config.
            pageConfig = (FlutterPageConfigObject) savedInstanceState.getSerializable(bundleKeyPageConfig);
        }

        // If the activity is already invalid, no receiver is registered and no config is fetched.
        if (!AndTools.isActivityValid(this)) {
            return;
        }

        registerConfigReceiver();
        if (pageConfig != null) {
            applyPageConfig(pageConfig);
        } else {
            if (FlutterGrayUtil.isMultiEngineEnabled()) {
                // A unique id that the factory recognises as an engine id picks that engine; any
                // other id falls back to the shared default engine.
                String engineId = DTUniqueIdFactory.getInstance().isUniqueEngineId(uniqueId) ? uniqueId : "flutter_boost_default_engine";
                FlutterPageConfigFetcher.fetchEnginePageConfigFrom(engineId, PageConfigFetchSource.FETCH_FROM_ACTIVITY_PAGE_CREATE, pageName, true,
                        new FlutterPageConfigFetcher.PageConfigFetchCallback() {
                            @Override
                            public void onFetched(FlutterPageConfigObject flutterPageConfig) {
                                dismissLoadingDialog();
                                pageConfig = flutterPageConfig;
                                applyPageConfig(pageConfig);
                            }

                            @Override
                            public void onFetchFailed(String code, String info) {
                                dismissLoadingDialog();
                                FlutterTraceUtil.trace(StringUtils.concat(new String[]{"code: ", code, " , msg: ", info}));
                                // The default config is applied but not stored in pageConfig, so
                                // overrides that read the field keep seeing null after a failed
                                // fetch.
                                FlutterPageConfigObject defaultConfig = FlutterPageConfigObject.getDefaultConfig();
                                applyPageConfig(defaultConfig);
                            }
                        });
            } else {
                FlutterPageConfigFetcher.fetchPageConfig(PageConfigFetchSource.FETCH_FROM_ACTIVITY_PAGE_CREATE, pageName, true, new FlutterPageConfigFetcher.PageConfigFetchCallback() {
                    @Override
                    public void onFetched(FlutterPageConfigObject flutterPageConfig) {
                        dismissLoadingDialog();
                        pageConfig = flutterPageConfig;
                        applyPageConfig(pageConfig);
                    }

                    @Override
                    public void onFetchFailed(String code, String info) {
                        dismissLoadingDialog();
                        FlutterTraceUtil.trace(StringUtils.concat(new String[]{"code: ", code, " , msg: ", info}));
                        FlutterPageConfigObject defaultConfig = FlutterPageConfigObject.getDefaultConfig();
                        applyPageConfig(defaultConfig);
                    }
                });
            }
        }
    }

    /**
     * Called once per successful or failed fetch, or at once with a restored config; each call
     * resets the content view before the toolbar is styled and the fragment is attached.
     */
    private void applyPageConfig(final FlutterPageConfigObject pageConfig) {
        setContentView(R.layout.activity_layout_flutter);
        applyToolbarConfig(pageConfig);
        addFlutterFragment();
        if (fadeIn) {
            ActivityTransitionUtil.showWithCircularReveal(this, transitionPointX, transitionPointY);
        }
    }

    private void addFlutterFragment() {
        // After recreation the fragment manager already holds the restored fragment under this
        // tag, so it is reused instead of adding a second one.
        if (getSupportFragmentManager().findFragmentByTag(rootContainerTag) instanceof FlutterFragment) {
            flutterFragment = (FlutterFragment) getSupportFragmentManager().findFragmentByTag(rootContainerTag);
            return;
        }
        flutterFragment = DTFlutterRouter.createFragment(pageName, query, uniqueId, DTUniqueIdFactory.getInstance().isUniqueEngineId(uniqueId));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.flutter_container_root, flutterFragment, rootContainerTag);
        transaction.show(flutterFragment);
        // Allowing state loss lets the commit run even if the fetch callback arrives after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    private void registerConfigReceiver() {
        configReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The field is overwritten even when the cache has nothing, leaving pageConfig
                // null; applyToolbarConfig then does nothing.
                pageConfig = FlutterPageConfigCache.getConfig(pageName);
                if (pageConfig == null) {
                    FlutterTraceUtil.trace("DTFlutter", "update PageConfig mFlutterPageConfigObject is null");
                } else {
                    FlutterTraceUtil.trace("DTFlutter", "update PageConfig mFlutterPageConfigObject is not null: " + pageConfig.toString());
                }
                applyToolbarConfig(pageConfig);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(pageConfigChangeAction);
        LocalBroadcastManager.getInstance(this).registerReceiver(configReceiver, filter);
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        pageName = intent.getStringExtra("f_page");
        // Unchecked cast: the extra is assumed to be a Map of String keys.
        query = (Map<String, Object>) intent.getSerializableExtra("f_query");
        uniqueId = intent.getStringExtra("f_unique_id");

        fadeIn = intent.getBooleanExtra("ext_fade_in", false);
        // With fadeIn set, the query must hold transition_point_x and transition_point_y as
        // decimal integer strings; parseInt throws on a missing or non-numeric value, e.g. "120"
        // and "640" give the reveal centre (120, 640).
        if (fadeIn && query != null) {
            String strPointX = (String) query.get("transition_point_x");
            String strPointY = (String) query.get("transition_point_y");
            transitionPointX = Integer.parseInt(strPointX);
            transitionPointY = Integer.parseInt(strPointY);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are refreshed; the fragment and config already shown are not reloaded.
        parseIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fields are saved even when no config has been stored in the field. The transition
        // points are not saved; they are parsed again from the query on restore.
        if (outState == null) {
            return;
        }
        outState.putString("f_page", pageName);
        outState.putSerializable("f_query", (Serializable) query);
        outState.putString("f_unique_id", uniqueId);
        outState.putBoolean("ext_fade_in", fadeIn);
        outState.putSerializable(bundleKeyPageConfig, pageConfig);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these saved values replace the ones parseIntent read from the
        // intent.
        pageName = savedInstanceState.getString("f_page");
        query = (Map<String, Object>) savedInstanceState.getSerializable("f_query");
        uniqueId = savedInstanceState.getString("f_unique_id");
        fadeIn = savedInstanceState.getBoolean("ext_fade_in", false);
        pageConfig = (FlutterPageConfigObject) savedInstanceState.getSerializable(bundleKeyPageConfig);

        // Transition points are not in the bundle, so they are parsed again from the restored
        // query under the same rules as parseIntent.
        if (fadeIn && query != null) {
            String strPointX = (String) query.get("transition_point_x");
            String strPointY = (String) query.get("transition_point_y");
            transitionPointX = Integer.parseInt(strPointX);
            transitionPointY = Integer.parseInt(strPointY);
        }
    }

    /**
     * A fade-in page closes with the reverse circular reveal from the same point it opened from;
     * otherwise it simply finishes.
     */
    public void exitPage() {
        if (fadeIn) {
            ActivityTransitionUtil.hideWithCircularReveal(this, transitionPointX, transitionPointY);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (fadeIn) {
            exitPage();
        } else {
            super.onBackPressed();
        }
        // The fragment call happens after either back path, whenever a fragment has been attached.
        if (null != flutterFragment) {
            flutterFragment.t_();
        }
    }

    /**
     * Does nothing on a null config, which covers a broadcast that found nothing in the cache.
     */
    private void applyToolbarConfig(final FlutterPageConfigObject pageConfig) {
        if (pageConfig != null) {
            toolbarContainer = findViewById(getToolbarContainerId());
            if (pageConfig.navigationBarHidden) {
                if (toolbarContainer != null) {
                    toolbarContainer.setVisibility(View.GONE);
                }
                // With the bar hidden the page draws under the status bar; the toolbar container's
                // top margin is then pushed down by the status-bar height.
                updateSystemUiVisibility();
                int statusHeight = getStatusBarHeight();
                if (isImmersiveStatusBarInitSuccess() && toolbarContainer != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                    compatFixSystemWindows();
                    FrameLayout.MarginLayoutParams layoutParams = (FrameLayout.MarginLayoutParams) toolbarContainer.getLayoutParams();
                    // The height is added to the current margin, so each hidden-bar call,
                    // including each broadcast, adds another status-bar height: for 24px, 0
                    // becomes 24, then 48.
                    layoutParams.topMargin += statusHeight;
                    toolbarContainer.setLayoutParams(layoutParams);
                }
            } else {
                if (toolbarContainer != null) {
                    toolbarContainer.setVisibility(View.VISIBLE);
                }
                // The visible branch shows the immersive placeholder but does not undo the margin
                // added in the hidden branch.
                View barPlaceholder = findViewById(getImmersiveStatusBarPlaceholderId());
                if (barPlaceholder != null) {
                    barPlaceholder.setVisibility(View.VISIBLE);
                }
            }
            setTitle(pageConfig.title);
            applyStatusBarStyle(pageConfig.statusBarStyle);
            // Runs after the visibility change above, because addNavBarActions only adds views to
            // a visible toolbar.
            addNavBarActions(pageConfig.navigationBarRightActions);
        }
    }

    @Override
    public int getRootContentViewLayoutRes() {
        if (pageConfig != null && pageConfig.navigationBarHidden) {
            // A hidden navigation bar asks for 0 in place of the base root layout, which holds
            // only when pageConfig is already set when the base class asks.
            return 0;
        }
        return super.getRootContentViewLayoutRes();
    }

    private void applyStatusBarStyle(String statusBarStyle) {
        boolean isDarkStatusBar;
        // Only the exact strings "dark" and "light" are honoured; null or any other value follows
        // the app's dark-mode setting.
        if ("dark".equals(statusBarStyle)) {
            isDarkStatusBar = true;
        } else if ("light".equals(statusBarStyle)) {
            isDarkStatusBar = false;
        } else {
            isDarkStatusBar = ThemeHelper.isDarkMode();
        }
        // A dark style gives an opaque black background with the light-content flag false; a light
        // style gives opaque white with it true.
        int bkgColor = isDarkStatusBar ? 0xFF000000 : 0xFFffffff;
        setImmersiveStatusBarBackgroundColor(bkgColor, !isDarkStatusBar);
    }

    @Override
    public void compatFixSystemWindows() {
        // With the bar hidden, content is allowed to draw behind the system bars instead of being
        // padded below them.
        if (pageConfig != null && pageConfig.navigationBarHidden) {
            View view = findViewById(getContentId());
            if (view != null) {
                view.setFitsSystemWindows(false);
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).setClipToPadding(false);
                }
            }
        } else {
            super.compatFixSystemWindows();
        }
    }

    private void addNavBarActions(final List<FlutterPageNavBarActionObject> actions) {
        // Earlier action views are detached first, so reapplying a config replaces the actions
        // rather than stacking them.
        for (View oldView : navBarActionViews) {
            if (oldView.getParent() instanceof ViewGroup) {
                ((ViewGroup) oldView.getParent()).removeView(oldView);
            }
        }
        navBarActionViews.clear();
        if (CollectionUtils.isEmpty(actions)) {
            return;
        }
        View toolbar = toolbarContainer;
        // Actions are built only when the toolbar exists and is visible; a hidden bar shows none
        // even if actions are listed.
        if (toolbar != null && toolbar.getVisibility() == View.VISIBLE) {
            int iconAndFontColor = ContextUtils.getColor(R.color.ui_common_level1_base_color);
            int iconSize = AndTools.dp2px(this, navBarIconSize);
            int itemSpacing = AndTools.dp2px(this, navBarItemSpacing);
            // Items are placed from the right edge leftwards: each one's rightMargin is the
            // running total of earlier items' widths plus the first spacing.
            int marginRight = itemSpacing;

            ImageMagician magician = null;
            for (final FlutterPageNavBarActionObject action : actions) {
                if (action == null || action.isInvalid()) {
                    continue;
                }
                View actionView = null;
                float widthIncrement;
                int toolbarItemWidth = iconSize;
                switch (action.type) {
                    case text:
                        TextView textView = createTextView(action.content, iconAndFontColor, itemSpacing);
                        TextPaint textPaint = new TextPaint();
                        textPaint.setTextSize(textView.getTextSize());
                        float textWidth = textPaint.measureText(String.valueOf(textView.getText())) + itemSpacing * 2;
                        actionView = textView;
                        // Text items wrap their content, so their width is estimated by measuring
                        // the text at the view's text size plus both side paddings: 60px of text
                        // with 15px spacing adds 90px.
                        toolbarItemWidth = -2;
                        widthIncrement = textWidth;
                        break;
                    case image:
                        widthIncrement = iconSize;
                        ImageView imageView = createImageView(itemSpacing);
                        actionView = imageView;
                        if (null == magician) {
                            // The image loader is looked up at most once per call and only if an
                            // image action is present.
                            magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                        }
                        magician.setImageDrawable(imageView, action.content, null);
                        break;
                    case iconFont:
                        try {
                            widthIncrement = iconSize;
                            // content holds the code point in decimal, and it is written as a hex
                            // HTML entity. For example "59000" becomes "e678", giving "&#xe678",
                            // which Html.fromHtml turns into the single glyph character.
                            String decimal = Long.toHexString(Long.parseLong(action.content));
                            String decimalString = CommonUtils.getAppendString(iconFontPrefix, decimal);
                            CharSequence htmlText = Html.fromHtml(decimalString);

                            DtIconFontTextView iconFontTextView = createIconFontView(htmlText.toString(), iconAndFontColor, itemSpacing);
                            actionView = iconFontTextView;
                        } catch (Exception e) {
                            widthIncrement = iconSize;
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Types without a case also produce no view and do not advance the margin.
                        widthIncrement = iconSize;
                        break;
                }

                if (null != actionView) {
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> params = new HashMap<>();
                            // Taps are sent to Flutter with only the action's id; the channel used
                            // follows the same engine choice as the config fetch in onCreate.
                            params.put("id", action.id);

                            if (FlutterGrayUtil.isMultiEngineEnabled()) {
                                String engineId = DTUniqueIdFactory.getInstance().isUniqueEngineId(uniqueId) ? uniqueId : "flutter_boost_default_engine";
                                MultiEngineMethodChannelManager.getInstance().dispatchEvent(engineId, "navibar_rightItem_ontap", params);
                            } else {
                                MethodChannelManager.getInstance().dispatchEvent("navibar_rightItem_ontap", params);
                            }
                        }
                    });

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(toolbarItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.END;
                    layoutParams.rightMargin = marginRight;
                    toolbarContainer.addView(actionView, layoutParams);
                    navBarActionViews.add(actionView);
                    // The float increment is added to an int, so the fractional part is dropped:
                    // rightMargin 15 plus 90.6 gives 105.
                    marginRight += widthIncrement;
                }
            }
        }
    }

    /**
     * Horizontal padding matches the item spacing so the icon sits inside its slot with a gap on
     * each side.
     */
    private ImageView createImageView(final int padding) {
        ImageView imageView = new ImageView(DTFlutterActivity.this);
        imageView.setPadding(padding, 0, padding, 0);
        return imageView;
    }

    private TextView createTextView(String text, int color, final int padding) {
        TextView textView = new TextView(this);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(color);
        // Text actions use the dp17 dimension, in pixels, which is also the size used when
        // measuring their width.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ContextUtils.getDimension(R.dimen.dp17));
        return textView;
    }

    private DtIconFontTextView createIconFontView(String text, int color, final int padding) {
        DtIconFontTextView fontIconTextView = new DtIconFontTextView(this);
        fontIconTextView.setPadding(padding, 0, padding, 0);
        fontIconTextView.setGravity(Gravity.CENTER);
        fontIconTextView.setText(text);
        fontIconTextView.setTextColor(color);
        // Icon-font glyphs use the larger dp24 dimension, but their slot width stays the fixed
        // icon size.
        fontIconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ContextUtils.getDimension(R.dimen.dp24));
        return fontIconTextView;
    }

    @Override
    public boolean isFixedOrientation() {
        if (pageConfig != null && pageConfig.orientation != null) {
            // landscapeLeft, landscapeRight and portrait fix the orientation; any other non-null
            // value returns false without asking the base class.
            return DTPageOrientation.landscapeLeft.equals(pageConfig.orientation)
                    || DTPageOrientation.landscapeRight.equals(pageConfig.orientation)
                    || DTPageOrientation.portrait.equals(pageConfig.orientation);
        }
        // With no config, or a config without orientation, the base class decides.
        return super.isFixedOrientation();
    }

    @Override
    public boolean hasToolbarDivide() {
        // No divider line is drawn under this activity's toolbar.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate so the receiver stops touching this activity's
        // views after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(configReceiver);
    }
}
