/*
 * Keeps one data source per path key, created on first request. "ALL" maps to the album source,
 * "ALL_VIDEO" to the video source, and any other key to a folder source. Each source gets a
 * LoadMediaCallback wrapper which, before forwarding, swaps every loaded item for the instance
 * first cached under the same content path. A file that shows up in several sources is therefore
 * one shared object. Folder sources also write their item count into the matching AlbumFolder.
 * releaseAll closes the sources but leaves them in the map.
 */
package com.alibaba.laiwang.photokit.picker.media.datasource;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.laiwang.photokit.picker.media.AlbumFolder;
import com.alibaba.laiwang.photokit.picker.media.BaseAlbumModel;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;
import com.alibaba.laiwang.photokit.picker.media.datasource.callback.LoadMediaCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaDataRepository {

    private Context context;
    private int mediaType;
    private List<AlbumFolder> albums;

    /**
     * A plain HashMap, filled lazily by getOrCreateDataSource and never emptied.
     */
    private Map<String, BaseMediaDataSource> dataSources = new HashMap();
    /**
     * Shared across all sources and keyed by content path. The first instance seen for a path
     * stays the canonical one.
     */
    private HashMap<String, ImageItem> itemCache = new HashMap<>();

    private ImageItem.OnItemStateChangedListener itemListener;
    private BaseAlbumModel.LoadAlbumCallback albumCallback;

    public MediaDataRepository(Context context, int mediaType, List<AlbumFolder> albums, ImageItem.OnItemStateChangedListener itemListener
            , BaseAlbumModel.LoadAlbumCallback albumCallback) {
        this.context = context;
        this.mediaType = mediaType;
        this.albums = albums;
        this.itemListener = itemListener;
        this.albumCallback = albumCallback;
    }

    /**
     * 打开数据源
     */
    public BaseMediaDataSource openDataSource(String path) {
        // Opening is required before the source's load methods do anything. A source closed by
        // releaseAll is reopened here, because it is still in the map.
        BaseMediaDataSource dataSource = getOrCreateDataSource(path);
        dataSource.open();
        return dataSource;
    }

    public BaseMediaDataSource getOrCreateDataSource(String path) {
        BaseMediaDataSource dataSource = dataSources.get(path);
        if (dataSource == null) {
            // Exact string match. Every key other than the two reserved ones is treated as a
            // folder path.
            if ("ALL".equals(path)) {
                dataSource = createAlbumDataSource(path);
            } else if ("ALL_VIDEO".equals(path)) {
                dataSource = createVideoDataSource(path);
            } else {
                dataSource = createFolderImageDataSource(path);
            }
            dataSources.put(path, dataSource);
        }
        return dataSource;
    }

    private BaseMediaDataSource createAlbumDataSource(String path) {
        // Paging is enabled only when mediaType is 1 or 2. The video and folder sources are built
        // without the paging flag.
        BaseMediaDataSource dataSource = new AlbumDataSource(context, path, isMediaType(mediaType), itemListener);
        LoadMediaCallback mediaCallback = new LoadMediaCallback(dataSource, albumCallback) {
            @Override
            public void onAlbumLoaded(String ias) {
                // 有cache，去重逻辑放到了MainLooperHandler.post中
                deduplicateItems(dataSource.getItems());
                super.onAlbumLoaded(ias);
            }
        };
        dataSource.setAlbumCallback(mediaCallback);
        return dataSource;
    }

    private BaseMediaDataSource createVideoDataSource(String path) {
        BaseMediaDataSource dataSource = new VideoDataSource(context, path, itemListener);
        LoadMediaCallback mediaCallback = new LoadMediaCallback(dataSource,albumCallback) {
            @Override
            public void onAlbumLoaded(String ias) {
                deduplicateItems(dataSource.getItems());
                super.onAlbumLoaded(ias);
            }
        };
        dataSource.setAlbumCallback(mediaCallback);
        return dataSource;
    }

    private BaseMediaDataSource createFolderImageDataSource(String path) {
        BaseMediaDataSource dataSource = new FolderImageDataSource(context, path, itemListener);
        LoadMediaCallback mediaCallback = new LoadMediaCallback(dataSource,albumCallback) {
            @Override
            public void onAlbumLoaded(String ias) {
                deduplicateItems(dataSource.getItems());
                // The folder is looked up by the path the loader reported. Its count becomes the
                // total number of items loaded so far, not the size of the latest batch.
                AlbumFolder folder = findAlbumFolder(ias);
                if (folder != null) {
                    folder.setCount(dataSource.getItems().size());
                }
                super.onAlbumLoaded(ias);
            }
        };
        dataSource.setAlbumCallback(mediaCallback);
        return dataSource;
    }

    /**
     * Rewrites the list in place, index by index, and never changes its size. For example, if the
     * "ALL" source cached item A for /p.jpg and a folder source then loads B for /p.jpg, B's slot
     * is set to A. Items already canonical map to themselves, so walking earlier pages again
     * changes nothing.
     */
    private void deduplicateItems(List<ImageItem> items) {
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
     * Returns null for a path that was never opened or created. Otherwise it returns the source's
     * live list.
     */
    public List<ImageItem> getItems(String path) {
        BaseMediaDataSource source = dataSources.get(path);
        if (source == null) {
            return null;
        }
        List<ImageItem> result = source.getItems();
        return result;
    }

    /**
     * Returns the live cache map, so changes made by callers affect later deduplication.
     */
    public HashMap<String, ImageItem> getItemCache() {
        return itemCache;
    }

    /**
     * Closing releases pending runnables on each source. The sources and the item cache stay in
     * place.
     */
    public void releaseAll() {
        for (BaseMediaDataSource dataSource : dataSources.values()) {
            if (dataSource != null) {
                dataSource.close();
            }
        }
    }

    /**
     * Linear scan that returns the first folder whose path equals the given one. Null folders and
     * folders with empty paths are skipped. It returns null for an empty path, a null or empty
     * album list, or no match.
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
     * True only for 1 and 2. It decides whether the "ALL" source pages.
     */
    private boolean isMediaType(int mediaType) {
        return mediaType == 1 ||
                mediaType == 2;
    }
}
