package com.alibaba.android.dingtalk.userbase.gsonfix;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

/**
 * Date adapter for stored profiles that reads back what any locale wrote: a date is written in the
 * US-English form Gson uses by default, and read from that form, the device locale's form, ISO
 * 8601 or a number of milliseconds. null stays null.
 */
public class DefaultDateTypeAdapterFix extends TypeAdapter<Date> {

    private final DateFormat enUsFormat = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US);
    private final DateFormat localFormat = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT);

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(enUsFormat.format(value));
    }

    @Override
    public synchronized Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        for (DateFormat format : new DateFormat[]{enUsFormat, localFormat}) {
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        try {
            return ISO8601Utils.parse(text, new ParsePosition(0));
        } catch (ParseException e) {
            try {
                return new Date(Long.parseLong(text));
            } catch (NumberFormatException notNumber) {
                throw new JsonSyntaxException(text, e);
            }
        }
    }
}
