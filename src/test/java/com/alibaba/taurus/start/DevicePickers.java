package com.alibaba.taurus.start;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The system's pickers of the start runner's device, as a device's picker apps answer the app: the file picker
 * (ACTION_GET_CONTENT) hands back the file that the setting start.pick.file names, the camera
 * (ACTION_IMAGE_CAPTURE) takes the picture of start.pick.image and the video recorder (ACTION_VIDEO_CAPTURE) the
 * video of start.pick.video: written to the output that the app gives (EXTRA_OUTPUT), or else handed back as the
 * result's file uri. With no setting, the picker is left without a choice and answers RESULT_CANCELED.
 */
final class DevicePickers extends Instrumentation.ActivityMonitor {
    private final Application app;

    DevicePickers(Application app) {
        this.app = app;
    }

    @Override
    public Instrumentation.ActivityResult onStartActivity(Intent intent) {
        String setting = Intent.ACTION_GET_CONTENT.equals(intent.getAction()) ? "start.pick.file"
                : MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) ? "start.pick.image"
                : MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction()) ? "start.pick.video" : null;
        if (setting == null) {
            return null;
        }
        String path = System.getProperty(setting, "");
        if (path.isEmpty()) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        File picked = new File(path);
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        if (output == null || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Files.copy(picked.toPath(), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(output));
    }
}
