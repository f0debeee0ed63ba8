/*
 * Runs a one-time, step-by-step guide that highlights views and shows a tip popup beside each one.
 * Callers register steps with a position, a view to highlight and either text or a ready tip view.
 * startGuide then sorts the steps by position and shows the first. Each text step's button
 * dismisses the current popup and highlight and shows the next step. The last step's button saves
 * a shown flag in the guide SharedPreferences and clears all state. The singleton keeps the steps,
 * current index, popup and highlight between calls, so only one guide runs at a time.
 */
package com.alibaba.taurus.contactselect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;

public class GuideMan {

    public static final String PREFERENCES_NAME = "guide";
    public static final String DEFAULT_GUIDE_KEY = "default_guide";

    /**
     * Loaded on first use by either setGuideShown or isGuideShown, then reused.
     */
    private SharedPreferences preferences;

    /**
     * Key the shown flag is saved under. addTextStep and addViewStep also check this key, while
     * startGuide checks the key it is given.
     */
    private String currentGuideKey = DEFAULT_GUIDE_KEY;
    private Guide guide;
    private TaurusPopup popup;

    /**
     * Index of the step on screen; it is advanced only by the next button and set back to 0 by
     * reset.
     */
    private int stepIndex = 0;

    private LinkedList<StepView> steps = new LinkedList<>();

    private GuideMan() {

    }

    public static GuideMan getInstance() {
        return Holder.INSTANCE;
    }

    public void setGuideShown(Context context, boolean shown) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(currentGuideKey, shown);
        edit.apply();
    }

    public boolean isGuideShown(String key) {
        if (preferences == null) {
            preferences = DinggovAppContext.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, false);
    }

    /**
     * Does nothing once the guide is marked shown. A step at an existing position is replaced
     * rather than duplicated, e.g. adding positions 2, 5, 2 leaves two steps, with the second 2 in
     * the first one's slot.
     */
    public void addTextStep(int position, View highlightView, String title, String content, String nextText) {
        if (isGuideShown(currentGuideKey)) {
            return;
        }
        boolean replace = false;
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).position == position) {
                steps.set(i, new StepView(position, highlightView, title, content, nextText));
                replace = true;
            }
        }
        if (replace == false) {
            steps.add(new StepView(position, highlightView, title, content, nextText));
        }
    }

    /**
     * Unlike addTextStep, this always appends, so two view steps may share a position. The tip
     * view is shown as given and gets no click handler here, so advancing past it is up to the
     * caller.
     */
    public void addViewStep(int position, View highlightView, View tip) {
        if (isGuideShown(currentGuideKey)) {
            return;
        }
        steps.add(new StepView(position, highlightView, tip));
    }

    /**
     * A null context or a key already marked shown skips the guide. Otherwise steps are sorted
     * ascending by position, e.g. steps registered as 3, 1, 2 show as 1, 2, 3.
     */
    public void startGuide(Context activity, String key) {
        if (activity == null || isGuideShown(key)) {
            return;
        }
        Collections.sort(steps, (o1, o2) -> o1.position - o2.position);
        showStep(activity, 0);
    }

    /**
     * Indexes past the end are ignored. Text steps get a button that shows the next step, except
     * the last step, whose button ends the guide. Because both refs are weak, a view that has been
     * collected makes that part show nothing.
     */
    public void showStep(Context activity, int position) {
        if (position >= steps.size()) {
            return;
        }
        StepView step = steps.get(position);
        View tip;
        if (step.tipRef != null) {
            tip = step.tipRef.get();
        } else {
            if (position == steps.size() - 1) {
                tip = createFinalStepView(activity, step.title, step.content, step.nextText);
            } else {
                tip = createNextStepView(activity, step.title, step.content, step.nextText);
            }
        }
        if (step.highlightRef != null) {
            View target = step.highlightRef.get();
            showHighlight(activity, target);
            showPopup(activity, target, tip);
        }
    }

    /**
     * The context must be an Activity, since it is cast before showing. An OutOfMemoryError while
     * showing is logged and not rethrown.
     */
    private void showHighlight(Context activity, View target) {
        if (target == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.a(target)
                .a(150)
                .c(20)
                .h(30)
                .c(false)
                .a(false);
        guide = builder.a();
        try {
            guide.a((Activity) activity);
        } catch (OutOfMemoryError e) {
            GDLogUtil.error("ContactSelect", "GuideMan", "OutOfMemoryError");
        }
    }

    private void showPopup(Context activity, View target, View tip) {
        if (target == null || tip == null) {
            return;
        }
        // The popup is three fifths of the screen width, e.g. 648 px on a 1080 px screen, and its
        // height wraps the tip.
        final int screenWidth = AndroidUtil.getScreenWidth();
        popup = new TaurusPopup(activity, screenWidth * 3 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentView(tip)
                .setCornerRadius(20)
                .setFocusAndOutsideEnable(true).setBackgroundColor(Color.WHITE)
                .setArrowSize(AndroidUtil.dpToPx(activity, 18), AndroidUtil.dpToPx(activity, 10))
                .setVerticalGravity(3)
                .setHorizontalGravity(1)
                .setOffsetX(AndroidUtil.dpToPx(activity, 8))
                .setOffsetY(AndroidUtil.dpToPx(activity, 8))
                .setBackgroundDimEnable(false)
                .showAtAnchorView(target);
    }

    private View createNextStepView(Context activity, String title, String content, String actionText) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View tip = inflater.inflate(R.layout.view_contact_select_guide_next, null);
        TextView tvT = tip.findViewById(R.id.tv_title);
        TextView tvC = tip.findViewById(R.id.tv_content);
        TextView tvNext = tip.findViewById(R.id.tv_next);
        tvT.setText(title);
        tvC.setText(content);
        tvNext.setText(actionText);
        // The listener captures the context so the next step is shown on the same screen.
        tvNext.setOnClickListener(vi -> onNextClicked(activity, vi));
        return tip;
    }

    private void onNextClicked(Context activity, View vi) {
        if (popup != null) {
            popup.dismiss();
        }
        if (guide != null) {
            guide.b();
        }
        // The pre-increment shows the step after the current one; past the last step, showStep
        // does nothing.
        showStep(activity, ++stepIndex);
    }

    private View createFinalStepView(Context activity, String title, String content, String actionText) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View tip = inflater.inflate(R.layout.view_contact_select_guide_next, null);
        TextView tvT = tip.findViewById(R.id.tv_title);
        TextView tvC = tip.findViewById(R.id.tv_content);
        TextView tvNext = tip.findViewById(R.id.tv_next);
        tvT.setText(title);
        tvC.setText(content);
        // The action button is stretched to full width, the only layout change from the next-step
        // view.
        tvNext.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        tvNext.setText(actionText);
        tvNext.setOnClickListener(vi -> onFinishClicked(activity, vi));
        return tip;
    }

    private void onFinishClicked(Context activity, View vi) {
        finishGuide(activity);
    }

    /**
     * The shown flag is saved before reset, because reset sets currentGuideKey back to the default
     * key.
     */
    public void finishGuide(Context activity) {
        if (popup != null) {
            popup.dismiss();
        }
        if (guide != null) {
            guide.b();
        }
        setGuideShown(activity, true);
        reset();
    }

    /**
     * Clears the steps and index and drops the popup and highlight so a new guide can be
     * registered; it does not touch the saved flag.
     */
    public void reset() {
        stepIndex = 0;
        currentGuideKey = DEFAULT_GUIDE_KEY;
        steps.clear();
        if (guide != null) {
            guide.a();
        }
        guide = null;
        popup = null;
    }

    /**
     * The single instance is created when Holder is first loaded, on the first getInstance call.
     */
    static class Holder {
        private static final GuideMan INSTANCE = new GuideMan();

        private Holder() {
        }
    }

    /**
     * One registered step: either a custom tip view, or text fields from which a tip is built when
     * shown, in which case tipRef stays null. Views are held weakly, so the guide does not keep
     * them alive.
     */
    class StepView {
        public int position;
        public WeakReference<View> highlightRef;
        public WeakReference<View> tipRef;
        private String title;
        private String content;
        private String nextText;

        public StepView(int position, View highlight, View tip) {
            this.position = position;
            this.highlightRef = new WeakReference<>(highlight);
            this.tipRef = new WeakReference<>(tip);
        }

        public StepView(int position, View highlight, String title, String content, String nextText) {
            this.position = position;
            this.highlightRef = new WeakReference<>(highlight);
            this.title = title;
            this.content = content;
            this.nextText = nextText;
        }
    }

}
