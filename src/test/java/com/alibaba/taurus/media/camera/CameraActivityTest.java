package com.alibaba.taurus.media.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.alibaba.taurus.media.camera.fragment.CameraFragment;
import com.alibaba.taurus.media.camera.fragment.ImageFragment;
import com.alibaba.taurus.media.camera.interceptor.capture.Intercept;
import com.alibaba.taurus.media.camera.interceptor.capture.Interceptor;
import com.alibaba.taurus.media.camera.interceptor.capture.InterceptorCallback;
import com.alibaba.taurus.media.camera.interceptor.capture.InterceptorManager;
import com.alibaba.taurus.media.camera.interceptor.capture.NavToPreviewInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CameraActivityTest {

    /** The caller's one-off step, run after the standing preview step. */
    @Intercept
    static class Keep implements Interceptor {
        final List<Bitmap> seen = new ArrayList<>();

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void intercept(Context context, Bitmap bitmap, InterceptorCallback callback) {
            seen.add(bitmap);
            callback.onResult(true, bitmap);
        }
    }

    @Test
    public void showsThePreviewAndACapturedPictureRunsTheInterceptorsInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Keep keep = new Keep();
        InterceptorManager.INSTANCE.addOnceInterceptor("camera-test", keep);

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("onceInterceptor", "camera-test")).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(shown instanceof CameraFragment);
        assertTrue(shown.isVisible());

        // The camera hardware hands its picture to the fragment's interceptor chain.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        CameraFragment camera = (CameraFragment) shown;
        Method intercept = CameraFragment.class.getDeclaredMethod("intercept", List.class, int.class, Bitmap.class);
        intercept.setAccessible(true);
        List<Interceptor> chain = viewModelInterceptors(activity);
        assertTrue(chain.get(0) instanceof NavToPreviewInterceptor);
        assertSame(keep, chain.get(chain.size() - 1));
        intercept.invoke(camera, chain, 0, picture);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(picture), keep.seen);
        assertFalse(camera.isVisible());
        boolean previewShown = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            previewShown |= f instanceof ImageFragment && f.isVisible();
        }
        assertTrue(previewShown);
    }

    private static List<Interceptor> viewModelInterceptors(CameraActivity activity) {
        return new androidx.lifecycle.ViewModelProvider(activity,
                new androidx.lifecycle.ViewModelProvider.NewInstanceFactory())
                .get(com.alibaba.taurus.media.camera.viewmodel.CameraViewModel.class).getInterceptors();
    }
}
