/*
 * Runs the face net on one frame buffer and packs the reports into a ResourceView laid out as
 * STMobileHumanAction.LAYOUT. detect maps the image format to the net's pixel format and derives
 * orientations from the platform orientation and the user rotation. It gives the net a direct
 * buffer, swaps the view size for transposed orientations, and then calls buildResourceView. For
 * mirrored (front camera) orientations, the net runs unflipped, and buildResourceView mirrors key
 * points and angles afterward.
 */
package com.taobao.tixel.vision.android;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.stage.content.ResourceLayout;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.stage.content.SkeletonInterop;
import com.taobao.taopai.vision.STMobileHumanAction;
import com.taobao.tixel.graphics.OrientationSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FaceDetectionSupport {

    static public ResourceView detect(
        FaceDetectionNet detectionNet,
        ByteBuffer bytes,
        int format,
        int width,
        int height,
        int orientationOfPlatform,
        int rotationOfUser
    ) throws Exception {
        final FaceDetectionNet.FacePixelFormat pixelFormat;
        // YUV_420_888 and YV12 both map to FACE_PIXEL_FORMAT_Y. DefaultFaceDetectionWorker passes
        // plane 0 for a YUV_420_888 Image. Any format not listed throws.
        switch (format) {
            case ImageFormat.YUV_420_888:
            case ImageFormat.YV12:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_Y;
                break;
            case ImageFormat.NV21:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_NV21;
                break;
            case PixelFormat.RGBA_8888:
            case PixelFormat.RGBX_8888:
                pixelFormat = FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_RGBA8888;
                break;
            default:
                throw new IllegalArgumentException("unsupported format: " + format);
        }

        final int platformOrientationDegree = OrientationSupport.getDegrees(orientationOfPlatform);
        final boolean frontcamera = OrientationSupport.isMirrored(orientationOfPlatform);

        // The user rotation is subtracted for mirrored orientations and added otherwise. A
        // platform orientation of 90 degrees with a user rotation of 90 gives 180 for the back
        // camera and 0 for the front. The value is passed to the net unnormalized, so it can be
        // negative or 360 and above.
        final int previewOrientation;
        if (frontcamera) {
            previewOrientation = platformOrientationDegree - rotationOfUser;
        } else {
            previewOrientation = platformOrientationDegree + rotationOfUser;
        }

        final int normalizedOrientation = OrientationSupport.fromDegrees(previewOrientation);
        final int composedOrientation = OrientationSupport.compose(normalizedOrientation, orientationOfPlatform);
        // The composed orientation is inverted: 90 gives 270, and 0 gives 0, because the % 360
        // turns 360 into 0.
        final int applyingRotationOrientation = (360 - OrientationSupport.getDegrees(composedOrientation)) % 360;

        AliNNFlipType flipType = frontcamera ? AliNNFlipType.FLIP_Y : AliNNFlipType.FLIP_NONE;
        // no flip at detection; front camera results are mirrored in buildResourceView
        flipType = AliNNFlipType.FLIP_NONE;

        final FaceDetectionReport[] faces;
        if (bytes.isDirect()) {
            faces = detectionNet.inferenceByteBuffer(
                bytes, pixelFormat, width, height, previewOrientation, 0, applyingRotationOrientation,
                flipType, true, null);
        } else {
            // Heap buffers are copied from their backing array, which must be accessible, into a
            // direct buffer.
            byte[] data = bytes.array();
            // put copies the entire backing array. flip then sets position 0 and the limit to the
            // array length, so the net reads from its start.
            ByteBuffer direct = ByteBuffer.allocateDirect(data.length);
            direct.put(data);
            direct.flip();
            faces = detectionNet.inferenceByteBuffer(
                direct, pixelFormat, width, height, previewOrientation, 0, applyingRotationOrientation,
                flipType, true, null);
        }

        // For transposed orientations, the reported view size swaps width and height, so 640x480
        // becomes 480x640.
        final boolean rotated = OrientationSupport.isTransposed(orientationOfPlatform);
        final int viewWidth = rotated ? height : width;
        final int viewHeight = rotated ? width : height;
        return buildResourceView(faces, viewWidth, viewHeight, frontcamera);
    }

    static ResourceView buildResourceView(
        FaceDetectionReport[] faces,
        int width,
        int height,
        boolean frontcamera
    ) {
        // A null or empty face list returns the shared ResourceView.EMPTY without allocating.
        if (faces == null || faces.length == 0) {
            return ResourceView.EMPTY;
        }

        final ResourceLayout layout = STMobileHumanAction.LAYOUT;
        // One layout-sized record per face, in native byte order.
        final ByteBuffer bytes = ByteBuffer.allocateDirect(faces.length * layout.getStride());
        bytes.order(ByteOrder.nativeOrder());
        final ResourceView view = new ResourceView(bytes, faces.length, layout);

        // Each accessor is looked up once and reused for each face.
        final int idAccessor = view.findAccessor(256);
        final int scoreAccessor = view.findAccessor(259);
        final int keyPointAccessor = view.findAccessor(272);
        final int angleAccessor = view.findAccessor(258);
        final int faceRectAccessor = view.findAccessor(257);

        final float[] angles = new float[3];
        for (int i = 0; i < faces.length; ++i) {
            final FaceDetectionReport face = faces[i];
            view.write1i(idAccessor, i, face.faceID);
            // Key points are interleaved x, y, so the even indices are x. Each x becomes width
            // minus x, so x 100 in a width of 480 becomes 380. This changes the report's own array
            // in place before mirrorFace is applied.
            if (frontcamera) {
                for (int j = 0; j < face.keyPoints.length; j += 2) {
                    face.keyPoints[j] = width - face.keyPoints[j];
                }
                SkeletonInterop.mirrorFace(face.keyPoints);
            }
            view.writefv(keyPointAccessor, i, face.keyPoints, 0, 212);
            view.write1f(scoreAccessor, i, face.score);
            view.write4i(faceRectAccessor, i, face.rect.left, face.rect.top, face.rect.right, face.rect.bottom);
            // Yaw is negated on load, so the front camera stores the net's yaw and the back camera
            // stores its negation. Pitch is always negated. Roll is kept for the front camera and
            // negated for the back. The angles array is reused for each face.
            final float yaw = -face.yaw;
            final float pitch = face.pitch;
            final float roll = face.roll;
            angles[0] = frontcamera ? -yaw : yaw;
            angles[1] = -pitch;
            angles[2] = frontcamera ? roll : -roll;
            view.writefv(angleAccessor, i, angles);
        }

        return view;
    }

}
