/*
 * Checks once whether the bundled AVIF decoder works by decoding a small embedded image, caches
 * the answers in static Boolean fields, and decodes AVIF streams into ARGB_8888 bitmaps. A null
 * cache field means that check has not run yet. testSupport fills both fields together, and
 * otherwise each field is filled on its first query. Decoding turns the stream into a ByteBuffer,
 * asks the decoder for the image size, allocates a bitmap at the original or target size, and lets
 * the decoder fill it. getAlternateKeys maps an AVIF cache key to a WebP or suffix-less fallback
 * key.
 */
package com.alibaba.doraemon.impl.image.avif;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.utils.ByteBufferUtil;
import com.alibaba.doraemon.impl.request.ByteBufferSupport;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.aomedia.avif.android.AvifDecoder;

/**
 * AVIF解码工具，基于libavif的AvifDecoder
 */
public class AvifUtil {

  private static final String AVIF_SUFFIX = "_.avif";
  private static final String WEBP_SUFFIX = "_.webp";
  /**
   * Largest allowed gap between the width and height scale factors before decodeAvif raises a
   * non-release warning.
   */
  private static final float THRESHOLD = 0.02f;

  //备选key是否把_.avif替换为_.webp
  private static boolean sSupportWebp = true;

  /**
   * 降级后isSupportAvif始终返回false
   */
  private static boolean sDownGrade = false;

  //中间缓存结果，提高性能
  private static Boolean sSupportAvif = null;
  /**
   * Result of the 1x1 decode check; null until testSupportSample or isSupportSample has run.
   */
  private static Boolean issSupportAvifSample = null;

  /**
   * 预先检测avif解码和sample支持，并缓存结果
   */
  public static void testSupport() {
    // Skipped once both results are cached, so repeated calls cost nothing after the first
    // success.
    if(sSupportAvif == null || issSupportAvifSample == null){
      ByteBuffer byteBuffer = getByteBuffer();
      if (byteBuffer != null) {
        try{
          testSupportAvif(byteBuffer);
          testSupportSample(byteBuffer);
        }catch (Exception e){
          if(byteBuffer != null){
            // Both checks catch Throwable themselves and set their flags, so this path only resets
            // the buffer.
            byteBuffer.clear();
          }
        }
      }
    }
  }

  /**
   * Doraemon框架内部的avif库是否可用
   */
  public static boolean isSupportAvif() {
    // After setDownGrade this returns before any check, whatever sSupportAvif holds.
    if (sDownGrade) {
      return false;
    }

    if(sSupportAvif == null){
      ByteBuffer byteBuffer = getByteBuffer();
      if (byteBuffer != null) {
        try{
          testSupportAvif(byteBuffer);
        }catch (Exception e){
          if(byteBuffer != null){
            byteBuffer.clear();
          }
        }
      }
    }
    return sSupportAvif.booleanValue();
  }

  /**
   * Doraemon框架内部的avif库是否支持按目标尺寸（sample）解码
   */
  public static boolean isSupportSample() {
    if (issSupportAvifSample == null) {
      ByteBuffer byteBuffer = getByteBuffer();
      if (byteBuffer != null) {
        try{
          testSupportSample(byteBuffer);
        }catch (Exception e){
          if(byteBuffer != null){
            byteBuffer.clear();
          }
          issSupportAvifSample = false;
        }
      }
    }
    return issSupportAvifSample.booleanValue();
  }

  private static ByteBuffer getByteBuffer() {
    // Copies the embedded test image into a direct buffer and rewinds it so reading starts at
    // position zero. An empty decode result yields null.
    byte[] data = Base64.decode(AVIF_IMAGE_BASE64, Base64.DEFAULT);
    ByteBuffer buffer = null;
    if (data != null && data.length > 0) {
      buffer = ByteBuffer.allocateDirect(data.length);
      buffer.put(data);
      buffer = ByteBufferUtil.rewind(buffer);
    }
    return buffer;
  }

  /**
   * 是否支持sample设置
   *
   * @return 能否把测试图片解码到1x1的Bitmap
   */
  private static boolean testSupportSample(ByteBuffer buffer) {
    Bitmap preBMP = null;
    try {
      // Decoding the test image into a 1x1 bitmap can only succeed if the decoder writes to a
      // bitmap smaller than the source, and the sample flag records exactly that.
      preBMP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
      buffer = ByteBufferUtil.rewind(buffer);
      issSupportAvifSample = AvifDecoder.decode(buffer,buffer.remaining(),preBMP,1);
    } catch (Throwable e) {
      e.printStackTrace();
      if (preBMP != null) {
        preBMP.recycle();
      }
      issSupportAvifSample = false;
    }
    return issSupportAvifSample;
  }

  public static boolean testSupportAvif(ByteBuffer buffer) {
    if (sSupportAvif == null) {
      Bitmap preBMP = null;
      try {
        AvifDecoder.Info info = new AvifDecoder.Info();
        // The buffer arrives rewound from getByteBuffer, so remaining() covers the whole test
        // image.
        boolean result = AvifDecoder.getInfo(buffer,buffer.remaining(), info);
        // sSupportAvif becomes true only when getInfo succeeds, the built-in image reports 2x2 and
        // the decode succeeds. Any Throwable sets it to false.
        if (result && info.width == 2 && info.height == 2) {//这里可能需要检测图片的rgba值，保证解码正确
          preBMP = Bitmap.createBitmap(info.height, info.width, Bitmap.Config.ARGB_8888);
          buffer = ByteBufferUtil.rewind(buffer);
          sSupportAvif = AvifDecoder.decode(buffer,buffer.remaining(),preBMP,1);
          // The check bitmap is only needed for the decode result and is released right away.
          preBMP.recycle();
        } else {
          sSupportAvif = false;
        }
      } catch (Throwable e) {
        e.printStackTrace();
        if (preBMP != null) {
          preBMP.recycle();
        }
        sSupportAvif = false;
      }
    }
    return sSupportAvif;
  }

  /**
   * @param key 返回要查找的avif可能的key
   * @return 返回备选图片的key
   */
  public static List<String> getAlternateKeys(String key) {
    String hitKey = null;
    // indexOf > 0 rejects keys that start with the suffix. For example, "a.jpg_.avif" becomes
    // "a.jpg_.webp", or "a.jpg" when WebP is off. key must be non-null.
    if (key.indexOf(AVIF_SUFFIX) > 0) {
      hitKey = key.replace(AVIF_SUFFIX, sSupportWebp ? WEBP_SUFFIX : "");
    }
    // An empty replacement, such as a key that was only text before the suffix being removed,
    // yields null like a non-AVIF key.
    if (!TextUtils.isEmpty(hitKey)) {
      List<String> result = new ArrayList<>();
      result.add(hitKey);
      return result;
    } else {
      return null;
    }
  }

  /**
   * @param isSupportWebp 备选key是否使用_.webp后缀
   */
  public static void setSupportWebp(boolean isSupportWebp) {
    AvifUtil.sSupportWebp = isSupportWebp;
  }


  /**
   * 按原图尺寸解码
   */
  public static Bitmap decodeAvif(InputStream inputStream) throws IOException {
    return decodeAvif(inputStream, -1, -1);
  }

  /**
   * targetWidth和targetHeight都>=0（且支持sample）时按目标尺寸解码，否则按原图尺寸解码
   */
  public static Bitmap decodeAvif(InputStream inputStream, int targetWidth, int targetHeight) throws IOException {
    // Tracks ownership: only a buffer built here from the stream is cleared afterwards, and a
    // caller-provided buffer is rewound for reuse.
    boolean isNewBuffer = false;
    Bitmap tmpBMP = null;
    if (inputStream != null) {
      ByteBuffer byteBuffer = null;
      try {
        // Streams that already hold a ByteBuffer hand it over without copying.
        if (inputStream instanceof ByteBufferSupport) {
          byteBuffer = ((ByteBufferSupport) inputStream).getByteBuffer();
        } else {
          isNewBuffer = true;
          byteBuffer = com.alibaba.doraemon.image.utils.ByteBufferUtil.fromStream(inputStream);
        }
        // Throws IOException when the header cannot be read, and returns null when a dimension is
        // not positive, which leads to the placeholder check below.
        Point sizePoint = getInfo(byteBuffer);
        Bitmap.Config prefConfig = Bitmap.Config.ARGB_8888;

        //验证sample支持问题
        if(!isSupportSample()){
          targetHeight = -1;
          targetWidth = -1;
        }

        if (sizePoint != null && sizePoint.x > 0 && sizePoint.y > 0) {
          if (targetHeight >= 0 && targetWidth >= 0) {//验证输出的Bitmap与期待的targetWidth和targetHeight等比比较好
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
              // Example: a 200x200 image with target 100x50 gives scales 0.5 and 0.25. The gap of
              // 0.25 exceeds 0.02, so the warning fires, yet the bitmap is still made at 100x50.
              float scaleWidth = 1.0f * targetWidth / sizePoint.x;
              float scaleHeight = 1.0f * targetHeight / sizePoint.y;
              final RuntimeException ex = new RuntimeException("targetWidth scale not equal with targetHeight scale!");
              if (Math.abs(scaleWidth - scaleHeight) > THRESHOLD) {
                // Throwing from a posted Runnable crashes on the main thread in non-release modes
                // while this decode continues normally.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                  @Override
                  public void run() {
                    throw ex;
                  }
                });
              }
            }
            tmpBMP = Bitmap.createBitmap(targetWidth, targetHeight, prefConfig);
          } else {
            tmpBMP = Bitmap.createBitmap(sizePoint.x, sizePoint.y, prefConfig);
          }
        }
        if (tmpBMP == null) {//占位Bitmap
          throw new IOException("avif decode failed");
        }
        // The decoder writes into tmpBMP at whatever size it was allocated. On failure the bitmap
        // is recycled before throwing so it does not leak.
        if (!AvifDecoder.decode(byteBuffer, byteBuffer.remaining(), tmpBMP, 1)) {
          tmpBMP.recycle();
          throw new IOException("avif decode failed");
        }

      } finally {
        // Runs on success and on failure alike.
        if (byteBuffer != null && isNewBuffer) {
          byteBuffer.clear();
        } else if (byteBuffer != null) {
          ByteBufferUtil.rewind(byteBuffer);
        }
      }
    }
    // Returns null only when inputStream is null; every other failure throws.
    return tmpBMP;
  }

  /**
   * 获取info
   *
   * @return 如果width<=0||height<=0 返回null
   */
  public static Point getInfo(InputStream inputStream) {
    ByteBuffer byteBuffer = null;
    boolean isNewBuffer = false;
    if (inputStream != null) {
      try {
        if (inputStream instanceof ByteBufferSupport) {
          byteBuffer = ((ByteBufferSupport) inputStream).getByteBuffer();
        } else {
          isNewBuffer = true;
          byteBuffer = com.alibaba.doraemon.image.utils.ByteBufferUtil.fromStream(inputStream);
        }
        // An IOException from reading or from getInfo is swallowed, so callers see null.
        return getInfo(byteBuffer);
      } catch (IOException ex) {
        ex.printStackTrace();
      } finally {
        if (byteBuffer != null && isNewBuffer) {
          byteBuffer.clear();
        } else if (byteBuffer != null) {
          ByteBufferUtil.rewind(byteBuffer);
        }
      }
    }
    return null;
  }

  public static Point getInfo(ByteBuffer byteBuffer) throws IOException {
    AvifDecoder.Info info;
    if (byteBuffer != null) {
      info = new AvifDecoder.Info();
      // Arguments evaluate left to right, so remaining() is read after the rewind call and covers
      // the whole buffer.
      boolean result = AvifDecoder.getInfo(ByteBufferUtil.rewind(byteBuffer),byteBuffer.remaining(), info);
      if (!result) {
        throw new IOException("avif getInfo failed");
      }
      // A successful header with a zero or negative dimension returns null instead of throwing.
      if (info.width > 0 && info.height > 0) {
        return new Point(info.width, info.height);
      }
    }
    return null;
  }

  /**
   * There is no way to reset this flag, so the downgrade lasts for the rest of the process.
   */
  public static void setDownGrade() {
    sDownGrade = true;
  }

  /**
   * Embedded test image that getByteBuffer decodes for the support checks.
   */
  public static final String AVIF_IMAGE_BASE64 = "AAAAIGZ0eXBhdmlmAAAAAGF2aWZtaWYxbWlhZk1BMUIAAAGNbWV0YQAAAAAAAAAoaGRscgAAAAAAAAAAcGljdAAAAAAAAAAAAAAAAGxpYmF2aWYAAAAADnBpdG0AAAAAAAEAAAAsaWxvYwAAAABEAAACAAEAAAABAAABxwAAABsAAgAAAAEAAAG1AAAAEgAAAEJpaW5mAAAAAAACAAAAGmluZmUCAAAAAAEAAGF2MDFDb2xvcgAAAAAaaW5mZQIAAAAAAgAAYXYwMUFscGhhAAAAABppcmVmAAAAAAAAAA5hdXhsAAIAAQABAAAAw2lwcnAAAACdaXBjbwAAABRpc3BlAAAAAAAAAAIAAAACAAAAEHBpeGkAAAAAAwgICAAAAAxhdjFDgQAMAAAAABNjb2xybmNseAABAA0ABoAAAAAOcGl4aQAAAAABCAAAAAxhdjFDgQAcAAAAADhhdXhDAAAAAHVybjptcGVnOm1wZWdCOmNpY3A6c3lzdGVtczphdXhpbGlhcnk6YWxwaGEAAAAAHmlwbWEAAAAAAAAAAgABBAECgwQAAgQBBYYHAAAANW1kYXQSAAoEGAA2FTIIEAAAGOFCchASAAoIGAA2CAhoNCAyDRMAAggghAAAaNMFbIA=";

}
