package com.alibaba.taurus.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The camera of the start runner's device, held over the picture that the setting start.scan.image names (a PNG or
 * JPEG file): while its preview runs, the preview callback gets a frame of that picture every 100 ms of the main
 * looper, in the preview's size and format (NV21, the picture fitted in on white). With no setting it gives no frames,
 * as Robolectric's camera. The preview shows on the app's SurfaceView: the device creates a surface view's surface
 * (its holder's callbacks hear of it) as the view is attached to a window, and destroys it as the view is detached;
 * Robolectric's holder never tells its callbacks. A GL surface view (a map's) gets none, as in Robolectric: its
 * renderer's thread would draw on it.
 */
public final class DeviceCamera {
    /** The shadows that StartRunner adds to Robolectric's. */
    static final Class<?>[] SHADOWS = {Preview.class, Surface.class, GlSurface.class};
    private static final long FRAME_MS = 100;

    private DeviceCamera() {
    }

    /** The picture as a preview frame: its luminance fitted into width by height on white, then neutral colour. */
    static byte[] frame(String picture, int width, int height) {
        BufferedImage image;
        try {
            image = ImageIO.read(new File(picture));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (image == null) {
            throw new IllegalArgumentException("start.scan.image is no picture: " + picture);
        }
        BufferedImage gray = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = gray.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
        int w = (int) (image.getWidth() * scale);
        int h = (int) (image.getHeight() * scale);
        g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
        g.dispose();
        byte[] frame = Arrays.copyOf(((DataBufferByte) gray.getRaster().getDataBuffer()).getData(), width * height * 3 / 2);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    /** A camera whose running preview shows the picture of start.scan.image. */
    @Implements(Camera.class)
    public static class Preview extends ShadowCamera {
        private boolean framing;

        @Override
        @Implementation
        protected void startPreview() {
            super.startPreview();
            String picture = System.getProperty("start.scan.image", "");
            if (framing || picture.isEmpty()) {
                return;
            }
            framing = true;
            Camera.Size size = getParameters().getPreviewSize();
            byte[] frame = frame(picture, size.width, size.height);
            Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!isPreviewing() || isReleased()) {
                        framing = false;
                        return;
                    }
                    invokePreviewCallback(frame.clone());
                    main.postDelayed(this, FRAME_MS);
                }
            });
        }
    }

    /** A surface view whose surface is there while it is attached to a window. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        @Override
        @Implementation
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (realView instanceof GLSurfaceView) {
                return;
            }
            for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(getFakeSurfaceHolder());
            }
        }

        @Implementation
        protected void onDetachedFromWindow() {
            if (!(realView instanceof GLSurfaceView)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceDestroyed(getFakeSurfaceHolder());
                }
            }
            reflector(Real.class, realView).onDetachedFromWindow();
        }
    }

    /**
     * A GL surface view as Robolectric's own shadow of it has it (pause and resume wait for no GL thread), under the
     * surface view's shadow above, which Robolectric's can't be.
     */
    @Implements(GLSurfaceView.class)
    public static class GlSurface extends Surface {
        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }

    @ForType(SurfaceView.class)
    interface Real {
        @Direct
        void onDetachedFromWindow();
    }
}
