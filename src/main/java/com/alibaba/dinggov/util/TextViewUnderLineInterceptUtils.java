/*
 * Restyles the links in a TextView. Each URLSpan is replaced by a UrlTextSpan over the same range
 * plus a ForegroundColorSpan in the given colour. LinkMovementMethod with a transparent highlight
 * lets those spans take clicks without a press tint. setLinkColor is interceptLinks with
 * interceptClick false.
 */
package com.alibaba.dinggov.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public class TextViewUnderLineInterceptUtils {

  public static void setLinkColor(TextView textView, int color) {
    interceptLinks(textView, color, false);
  }

  public static void interceptLinks(TextView textView, int color, boolean interceptClick) {
    textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    CharSequence text = textView.getText();
    // Text that is not spannable or has no URLSpans is left as it is; only the highlight and the
    // movement method change.
    if (text instanceof Spannable) {
      int end = text.length();
      Spannable sp = (Spannable) textView.getText();
      URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
      if (urlSpans.length == 0) {

        return;
      }
      SpannableStringBuilder style = new SpannableStringBuilder(text);
      // clearSpans removes every span on the copy, so bold, size and other styling are dropped
      // too. Ranges are therefore read from the original sp, which still holds the URL spans.
      style.clearSpans();//should clear old spans
      for (URLSpan urlSpan : urlSpans) {
        String url = urlSpan.getURL();
        UrlTextSpan urlTextSpan = new UrlTextSpan(textView.getContext(), url, interceptClick);
        style.setSpan(urlTextSpan, sp.getSpanStart(urlSpan),
            sp.getSpanEnd(urlSpan),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color), sp.getSpanStart(urlSpan),
            sp.getSpanEnd(urlSpan),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      textView.setText(style);
    }
  }

}
