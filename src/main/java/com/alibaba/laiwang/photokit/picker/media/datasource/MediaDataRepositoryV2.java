/*
 * Serves the same role as MediaDataRepository, but its sources are created by the shared
 * MsContext. A single MediaCallback registered there in the constructor handles onLoaded for every
 * path. That callback finds the source in this repository's map and dedupes its items against a
 * shared cache by content path. For folder paths it updates the matching AlbumFolder count, then
 * passes the items to the file checker, and finally notifies the album callback. release() closes
 * the sources and unregisters the callback, so each instance needs release() to stop receiving
 * events.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.laiwang.photokit.picker.media.AlbumFolder;
import com.alibaba.laiwang.photokit.picker.media.BaseAlbumModel;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.manager.FileAvailableChecker;
import com.alibaba.media.datasource.MsContext;
import com.alibaba.media.datasource.callback.MediaCallback;
import com.alibaba.media.datasource.service.MsLogService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaDataRepositoryV2 {

    private static final String TAG = "MediaDataRepositoryV2";
    private Context context;
    private int mediaType;
    private List<AlbumFolder> albums;
    private FileAvailableChecker fileChecker;
    private MediaCallback mediaCallback;
    /**
     * One source per path key, added by getOrCreateDataSource. The callback uses it to tell which
     * paths belong to this repository.
     */
    private Map<String, com.alibaba.media.datasource.BaseMediaDataSource<ImageItem>> dataSources = new HashMap();
    /**
     * Keyed by content path. The first instance cached for a path stays the canonical one across
     * every source.
     */
    private HashMap<String, ImageItem> itemCache = new HashMap<>();

    private ImageItem.OnItemStateChangedListener itemListener;

    public MediaDataRepositoryV2(Context context, int mediaType, List<AlbumFolder> albums, ImageItem.OnItemStateChangedListener itemListener
            , final BaseAlbumModel.LoadAlbumCallback albumCallback) {
        this.context = context;
        this.mediaType = mediaType;
        this.albums = albums;
        this.itemListener = itemListener;
        fileChecker = new FileAvailableChecker(albumCallback);
        // The callback is registered on the shared MsContext, so onLoaded can arrive for a path
        // this repository never created. Those calls are logged and ignored.
        mediaCallback = new MediaCallback() {

            @Override
            public void onLoaded(String path) {
                com.alibaba.media.datasource.BaseMediaDataSource dataSource = dataSources.get(path);
                if (dataSource == null) {
                    MsLogService.error(TAG, "dataSource is null...");
                    return;
                }
                List<ImageItem> images = dataSource.getItems();
                // Deduplication runs before the folder count and the file check, so both see the
                // shared instances.
                deduplicateItems(images);
                if (isNormalAlbum(path)) {
                    AlbumFolder folder = findAlbumFolder(path);
                    if (folder != null && images != null) {
                        folder.setCount(images.size());
                    }
                }
                // The checker was built with the same album callback. It receives the deduplicated
                // list and the path before the album callback is notified.
                fileChecker.check(images, path);
                if (albumCallback != null) {
                    albumCallback.onAlbumLoaded(path);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String path, String error) {

            }
        };
        // Registration happens at construction, so every instance stays registered until release()
        // removes it.
        MsContext.getInstance().addCallback(mediaCallback);
    }

    /**
     * 打开数据源
     */
    public com.alibaba.media.datasource.BaseMediaDataSource<ImageItem> openDataSource(String path) {
        com.alibaba.media.datasource.BaseMediaDataSource<ImageItem> dataSource = getOrCreateDataSource(path);
        dataSource.open();
        return dataSource;
    }

    public com.alibaba.media.datasource.BaseMediaDataSource<ImageItem> getOrCreateDataSource(String path) {
        com.alibaba.media.datasource.BaseMediaDataSource<ImageItem> dataSource = dataSources.get(path);
        if (dataSource == null) {
            // The helper builds a per-path context, a loader config whose paging flag is true only
            // for mediaType 1 or 2, and a per-path cursor mapper carrying the item listener.
            dataSource = MsContext.getInstance().createDataSource(
                    MsContextParameterHelper.createDataSourceContext(context, path), path,
                    MsContextParameterHelper.createLoaderConfig(isMediaType(mediaType)),
                    MsContextParameterHelper.createCursorMapper(path, itemListener));
            dataSources.put(path, dataSource);
        }
        return dataSource;
    }

    private void deduplicateItems(List<ImageItem> items) {
        // The source's item list may be null here, so this guard comes before indexing.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++ ) {
            ImageItem item = items.get(i);
            String path = item.getContentPath();
            ImageItem cached = itemCache.get(path);
            if (cached == null) {
                item = items.get(i);
            } else {
                item = cached;
            }
            itemCache.put(path, item);
            items.set(i, item);
        }
    }

    /**
     * Returns null for a path never created here. Otherwise it returns the source's own list.
     */
    public List<ImageItem> getItems(String path) {
        com.alibaba.media.datasource.BaseMediaDataSource<ImageItem> source = dataSources.get(path);
        if (source == null) {
            return null;
        }
        List<ImageItem> result = source.getItems();
        return result;
    }

    public HashMap<String, ImageItem> getItemCache() {
        return itemCache;
    }

    public void release() {
        for (com.alibaba.media.datasource.BaseMediaDataSource<ImageItem> dataSource : dataSources.values()) {
            if (dataSource != null) {
                dataSource.close();
            }
        }
        // The callback is removed after the sources are closed. The sources stay in the map.
        MsContext.getInstance().removeCallback(mediaCallback);
    }

    /**
     * Returns the first folder whose path equals the given one, skipping null folders or those
     * with empty paths. It returns null when nothing matches or the input is empty.
     */
    private AlbumFolder findAlbumFolder(String path) {
        if (TextUtils.isEmpty(path) || albums == null || albums.isEmpty()) {
            return null;
        } else {
            Iterator iterator = albums.iterator();
            AlbumFolder folder = null;
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                AlbumFolder f = (AlbumFolder) iterator.next();
                if (f == null || TextUtils.isEmpty(f.getPath())) {
                    continue;
                }
                if (f.getPath().equals(path)) {
                    folder = f;
                    break;
                }
            } while (true);

            if (folder == null) {
                return null;
            } else {
                return folder;
            }
        }
    }

    /**
     * Any path other than the two reserved keys counts as a folder, so only folders get a count
     * update.
     */
    private boolean isNormalAlbum(String path) {
        return !"ALL".equals(path) && !"ALL_VIDEO".equals(path);
    }

    private boolean isMediaType(int mediaType) {
        return mediaType == 1 ||
                mediaType == 2;
    }
}
