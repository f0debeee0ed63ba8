/*
 * Picks a picture size for a fixed target size: it swaps the target dimensions for 90 or 270
 * degree orientations, chooses the smallest-area supported size that covers both dimensions, and
 * falls back to the largest supported size when none covers them. Recommended sizes are ignored,
 * and JPEG quality is 0x100 whatever the input.
 */
package com.taobao.tixel.api.android.camera;

@Deprecated
public class DefaultPictureStrategy
    extends PictureStrategy {
@Override
public int selectJpegQuality(
  int[] codecConfiguration,
  int recommendedValue) {
  return 0x100;
}

final private int width;
final private int height;

public DefaultPictureStrategy(
  int width,
  int height) {
  this.width = width;
  this.height = height;
}

@Override
public int[] selectPictureSize(
  int[][] supportedSizes,
  int[] recommendedSizes,
  int photoOrientation) {
  int targetWidth;
  int targetHeight;

  // A 1280x720 target at orientation 90 is searched as 720x1280.
  if (90 == photoOrientation || 270 == photoOrientation) {
    targetWidth = height;
    targetHeight = width;
  } else {
    targetWidth = width;
    targetHeight = height;
  }

  final int[] size = findSmallestSizeAtLeast(supportedSizes, targetWidth, targetHeight);

  if (null != size) {
    return size;
  }

  return findLargestSize(supportedSizes);
}

private int[] findSmallestSizeAtLeast(
  int[][] supportedSizes,
  int targetWidth,
  int targetHeight) {
  int[] closest = null;
  for (final int[] size : supportedSizes) {

    if (size[0] < targetWidth) {
      continue;
    }

    if (size[1] < targetHeight) {
      continue;
    }

    if (null != closest) {
      final int closestArea = closest[0] * closest[1];
      final int currentArea = size[0] * size[1];

      // On equal area the earlier candidate is kept.
      if (closestArea <= currentArea) {
        continue;
      }
    }

    closest = size;
  }

  return closest;
}

private int[] findLargestSize(int[][] supportedSizes) {
  int maxPixels = 0;
  int[] selected = null;
  for (final int[] size : supportedSizes) {
    final int pixels = size[0] * size[1];
    // The strict comparison keeps the first of equal-area sizes; an empty array gives null.
    if (maxPixels < pixels) {
      selected = size;
      maxPixels = pixels;
    }
  }

  return selected;
}
}
