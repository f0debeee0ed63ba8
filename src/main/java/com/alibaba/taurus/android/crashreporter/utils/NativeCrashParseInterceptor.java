/*
 * Scans crash-log lines one at a time for native backtrace frames. For the first frame whose .so
 * library maps to a known bundle, it writes that bundle's package name into the default shared
 * preferences under a key set by the caller. The reported flag limits this to one save until
 * setReported(false) re-arms it. setPrefKey must be called beforehand or nothing is written.
 */
package com.alibaba.taurus.android.crashreporter.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;
import com.alibaba.taurus.android.entranceguard.model.BundlePackageInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NativeCrashParseInterceptor implements Utils.CrashSummaryParseInterceptor
{
  // Matches a native backtrace frame line and captures the .so library name
  private final Pattern framePattern = Pattern.compile("#\\d{2} pc 0x\\w* (lib\\w*\\.so)\\s?(.*)?");
  private boolean reported = false;
  private String prefKey = null;

  @Override
  public void onLine(String line)
  {
    if (!reported)
    {
      Matcher matcher = framePattern.matcher(line);
      if (matcher.matches())
      {
        String nativeLibName = matcher.group(1);
        final BundlePackageInfo info = TaurusEntranceGuardManager.getInstance().getPackageNameParser().findBundleByPackageFragment(nativeLibName);
        if (info != null)
        {
          // The flag is set before saving, so later frames are skipped even when prefKey is null
          // and nothing gets stored.
          reported = true;
          saveValue(info.packageName);
        }
      }
    }
  }

  private void saveValue(String value)
  {
    if (null != prefKey && null != value)
    {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DinggovAppContext.getApplication());
      // commit() writes synchronously, so the value is stored before onLine returns.
      preferences.edit().putString(prefKey, value).commit();
    }
  }

  public void setReported(boolean reported)
  {
    this.reported = reported;
  }

  public void setPrefKey(String prefKey)
  {
    this.prefKey = prefKey;
  }
}
