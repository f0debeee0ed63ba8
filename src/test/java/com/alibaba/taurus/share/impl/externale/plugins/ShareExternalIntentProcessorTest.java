package com.alibaba.taurus.share.impl.externale.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.framework.activator.FrameworkActivator;
import com.alibaba.taurus.framework.model.ExternalIntentProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.im.share.IMShareService;
import com.alibaba.taurus.im.share.handler.IMShareHandler;
import com.alibaba.taurus.launch.ShareLaunchTask;
import com.alibaba.taurus.share.impl.externale.processor.ExternalImageShareProcessor;
import com.alibaba.taurus.share.impl.externale.processor.ExternalLinkShareProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ShareExternalIntentProcessorTest {

    private final List<IMShareHandler> sentToIm = new CopyOnWriteArrayList<>();
    private final Boolean[] handled = new Boolean[1];

    /** Starts the share bundle as the launch does and hands the intent to the processor it registered. */
    private void share(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new FrameworkActivator().start(null);
        BundlePlatform.registerService(IMShareService.class, (IMShareService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IMShareService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("share")) {
                        sentToIm.add((IMShareHandler) args[0]);
                    }
                    return null;
                }));
        new ShareLaunchTask().am_();

        List<ExternalIntentProcessor> processors =
                BundlePlatform.getService(PluginService.class).getPlugins(ExternalIntentProcessor.class);
        assertTrue(processors.contains(ShareExternalIntentProcessor.INSTANCE));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ShareExternalIntentProcessor.INSTANCE.canHandle(activity, intent));
        ShareExternalIntentProcessor.INSTANCE.handle(activity, intent, result -> handled[0] = result);
    }

    @Test
    public void sharedTextGoesToImAsALink() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Notes")
                .putExtra(Intent.EXTRA_TEXT, "read this https://docs.test/a");
        share(intent);

        assertEquals(Boolean.TRUE, handled[0]);
        assertEquals(1, sentToIm.size());
        assertTrue(sentToIm.get(0) instanceof ExternalLinkShareProcessor);
        LinkModel link = (LinkModel) ((ExternalLinkShareProcessor) sentToIm.get(0)).getShareModels().get(0);
        assertEquals("Notes", link.title);
        assertEquals("https://docs.test/a", link.url);
        assertEquals("read this ", link.content);
    }

    @Test
    public void sharedImageGoesToImAsAnImage() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs(); // a photo outside the app's own storage, as a gallery shares it
        File image = new File(pictures, "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        share(intent);

        assertEquals(Boolean.TRUE, handled[0]);
        // the image is read off the main thread, then sent from it
        long deadline = System.currentTimeMillis() + 10_000;
        while (sentToIm.isEmpty() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, sentToIm.size());
        assertTrue(sentToIm.get(0) instanceof ExternalImageShareProcessor);
        ImageModel model = (ImageModel) ((ExternalImageShareProcessor) sentToIm.get(0)).getShareModels().get(0);
        assertEquals(4L, model.picSize);
    }
}
