package com.alibaba.android.dingtalkim.mdrender;

import com.alibaba.android.dingtalkim.mdrender.cache.MdParseCacher;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutRender;
import com.alibaba.android.dingtalkim.richtext.wrapper.ThreadExecutor;

import org.commonmark.parser.Parser;

/** The markdown pieces one chat screen shares: worker thread, parse cache, layout render, parser. */
public class MarkDownManager {
    private final ThreadExecutor threadExecutor;
    private final MdParseCacher mdParseCacher;
    private final LayoutRender layoutRender;
    private final Parser parser;

    public MarkDownManager(ThreadExecutor threadExecutor, MdParseCacher mdParseCacher, LayoutRender layoutRender, Parser parser) {
        this.threadExecutor = threadExecutor;
        this.mdParseCacher = mdParseCacher;
        this.layoutRender = layoutRender;
        this.parser = parser;
    }

    public ThreadExecutor getThreadExecutor() {
        return threadExecutor;
    }

    public MdParseCacher getMdParseCacher() {
        return mdParseCacher;
    }

    public LayoutRender getLayoutRender() {
        return layoutRender;
    }

    public Parser getParser() {
        return parser;
    }
}
