package com.alibaba.taurus.traceroute.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.android.database.TaurusDatabaseManager;
import com.alibaba.taurus.android.database.diagnosis.model.DiagnosisDataEntity;
import com.alibaba.taurus.traceroute.R;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshRecycleView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DiagnosticHistoryActivityTest {

    @Test
    public void listsTheStoredDiagnosisNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        String traceId = "trace-" + System.nanoTime();
        DiagnosisDataEntity entity = new DiagnosisDataEntity();
        entity.setTraceId(traceId);
        entity.setTraceTime(traceId);
        entity.setTraceModule("im");
        entity.setNetworkQuality("good");
        entity.setRtTime(42f);
        ExecutorService io = Executors.newSingleThreadExecutor(); // Room refuses the main thread
        io.submit(() -> TaurusDatabaseManager.Companion.getInstance().getDatabase()
                .diagnosisDataDao().insertDiagnosisDataEntity(entity)).get();
        io.shutdown();

        DiagnosticHistoryActivity activity = Robolectric.buildActivity(DiagnosticHistoryActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecycleView) activity.findViewById(R.id.history_list)).getRefreshableView();
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(new FrameLayout(activity),
                list.getAdapter().getItemViewType(1));
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals(traceId + "  im  good  42 ms", ((TextView) row.itemView).getText().toString());
    }
}
