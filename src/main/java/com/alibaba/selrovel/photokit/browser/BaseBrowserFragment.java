package com.alibaba.selrovel.photokit.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.alibaba.wukong.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The photo browser as its menu sees it: the page shown, the item (a message or other data) and
 * picture behind it, and saving a page's picture. The browsers of the laiwang photo kit
 * ({@link com.alibaba.laiwang.photokit.browser.BaseBrowserFragment}) are of this type.
 */
public abstract class BaseBrowserFragment extends Fragment {

    /** Draws marks over a picture before it is saved. */
    public interface PhotoMarker {
        void draw(Canvas canvas, int width, int height);
    }

    /** The index of the page shown. */
    public abstract int getCurrentIndex();

    /** The origin url of the picture at index, or null. */
    public abstract String getPhotoUrl(int index);

    /** Saves the picture at index (its origin when origin is true); the callback gets its path. */
    public abstract void savePhoto(int index, boolean origin, Callback<String> callback);

    /** The item behind the page shown, such as its message, or null. */
    public abstract Object getExtraData();

    public abstract PhotoObject getCurrentPhotoObject();

    /** The decoded picture at index, or null while it is not loaded. */
    public abstract Bitmap getPhotoBitmap(int index);

    /**
     * Saves the picture at index with the marks drawn over it, as a JPEG in the app's pictures
     * folder, and returns its path. A picture that is not loaded yet, or no marker, is saved as
     * it is through savePhoto, and null is returned.
     */
    public String savePhotoWithMarker(int index, boolean origin, PhotoMarker marker) {
        Bitmap photo = getPhotoBitmap(index);
        if (photo == null || marker == null || getContext() == null) {
            savePhoto(index, origin, null);
            return null;
        }
        Bitmap marked = photo.copy(Bitmap.Config.ARGB_8888, true);
        marker.draw(new Canvas(marked), marked.getWidth(), marked.getHeight());
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : getContext().getFilesDir(), "marked_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            marked.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            marked.recycle();
        }
    }
}
