package com.alibaba.taurus.contactselect.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.utils.SortHelperUtil;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.widget.AlphabeticIndexBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SortActivitiesTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null); // as the bundle platform does
        SortHelperUtil.selectObjects.clear();
    }

    @Test
    public void confirmSortMovesAPickedContactToTheTopAndSavesThatOrder() {
        SortHelperUtil.selectObjects.add(staff("u1", "Ann"));
        SortHelperUtil.selectObjects.add(staff("u2", "Bob"));
        SortHelperUtil.selectObjects.add(staff("u3", "Cid"));
        List<String> saved = new ArrayList<>();
        ContactSelectDataStore.getInstance().putEventHandler("sortEventHandler", (IEventHandler) event -> {
            if ("EVENT_SORT_FINISH".equals(event.type)) {
                for (Object picked : (List<?>) event.data) {
                    saved.add(((ContactSelectModel.ContactSelectObject) picked).getName());
                }
            }
            return true;
        });
        try {
            ConfirmSortActivity activity = Robolectric.buildActivity(ConfirmSortActivity.class).setup().get();
            RecyclerView list = layOut(activity.findViewById(R.id.rl_confirm_list));

            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.if_jump).performClick();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            layOut(list);

            View top = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Cid", ((TextView) top.findViewById(R.id.staff_name)).getText().toString());
            assertEquals("1", ((TextView) top.findViewById(R.id.tv_index)).getText().toString());

            activity.findViewById(R.id.tv_sort_save).performClick();
            assertEquals(List.of("Cid", "Ann", "Bob"), saved);
            assertTrue(activity.isFinishing());
        } finally {
            ContactSelectDataStore.getInstance().removeEventHandler("sortEventHandler");
        }
    }

    @Test
    public void quickSortOrdersByInitialAndIndexesBothLetters() {
        SortHelperUtil.selectObjects.add(staff("u1", "Wang"));
        SortHelperUtil.selectObjects.add(staff("u2", "Li"));

        QuickSortActivity activity = Robolectric.buildActivity(QuickSortActivity.class).setup().get();
        RecyclerView list = layOut(activity.findViewById(R.id.attend_list_view));
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(list.findViewHolderForAdapterPosition(0).itemView, "Li"));
        assertTrue(shows(list.findViewHolderForAdapterPosition(1).itemView, "Wang"));

        AlphabeticIndexBar bar = activity.findViewById(R.id.attends_list_index_bar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 400);
        List<String> letters = new ArrayList<>();
        bar.setOnLetterSelectedListener(new AlphabeticIndexBar.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter) {
                letters.add(letter);
            }
        });
        touch(bar, MotionEvent.ACTION_DOWN, 10);
        touch(bar, MotionEvent.ACTION_MOVE, 390);
        assertEquals(List.of("L", "W"), letters);
    }

    private static ContactSelectModel.ContactSelectObject staff(String id, String name) {
        Staff staff = new Staff();
        staff.accountId = id;
        staff.name = name;
        return new ContactSelectModel(staff).getContactSelectObject();
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
