/*
 * Loads filter and sticker descriptions from JSON files in a directory, and reads fields back
 * through the FilterDocument2 and StickerDocument1 types, which the code casts to FilterObject and
 * StickerRes1. Loading a sticker parses sticker.json, records the base directory and sorts
 * sub-resources by ascending tier. It then fills each sub-resource's image and sprite sheet lists
 * by resolving its data and index entries against that directory, parsing each sprite sheet index
 * file as it goes. getImagePaths later reads the image lists filled during loading.
 */
package com.taobao.tixel.api.content;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautyfilter.FilterObject;
import com.taobao.taopai.business.beautysticker.json.SpriteSheet1;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.beautysticker.json.StickerSubRes1;
import com.taobao.taopai.stage.content.Sticker1;
import com.taobao.tixel.io.IOUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerDocuments {
  static public FilterDocument2 readFilterDocument(File dir) throws Exception {
    File config = new File(dir, "config.json");
    byte[] bytes = IOUtil.readFile(config);
    return JSON.parseObject(bytes, FilterObject.class);
  }

  static public String getTitle(FilterDocument2 filterDocument) {
    return ((FilterObject)filterDocument).title;
  }

  static public List<File> getImagePaths(StickerDocument1 stickerDocument) {
    if (!(stickerDocument instanceof StickerRes1)) {
      // Returns null, not an empty list, for a non-StickerRes1 document or a missing res array.
      return null;
    }

    StickerRes1 stickerRes1 = (StickerRes1)stickerDocument;
    if (null == stickerRes1.res) {
      return null;
    }

    ArrayList<File> out = new ArrayList<>();
    for (StickerSubRes1 subRes1 : stickerRes1.res) {
      // Sub-resources without images are skipped; the flattened result follows tier order.
      if (null != subRes1.imagePathList && !(subRes1.imagePathList.length <= 0)) {
        for (File file : subRes1.imagePathList) {
          out.add(file);
        }
      }
    }

    return out;
  }

  static public int getAction(StickerDocument1 stickerDocument) {
    if (!(stickerDocument instanceof StickerRes1)) {
      // -1 marks a document that is not a StickerRes1.
      return -1;
    }

    return ((StickerRes1) stickerDocument).action;
  }

  static public File getDir(StickerDocument1 stickerDocument) {
    // Unlike the other getters there is no type check, so any other implementation throws
    // ClassCastException.
    return ((StickerRes1) stickerDocument).dir;
  }

  static public StickerDocument1 loadStickerDocument(File baseDir) throws Exception {
    File resPath = new File(baseDir, "sticker.json");
    byte[] bytes = IOUtil.readFile(resPath);
    StickerRes1 stickerRes = JSON.parseObject(bytes, StickerRes1.class);
    // Recorded so getDir can return it later.
    stickerRes.dir = baseDir;

    // Sorted before the loop, so every per-resource list is built in tier order.
    sortByTier(stickerRes.res);

    for (StickerSubRes1 subRes1 : stickerRes.res) {
      final ArrayList<File> imagePathArrayList = new ArrayList<>();
      for (String dataItem : subRes1.dataList) {
        if (Sticker1.isImagePath(dataItem)) {
          imagePathArrayList.add(new File(baseDir, dataItem));
        }
      }
      // Entries not recognised as image paths are dropped, and this array replaces any image list
      // that came from the JSON.
      subRes1.imagePathList = imagePathArrayList.toArray(new File[0]);

      final ArrayList<File> indexPathArrayList = new ArrayList<>();
      final ArrayList<SpriteSheet1> indexArrayList = new ArrayList<>();
      for (String dataItem : subRes1.indexList) {
        if (Sticker1.isSpriteSheetIndexPath(dataItem)) {
          final File indexPath = new File(baseDir, dataItem);
          indexPathArrayList.add(indexPath);
          // Each index file is read and parsed at once, so an unreadable or malformed file aborts
          // the whole load with an exception.
          indexArrayList.add(JSON.parseObject(IOUtil.readFile((File)indexPath), SpriteSheet1.class));
        }
      }
      subRes1.spriteSheetList = indexArrayList.toArray(new SpriteSheet1[0]);
      subRes1.spriteSheetPathList = indexPathArrayList.toArray(new File[0]);
    }

    return stickerRes;
  }

  static private ArrayList<String> toAbsolutePaths(File[] fileArray) {
    ArrayList<String> pathArrayList = new ArrayList<>(fileArray.length);
    for (File file : fileArray) {
      pathArrayList.add(file.getAbsolutePath());
    }

    return pathArrayList;
  }

  static private void sortByTier(StickerSubRes1[] resources) {
    // Ascending by tier; for example, tiers 2, 0, 1 end up ordered 0, 1, 2.
    Arrays.sort(resources, (StickerSubRes1 lhs, StickerSubRes1 rhs) -> lhs.tier - rhs.tier);
  }
}
