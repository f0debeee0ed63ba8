/*
 * Hooks layout inflation so that views carrying a bind attribute in the custom XML namespace are
 * replaced by a matching $$Replace class and shown or hidden by config. The factory resolves the
 * class name and builds the replacement through its (Context, AttributeSet) constructor. It sets
 * forceGone from isConfigEnabled and registers a SlotManager listener that repeats that check on
 * every slot change. The config id and the listener are kept in view tags. attachView uses them to
 * rebind a view to another id, and detachView uses them to unregister and reset it. Views without
 * a bind id, or without a usable replacement class, are left to normal inflation.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.DefaultValueUtils;
import com.alibaba.dingtalk.dingtalkframework.api.slot.OnSlotChangedListener;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotManager;
import com.alibaba.dingtalk.dingtalkframework.api.view.ViewManager;
import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.HashSet;

public class ViewManagerImpl extends ViewManager {

    /**
     * These are tag keys for the bound config id and its listener. They must stay distinct from
     * each other and from any other tag key used on these views.
     */
    private static final int listenerTagKey = 0x3fffffff;
    private static final int configIdTagKey = 0x3fffffff - 1;
    /**
     * Short tag names in this set resolve to android.view, and names in widgetClassNames resolve
     * to android.widget. Any other name is used as written, so it must be fully qualified.
     */
    private static final HashSet<String> viewRootNames = new HashSet<>();
    private static final HashSet<String> widgetClassNames = new HashSet<>();
    static {
        viewRootNames.add("View");

        widgetClassNames.add("AbsoluteLayout");
        widgetClassNames.add("ActionMenuView");
        widgetClassNames.add("AdapterViewFlipper");
        widgetClassNames.add("AnalogClock");
        widgetClassNames.add("AutoCompleteTextView");
        widgetClassNames.add("Button");
        widgetClassNames.add("CalendarView");
        widgetClassNames.add("CheckBox");
        widgetClassNames.add("CheckedTextView");
        widgetClassNames.add("Chronometer");
        widgetClassNames.add("DatePicker");
        widgetClassNames.add("DialerFilter");
        widgetClassNames.add("DigitalClock");
        widgetClassNames.add("EditText");
        widgetClassNames.add("ExpandableListView");
        widgetClassNames.add("FrameLayout");
        widgetClassNames.add("Gallery");
        widgetClassNames.add("GridLayout");
        widgetClassNames.add("GridView");
        widgetClassNames.add("HorizontalScrollView");
        widgetClassNames.add("ImageButton");
        widgetClassNames.add("ImageSwitcher");
        widgetClassNames.add("ImageView");
        widgetClassNames.add("LinearLayout");
        widgetClassNames.add("ListView");
        widgetClassNames.add("MediaController");
        widgetClassNames.add("MultiAutoCompleteTextView");
        widgetClassNames.add("NumberPicker");
        widgetClassNames.add("ProgressBar");
        widgetClassNames.add("QuickContactBadge");
        widgetClassNames.add("RadioButton");
        widgetClassNames.add("RadioGroup");
        widgetClassNames.add("RatingBar");
        widgetClassNames.add("RelativeLayout");
        widgetClassNames.add("ScrollView");
        widgetClassNames.add("SearchView");
        widgetClassNames.add("SeekBar");
        widgetClassNames.add("SlidingDrawer");
        widgetClassNames.add("Space");
        widgetClassNames.add("Spinner");
        widgetClassNames.add("StackView");
        widgetClassNames.add("Switch");
        widgetClassNames.add("TabHost");
        widgetClassNames.add("TableLayout");
        widgetClassNames.add("TableRow");
        widgetClassNames.add("TabWidget");
        widgetClassNames.add("TextClock");
        widgetClassNames.add("TextSwitcher");
        widgetClassNames.add("TextView");
        widgetClassNames.add("TimePicker");
        widgetClassNames.add("ToggleButton");
        widgetClassNames.add("Toolbar");
        widgetClassNames.add("TwoLineListItem");
        widgetClassNames.add("VideoView");
        widgetClassNames.add("ViewAnimator");
        widgetClassNames.add("ViewFlipper");
        widgetClassNames.add("ViewSwitcher");
        widgetClassNames.add("ZoomButton");
        widgetClassNames.add("ZoomControls");
    }

    @Override
    public LayoutInflater.Factory2 getFactory() {
        return new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // The parent is not used, so both Factory2 entry points behave the same.
                return onCreateView(name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                if (TextUtils.isEmpty(name) || context == null || attrs == null) {
                    // Returning null lets LayoutInflater create the view by its normal rules.
                    return null;
                }
                // The attribute value is the config id. Tags without it are not replaced.
                String configId = attrs.getAttributeValue("http://android.dingtalk.com/", "bind");
                if (TextUtils.isEmpty(configId)) {
                    return null;
                }
                View view = createReplaceView(name, context, attrs);
                // A non-null view that is not a ReplaceView is returned as is, with no binding and
                // no listener.
                if (view instanceof ReplaceView) {
                    ((ReplaceView)view).setForceGone(!isConfigEnabled(context, configId));
                    // Re-evaluates this view's visibility on each slot change. The listener holds
                    // the view, context and id until detachView removes it.
                    final OnSlotChangedListener listener = new OnSlotChangedListener() {
                        @Override
                        public void onSlotChanged() {
                            ((ReplaceView)view).setForceGone(!isConfigEnabled(context, configId));
                        }
                    };
                    view.setTag(configIdTagKey, configId);
                    view.setTag(listenerTagKey, listener);
                    // The tags are set before registering, so detachView can always find the
                    // listener to remove.
                    SlotManager.getInstance().addChangeListener(listener);
                }
                return view;
            }
        };
    }

    private boolean isConfigEnabled(Context context, String configId) {
        if (TextUtils.isEmpty(configId)) {
            // Any missing piece counts as disabled, so a bound view stays hidden unless the config
            // explicitly marks it visible.
            return false;
        }
        // The inflating Context itself must implement RawConfigHolder, since no unwrapping is
        // done.
        if (!(context instanceof RawConfigHolder)) {
            return false;
        }
        RawConfig rawConfig = ((RawConfigHolder) context).getRawConfig();
        if (rawConfig == null) {
            return false;
        }
        // Looks up configId in the context's raw config as a VirtualView, using the condition
        // commander that SlotUtils gives for this context.
        VirtualView virtualBubbleConfig = SlotUtils.getPluginValue(rawConfig, configId, SlotUtils.getConditionCommander(context), "view", VirtualView.class, false);
        return virtualBubbleConfig != null && DefaultValueUtils.orDefault(virtualBubbleConfig.getVisible(), false);
    }

    private View createReplaceView(String name, Context context, AttributeSet attrs) {
        String className;
        if (viewRootNames.contains(name)) {
            // For example, View becomes android.view.View$$Replace, TextView becomes
            // android.widget.TextView$$Replace, and a.b.Foo becomes a.b.Foo$$Replace.
            className = "android.view." + name + "$$Replace";
        } else if (widgetClassNames.contains(name)) {
            className = "android.widget." + name + "$$Replace";
        } else {
            className = name + "$$Replace";
        }
        try {
            // Any failure falls through to null, whether the class is missing, it has no (Context,
            // AttributeSet) constructor, or the constructor throws.
            return (View) Class.forName(className).getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (Throwable t) {
            // no replacement class available for this view
        }
        return null;
    }

    @Override
    public void attachView(final Context context, final View view, final String configId) {
        if (view instanceof ReplaceView) {
            Object tag = view.getTag(configIdTagKey);
            // When the same id is already bound this returns early, so a second listener is not
            // registered. A null configId never matches here, because only a String tag counts.
            if (tag instanceof String && TextUtils.equals((String) tag, configId)) {
                return;
            }
            // Removes the old listener and clears forceGone before the new id is bound.
            detachView(view);
            ((ReplaceView)view).setForceGone(!isConfigEnabled(context, configId));
            final OnSlotChangedListener listener = new OnSlotChangedListener() {
                @Override
                public void onSlotChanged() {
                    ((ReplaceView)view).setForceGone(!isConfigEnabled(context, configId));
                }
            };
            view.setTag(configIdTagKey, configId);
            view.setTag(listenerTagKey, listener);
            SlotManager.getInstance().addChangeListener(listener);
        }
    }

    @Override
    public void detachView(View view) {
        if (view instanceof ReplaceView) {
            ((ReplaceView)view).setForceGone(false);
            view.setTag(configIdTagKey, null);
            Object tag = view.getTag(listenerTagKey);
            if (tag instanceof OnSlotChangedListener) {
                // Unregistering drops SlotManager's reference to the listener, which holds the
                // view and its context.
                SlotManager.getInstance().removeChangeListener((OnSlotChangedListener) tag);
                view.setTag(listenerTagKey, null);
            }
        }
    }

    @Override
    public boolean registerVirtualView(VirtualView virtualView) {
        // Reports the virtual view's visible flag, treated as false when it is absent. Nothing is
        // registered or stored.
        return virtualView != null && DefaultValueUtils.orDefault(virtualView.getVisible(), false);
    }
}
