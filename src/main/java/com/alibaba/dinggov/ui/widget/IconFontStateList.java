/*
 * Maps drawable state sets to icon font strings in the same way a color state list maps them to
 * colors. Instances come from parallel spec and value arrays, from a single value, or from a
 * selector XML whose item children each carry taurus_icon_font plus state attributes. resolveValue
 * scans the specs in order and returns the first match, falling back to the caller's value and
 * then to a default chosen as the last item with no states, or else the first item. hasStateSpecs
 * tells IconFontDrawable whether the result can depend on state.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import com.alibaba.dinggov.uikit.R;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IconFontStateList {

    private static final String TAG = "IconFontStateList";
    /**
     * The default when there are no items at all.
     */
    private static String defaultValue = "";

    /**
     * One empty spec; an empty spec matches every state, so ofSingleValue always resolves to its
     * one value.
     */
    private static final int[][] EMPTY_STATE_SPECS = {
            {}
    };

    /**
     * The states sets specified in the XML, trimmed and ready for interrogation via {@link
     * StateSet}'s matching functions. The number of state sets will
     * always match the size of {@link #stateValues}.
     */
    private int[][] stateSpecs;

    /**
     * The state values, specified in the XML. The number of state values
     * will always match the size of {@link #stateSpecs}.
     */
    private String[] stateValues;

    /**
     * The last item with no state attributes, else the first item; used only when no spec matches
     * and the caller passes an empty default.
     */
    private String defaultValueOrNull;

    /**
     * Used only by inflateSelector; parseItems then fills every field.
     */
    private IconFontStateList() {

    }

    public IconFontStateList(int[][] stateSpecs, String[] stateValues) {
        this.stateSpecs = stateSpecs;
        this.stateValues = stateValues;
        updateDefaultValue();
    }

    public static IconFontStateList ofSingleValue(String iconFont) {
        return new IconFontStateList(EMPTY_STATE_SPECS, new String[]{iconFont});
    }

    public static IconFontStateList createFromXml(Resources res, XmlPullParser parser) throws XmlPullParserException, IOException {
        return createFromXmlWithTheme(res, parser, null);
    }

    public static IconFontStateList createFromXmlWithTheme(Resources res, XmlPullParser parser, Theme theme) throws XmlPullParserException, IOException {
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips the prolog and other non-start events to reach the root element.
        while ((type=parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return inflateSelector(res, parser, attrs, theme);
    }

    static IconFontStateList inflateSelector(Resources resources, XmlPullParser xml, AttributeSet keyAttrs, Theme theme) throws XmlPullParserException, IOException {
        final String name = xml.getName();
        if(!"selector".equals(name)){
            throw new XmlPullParserException(xml.getPositionDescription() + ": invalid icon font state list tag " + name);
        }

        IconFontStateList iconFontStateList = new IconFontStateList();
        iconFontStateList.parseItems(resources, xml, keyAttrs, theme);
        return iconFontStateList;
    }

    private void parseItems(Resources res, XmlPullParser parser, AttributeSet attrs, Theme theme)
            throws XmlPullParserException, IOException {
        // Items are only read one level below the selector, so nested elements are ignored.
        final int innerDepth = parser.getDepth() + 1;
        int depth;
        int type;

        String defaultValueOrNull = defaultValue;

        int j = 0;
        // The buffers start at innerDepth slots and grow as needed; a selector at depth 1 starts
        // with 2 slots.
        int[][] stateSpecs = new int[innerDepth][];
        String[] stateValues = new String[stateSpecs.length];

        // Stops at the end of the document or at the selector's own end tag, the first end tag
        // found above the item depth.
        while ((type=parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth=parser.getDepth()) >= innerDepth
                || type != XmlPullParser.END_TAG)) {
            if (type != XmlPullParser.START_TAG || depth > innerDepth
                    || !parser.getName().equals("item")) {
                continue;
            }

            final TypedArray a = res.obtainAttributes(attrs, R.styleable.IconFontStateListItem);

            String iconFont = a.getString(R.styleable.IconFontStateListItem_taurus_icon_font);
            // Only the icon string is read from the styled attributes; states are read from the
            // raw attribute list below.
            a.recycle();

            int numAttrs = attrs.getAttributeCount();
            int[] attrsInt = new int[numAttrs];

            int index = 0;
            for (int i = 0; i < numAttrs; i++) {
                final int stateResId = attrs.getAttributeNameResource(i);
                if(stateResId == R.attr.taurus_icon_font){
                    continue;
                }
                // Example: state_pressed="true" stores +R.attr.state_pressed, while "false" stores
                // its negative, meaning the state must be absent for a match.
                attrsInt[index++] = attrs.getAttributeBooleanValue(i, false) ? stateResId : -stateResId;
            }
            // Cuts the array to the index entries actually written, because the icon attribute
            // left a slot unused.
            attrsInt = StateSet.trimStateSet(attrsInt, index);

            // Apply the default value as directed.
            if (j == 0 || attrsInt.length == 0) {
                // The first item, then any later item without states, overwrites this, so the last
                // state-free item ends up as the default.
                defaultValueOrNull = iconFont;
            }

            // Grow the buffers when there are more items than slots
            if (j >= stateSpecs.length) {
                // Grows 2 to 5 to 11 slots; both arrays are kept the same length.
                stateSpecs = Arrays.copyOf(stateSpecs, stateSpecs.length * 2 + 1);
                stateValues = Arrays.copyOf(stateValues, stateSpecs.length);
            }

            stateValues[j] = iconFont;
            stateSpecs[j] = attrsInt;
            j++;
        }

        this.defaultValueOrNull = defaultValueOrNull;
        // Copies exactly j entries, so no trailing null slots remain.
        this.stateValues = new String[j];
        this.stateSpecs = new int[j][];
        System.arraycopy(stateValues, 0, this.stateValues, 0, j);
        System.arraycopy(stateSpecs, 0, this.stateSpecs, 0, j);
        // Recomputes the same default from the trimmed arrays, giving the same choice as the loop
        // above.
        updateDefaultValue();
    }

    public String resolveValue(int[] drawableState, String defaultValue) {
        final int[][] stateSpecs = this.stateSpecs;
        final int count = stateSpecs.length;
        for (int i = 0; i < count; i++) {
            // First match wins, so order matters: with items pressed to "A" then no states to "B",
            // a pressed state gives "A" and any other state gives "B".
            if (StateSet.stateSetMatches(stateSpecs[i], drawableState)) {
                return stateValues[i];
            }
        }

        String finalValue = defaultValue;

        // A non-empty caller value takes priority over the list default.
        if(TextUtils.isEmpty(defaultValue)){
            if(!TextUtils.isEmpty(defaultValueOrNull)){
                finalValue = this.defaultValueOrNull;
            }
        }

        return finalValue;
    }

    private void updateDefaultValue() {
        String defaultValue = IconFontStateList.defaultValue;
        final int[][] specs = this.stateSpecs;
        final String[] iconFonts = this.stateValues;
        final int N = specs.length;

        if (N > 0) {
            defaultValue = iconFonts[0];
            // Scans from the end, so the last item with no states is chosen.
            for (int i = N - 1; i >= 0; i--) {
                if (specs[i].length == 0) {
                    defaultValue = iconFonts[i];
                    break;
                }
            }
        }

        defaultValueOrNull = defaultValue;
    }

    public boolean hasStateSpecs() {
        // Only the first spec is checked: if it is empty it matches every state, so resolveValue
        // never reaches later items and the result cannot change with state.
        return stateSpecs.length >= 1 && stateSpecs[0].length > 0;
    }
}
