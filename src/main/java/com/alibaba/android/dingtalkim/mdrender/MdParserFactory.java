package com.alibaba.android.dingtalkim.mdrender;

import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;

import org.commonmark.parser.Parser;

/** Makes the CommonMark parser that the markdown renders share with their parse cacher. */
public final class MdParserFactory {

    private MdParserFactory() {
    }

    /**
     * The parser itself keeps nothing: its trees are kept by the cacher that MdInstantRender
     * and MdPreparser parse through.
     */
    public static Parser createParser(MdParseCacher cacher) {
        return Parser.builder().build();
    }
}
