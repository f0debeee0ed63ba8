/*
 * Loads a bundled asset into memory as text, for callers that read guide configuration, and falls
 * back to an empty string on any failure.
 */
package com.alibaba.taurus.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GuideConfigUtils {
   private static final String TAG = "GuideConfigUtils";

   // Reads an asset file into a string; returns an empty string if reading fails.
   public static String readAssetAsString(Context context, String file) {
      InputStream in = null;
      ByteArrayOutputStream out = null;
      String result = "";

      // Copies the asset in 4096-byte chunks until read returns -1, then decodes the bytes with
      // the platform default charset, so how non-ASCII content decodes depends on that setting.
      try {
         in = context.getAssets().open(file);
         out = new ByteArrayOutputStream();
         byte[] b = new byte[4096];

         int n;
         while((n = in.read(b)) != -1) {
            out.write(b, 0, n);
         }

         result = new String(out.toByteArray());
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Runs in finally, so both streams are released on the success path and on the failure
         // path.
         try {
            if (in != null) {
               in.close();
            }

            if (out != null) {
               out.close();
            }
         } catch (IOException e) {
            Log.e("GuideConfigUtils", "getConfig", e);
         }

      }

      return result;
   }
}
