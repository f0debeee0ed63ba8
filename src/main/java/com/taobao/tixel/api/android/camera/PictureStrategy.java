package com.taobao.tixel.api.android.camera;

/**
 * Base strategy: both hooks pass the recommended values through unchanged, and subclasses override
 * them to choose differently.
 */
@Deprecated
public abstract class PictureStrategy {
  /**
   * @param supportedSizes array of [width, height]
   * @param recommendedSizes in the same format as the elements of {@code supportedSizes}.
   * @param photoOrientation the photo orientation in degrees.
   * @return the selected picture size, in the same format of {@code recommendedSizes}.
   */
  public int[] selectPictureSize(
    int[][] supportedSizes,
    int[] recommendedSizes,
    int photoOrientation) {
    return recommendedSizes;
  }

  public int selectJpegQuality(
    int[] codecConfiguration,
    int recommendedValue) {
    return recommendedValue;
  }
}
