// Stand-in for Samsung's framework text clip class (a device's system API, present only on Samsung devices)
package com.samsung.android.content.clipboard.data;

import android.os.Parcel;
import android.text.TextUtils;

public class SemTextClipData extends SemClipData {

    private CharSequence text;

    public SemTextClipData() {
        super(CLIP_TYPE_TEXT);
    }

    public CharSequence getText() {
        return text;
    }

    public boolean setText(CharSequence text) {
        this.text = text;
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text == null ? null : text.toString());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SemTextClipData && TextUtils.equals(text, ((SemTextClipData) other).text);
    }

    @Override
    public int hashCode() {
        return text == null ? 0 : text.toString().hashCode();
    }

    @Override
    public String toString() {
        return "SemTextClipData{text=" + text + "}";
    }
}
