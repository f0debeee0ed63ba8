/*
 * Lays out a rich-text document as a vertical stack of Android child views, built from typed
 * lines: text, image, quote, fallback, new line, paragraph space, divider, list, table and code
 * block. Callers set the environment, then the line data, then call measureRichTextHeight,
 * optionally measureRichTextWidth, and finally renderView. The static measuring passes recurse
 * through nested lines and write results back into the line objects: labels, start and end sizes,
 * cached spannables, table column widths and row heights, and prepared code block views. The
 * rendering pass then reads those results. Quotes, lists and table cells recurse into the same
 * render and measure methods with narrower widths, and table and code scroll offsets are kept in
 * the environment's extras map so they survive re-rendering.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkbase.utils.OneResManager;
import com.alibaba.android.dingtalkbase.utils.drawabletext.util.DrawableTextUtil;
import com.alibaba.android.dingtalkbase.widgets.richtext.code.CodeBlockView;
import com.alibaba.android.dingtalkbase.widgets.richtext.code.CodeData;
import com.alibaba.android.dingtalkbase.widgets.richtext.code.CodeLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.code.CodeStyle;
import com.alibaba.android.dingtalkbase.widgets.richtext.divider.DividerLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.fallback.FallbackLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.image.ImageLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.image.ImageLineUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.list.ListData;
import com.alibaba.android.dingtalkbase.widgets.richtext.list.ListLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.newline.NewLineLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.paragraphspace.ParagraphSpaceLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.quote.QuoteData;
import com.alibaba.android.dingtalkbase.widgets.richtext.quote.QuoteLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.quote.QuoteLineUtils;
import com.alibaba.android.dingtalkbase.widgets.richtext.table.TableData;
import com.alibaba.android.dingtalkbase.widgets.richtext.table.TableHeader;
import com.alibaba.android.dingtalkbase.widgets.richtext.table.TableItem;
import com.alibaba.android.dingtalkbase.widgets.richtext.table.TableLineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.table.TableRow;
import com.alibaba.android.dingtalkbase.widgets.richtext.table.TableStyle;
import com.alibaba.android.dingtalkbase.widgets.richtext.text.TextLineInfo;
import com.alibaba.android.dingtalkbase.widgets.views.DDMeasureTextView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTextView extends LinearLayout {
    /**
     * Key in the environment extras map under which a map from source tag to table horizontal
     * scroll offset is stored.
     */
    private static final String tableScrollUnitKey = "table_scroll_unit";
    /**
     * Key in the same extras map for code block horizontal scroll offsets; it is kept apart from
     * the table key so the two kinds of scroll position never overwrite each other.
     */
    private static final String codeScrollUnitKey = "code_scroll_unit";

    /**
     * Top-level lines to lay out. The measuring passes mutate these objects, and renderView reads
     * the sizes and cached views they leave behind.
     */
    private List<LineInfo> lineInfos;
    /**
     * Environment shared by parsing, measuring and rendering. It supplies the rich-text context,
     * the text, at, link, image and layout callbacks, the source tag and the extras map. It must
     * be set before setRichTextData parses JSON and before any measure or render call.
     */
    private RichTextEnvInfo envInfo;

    /**
     * Result of measureRichTextHeight, in pixels, returned unchanged by getRichTextMeasureHeight.
     */
    private int measuredHeight;
    /**
     * Result of measureRichTextWidth: the widest line in pixels, capped at availableWidth.
     */
    private int measuredWidth;
    /**
     * Width remembered by measureRichTextHeight. measureRichTextWidth and the no-argument
     * renderView reuse it, so the height pass has to run first.
     */
    private int availableWidth;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the environment only; nothing is re-parsed or re-rendered here, so call this before
     * setRichTextData and renderView.
     */
    public void setRichTextEnvInfo(RichTextEnvInfo envInfo) {
        this.envInfo = envInfo;
    }

    /**
     * Parses the string into a JSON object and hands it to the JSONObject overload, which does the
     * line parsing with the current environment.
     */
    public void setRichTextData(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        setRichTextData(jsonObject);
    }

    /**
     * Converts the JSON tree into line objects using envInfo. In debug running mode, a non-empty
     * text from getTest replaces the parsed result, so a local test file can override what is
     * shown.
     */
    public void setRichTextData(JSONObject jsonObject) {
        lineInfos = RichTextUtils.parseRichText(jsonObject, envInfo);
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            if (!TextUtils.isEmpty(getTest(getContext()))) {
                lineInfos = RichTextUtils.parseRichText(FastJsonProxy.parseJsonObject(getTest(getContext())), envInfo);
            }
        }
    }

    /**
     * Takes already parsed lines as they are; they still need the measuring passes before
     * renderView can use their sizes.
     */
    public void setRichTextData(List<LineInfo> lineInfos) {
        this.lineInfos = lineInfos;
    }

    /**
     * Appends one child view per supported line to contentLayout, top to bottom. The type number
     * picks the renderer, and any other type value is silently skipped. isQuoteContent tells
     * nested quotes whether they sit inside another block, which changes their margins.
     * textGravity comes from table cell alignment, or LEFT|TOP at the top level. The layout is
     * forced vertical even when the list is empty.
     */
    private void renderLines(LinearLayout contentLayout, int availableWidth, List<LineInfo> lineInfos, boolean isQuoteContent, RichTextEnvInfo envInfo, int textGravity) {
        contentLayout.setOrientation(VERTICAL);
        if (lineInfos == null || lineInfos.size() == 0) {
            return;
        }
        int size = lineInfos.size();
        for (int i = 0; i < size; i++) {
            LineInfo lineInfo = lineInfos.get(i);
            // line types: 1 text, 2 image, 3 quote, 4 fallback, 5 new line, 6 paragraph space,
            // 7 divider, 8 list, 9 table, 10 code
            if (lineInfo.getType() == 1) {
                renderTextLine(contentLayout, (TextLineInfo) lineInfo, envInfo, textGravity);
            } else if (lineInfo.getType() == 2) {
                renderImage(contentLayout, availableWidth, (ImageLineInfo) lineInfo, envInfo.getLayoutCallback(), envInfo.getContext(), envInfo.getImageCallback());
            } else if (lineInfo.getType() == 3) {
                renderQuote(contentLayout, availableWidth, (QuoteLineInfo) lineInfo, isQuoteContent, i == 0, i == size - 1, envInfo, textGravity);
            } else if (lineInfo.getType() == 4) {
                renderFallback(contentLayout, (FallbackLineInfo) lineInfo);
            } else if (lineInfo.getType() == 5) {
                renderNewLine(contentLayout, (NewLineLineInfo) lineInfo);
            } else if (lineInfo.getType() == 6) {
                renderParagraphSpace(contentLayout, (ParagraphSpaceLineInfo) lineInfo);
            } else if (lineInfo.getType() == 7) {
                renderDivider(contentLayout, (DividerLineInfo) lineInfo);
            } else if (lineInfo.getType() == 8) {
                renderList(contentLayout, availableWidth, (ListLineInfo) lineInfo, envInfo, textGravity);
            } else if (lineInfo.getType() == 9) {
                renderTable(contentLayout, availableWidth, (TableLineInfo) lineInfo, envInfo);
            } else if (lineInfo.getType() == 10) {
                renderCodeBlock(contentLayout, availableWidth, (CodeLineInfo) lineInfo, envInfo);
            }
        }
    }

    /**
     * Adds one code block sized from its style. If the height pass already built a CodeBlockView
     * for this line, that view is reused, and only a newly created one gets its code and padding
     * set here. Empty or missing code text adds nothing, matching calculateCodeHeight, which
     * returns 0 in that case.
     */
    private void renderCodeBlock(LinearLayout contentLayout, int availableWidth, CodeLineInfo codeLineInfo, RichTextEnvInfo envInfo) {
        if (codeLineInfo.getData() == null) {
            return;
        }
        CodeData codeData = codeLineInfo.getData();
        if (TextUtils.isEmpty(codeData.getText())) {
            return;
        }

        Context context = contentLayout.getContext();
        CodeBlockView codeBlockView = codeLineInfo.takeBlockView();
        CodeStyle codeStyle = codeLineInfo.getStyle();
        if (codeBlockView == null) {
            codeBlockView = new CodeBlockView(context);
            codeBlockView.setCode(codeData.getText(), codeData.getLabel(), envInfo, envInfo.getSourceTag(), codeLineInfo.getLabel());
            codeBlockView.setCodePadding(AndTools.dp2px(context, codeStyle.leftPadding),
                    AndTools.dp2px(context, codeStyle.topPadding),
                    AndTools.dp2px(context, codeStyle.rightPadding),
                    AndTools.dp2px(context, codeStyle.bottomPadding));
        }
        // Restores the offset last saved for this source tag and saves every new horizontal scroll
        // back, so a re-render keeps the code scrolled where the user left it.
        codeBlockView.setCurHScrollValue(getCodeScrollValue(envInfo, envInfo.getSourceTag()));
        codeBlockView.setHScrollChangeListener(new CodeBlockView.IHScrollChangeListener() {
            @Override
            public void onScrolled(int scrollX) {
                setCodeScrollValue(envInfo, envInfo.getSourceTag(), scrollX);
            }
        });

        // The height pass stores the block height plus top and bottom margins as the end size, so
        // the margins are subtracted again below. Without an end size, the view is measured here
        // at the exact block width and capped at 486dp. Example: an end size of 300px with 8px top
        // and 8px bottom margins gives a 284px block.
        LineInfo.OptSize optSize = codeLineInfo.getEndSize();
        // The block takes the full width left after its horizontal margins. For example, 360px
        // available with 12dp margins at density 2 leaves 360 - 24 - 24 = 312px.
        int blockWidth = availableWidth
                - AndTools.dp2px(context, codeStyle.leftMargin)
                - AndTools.dp2px(context, codeStyle.rightMargin);
        int blockHeight = 0;
        if (optSize == null) {
            int maxHeight = AndTools.dp2px(context, 486.0F);
            codeBlockView.measure(View.MeasureSpec.makeMeasureSpec(blockWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            blockHeight = codeBlockView.getMeasuredHeight();
        } else {
            blockHeight = optSize.value
                    - AndTools.dp2px(context, codeStyle.topMargin)
                    - AndTools.dp2px(context, codeStyle.bottomMargin);
        }

        // The margins are applied on the layout params, so block size plus margins matches what
        // calculationHeight counted for this line.
        LayoutParams layoutParams = new LayoutParams(blockWidth, blockHeight);
        layoutParams.topMargin = AndTools.dp2px(context, codeStyle.topMargin);
        layoutParams.leftMargin = AndTools.dp2px(context, codeStyle.leftMargin);
        layoutParams.bottomMargin = AndTools.dp2px(context, codeStyle.bottomMargin);
        layoutParams.rightMargin = AndTools.dp2px(context, codeStyle.rightMargin);

        contentLayout.addView(codeBlockView, layoutParams);
    }

    /**
     * Draws a table from the column widths and row heights computed by calculateTableHeight.
     * Cells, backgrounds and one-pixel-style border views are placed by absolute margins inside a
     * FrameLayout. When the table does not fit, it is wrapped in a horizontal scroller with a
     * right-edge shadow. Tables without columns render nothing.
     */
    private void renderTable(LinearLayout contentLayout, int availableWidth, TableLineInfo tableLineInfo, RichTextEnvInfo envInfo) {
        TableData tableData = tableLineInfo.getData();
        if (tableData.getColumnCount() <= 0) {
            return;
        }

        TableStyle tableStyle = tableLineInfo.getStyle();
        Context context = contentLayout.getContext();
        int cellLeftMargin = AndTools.dp2px(context, tableStyle.getCellLeftMargin());
        int cellRightMargin = AndTools.dp2px(context, tableStyle.getCellRightMargin());
        int cellTopMargin = AndTools.dp2px(context, tableStyle.getCellTopMargin());
        int cellBottomMargin = AndTools.dp2px(context, tableStyle.getCellBottomMargin());

        List<TableHeader> headers = tableData.getHeaders();
        SparseArray<Integer> rowHeights = tableData.getRowHeights();
        SparseArray<Integer> columnWidths = tableData.getColumnWidths();

        // Both size maps come only from calculateTableHeight. Without a height measurement there
        // is nothing to place, so the table is skipped.
        if (rowHeights == null || columnWidths == null) {
            return;
        }

        // The measured sizes are consumed here. A later render of the same line, without another
        // measurement, returns early at the check above, and calculateTableWidth recomputes widths
        // rather than reusing stale ones.
        tableData.setRowHeights(null);
        tableData.setColumnWidths(null);

        // Every cell, background and border line is an absolutely positioned child of this frame,
        // with offsets given through top and left margins.
        FrameLayout tableLayout = new FrameLayout(context);
        int borderWidth = AndTools.dp2px(context, tableStyle.getBorderWidth());

        int rowIndex = 0;
        int columnIndex = 0;
        // Cell origins start one border width in from the top and left, and each step adds the
        // cell size plus one border. Example: border 1, column widths 80 and 120 give left origins
        // 1 and 82.
        int originTop = borderWidth;
        int originLeft = 0;
        // Header rows come first and use rowIndex 0 upward, the same order calculateTableHeight
        // used to store rowHeights. Headers always get a background, falling back to the stamp
        // color when the header color is empty or does not resolve.
        for (TableHeader header : headers) {
            String backgroundColor = header.getBackgroundColor();
            Integer colorInt = null;
            if (!TextUtils.isEmpty(backgroundColor)) {
                colorInt = resolveColor(backgroundColor);
            }
            if (colorInt == null) {
                colorInt = ContextCompat.getColor(context, R.color.ui_common_stamp_color);
            }

            List<TableItem> items = header.getItems();
            columnIndex = 0;
            originLeft = borderWidth;
            for (TableItem tableItem : items) {
                addTableCell(context, tableLayout, tableItem, rowHeights, columnWidths, columnIndex,
                        rowIndex, cellLeftMargin, cellRightMargin, cellTopMargin, cellBottomMargin,
                        originTop, originLeft, true, colorInt, envInfo);

                Integer columnWidth = columnWidths.get(columnIndex);
                originLeft += columnWidth + borderWidth;
                columnIndex++;
            }
            // rowIndex keeps counting across headers and body rows, so the body loop below
            // continues from the last header index.
            Integer rowHeight = rowHeights.get(rowIndex);
            originTop += rowHeight + borderWidth;
            rowIndex++;
        }

        // Body rows get a background only when their color string resolves; otherwise the cells
        // stay transparent and needBackground stops addTableCell from adding a background view.
        for (TableRow row : tableData.getRows()) {
            String backgroundColor = row.getBackgroundColor();
            boolean needBackground = false;
            int bgColor = Color.TRANSPARENT;
            if (!TextUtils.isEmpty(backgroundColor)) {
                Integer colorInt = resolveColor(backgroundColor);
                if (colorInt != null) {
                    needBackground = true;
                    bgColor = colorInt;
                }
            }

            List<TableItem> items = row.getItems();
            columnIndex = 0;
            originLeft = borderWidth;
            for (TableItem tableItem : items) {
                addTableCell(context, tableLayout, tableItem, rowHeights, columnWidths, columnIndex,
                        rowIndex, cellLeftMargin, cellRightMargin, cellTopMargin, cellBottomMargin,
                        originTop, originLeft, needBackground, bgColor, envInfo);

                Integer columnWidth = columnWidths.get(columnIndex);
                originLeft += columnWidth + borderWidth;
                columnIndex++;
            }
            Integer rowHeight = rowHeights.get(rowIndex);
            originTop += rowHeight + borderWidth;
            rowIndex++;
        }

        // draw lines
        String lineColorStr = tableStyle.getLineColor();
        Integer lineColor = null;
        if (!TextUtils.isEmpty(lineColorStr)) {
            lineColor = resolveColor(lineColorStr);
        }
        if (lineColor == null) {
            lineColor = ContextCompat.getColor(context, R.color.ui_common_line_light_color);
        }

        // Total width covers all columns plus one border per column and one extra border on the
        // right edge.
        int tableWidth = getTableWidth(borderWidth, columnWidths);

        // Border lines are drawn from the frame's top-left corner at offset 0, while cells started
        // one border in. Each line therefore sits exactly in the gap before its row or column.
        originTop = 0;
        originLeft = 0;
        // One horizontal line above each row, then one more below the last row. Example: two rows
        // of 40px with border 1 put lines at 0, 41 and 82, so tableHeight is 83. That equals the
        // 80 + 3 borders that calculateTableHeight counted, excluding margins.
        for (int i = 0, rowHeightCount = rowHeights.size(); i < rowHeightCount; i++) {
            View hLine = new View(context);
            hLine.setBackgroundColor(lineColor);
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(tableWidth, borderWidth);
            lineParams.topMargin = originTop;
            tableLayout.addView(hLine, lineParams);
            originTop += borderWidth + rowHeights.get(i);
        }
        View hLine = new View(context);
        hLine.setBackgroundColor(lineColor);
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(tableWidth, borderWidth);
        lineParams.topMargin = originTop;
        tableLayout.addView(hLine, lineParams);

        int tableHeight = originTop + borderWidth;

        // Vertical lines mirror the horizontal ones: one at the left of each column and a final
        // one at the right edge, each spanning the full table height.
        for (int i = 0, columnWidthCount = columnWidths.size(); i < columnWidthCount; i++) {
            Integer columnWidth = columnWidths.get(i);
            View vLine = new View(context);
            vLine.setBackgroundColor(lineColor);
            FrameLayout.LayoutParams vLineParams = new FrameLayout.LayoutParams(borderWidth, tableHeight);
            vLineParams.leftMargin = originLeft;
            tableLayout.addView(vLine, vLineParams);
            originLeft += columnWidth + borderWidth;
        }
        View vLine = new View(context);
        vLine.setBackgroundColor(lineColor);
        FrameLayout.LayoutParams vLineParams = new FrameLayout.LayoutParams(borderWidth, tableHeight);
        vLineParams.leftMargin = originLeft;
        tableLayout.addView(vLine, vLineParams);

        int tableLeftMargin = AndTools.dp2px(context, tableStyle.getLeftMargin());
        int tableRightMargin = AndTools.dp2px(context, tableStyle.getRightMargin());
        int tableTopMargin = AndTools.dp2px(context, tableStyle.getTopMargin());

        // The scroll wrapper is used only when table width plus left and right margins exceeds the
        // space given. Example: 300px available, a 400px table and 10px margins each leave an
        // itemAreaWidth of 280 and a maxScroll of 120.
        if (availableWidth - tableWidth - tableLeftMargin - tableRightMargin < 0) {
            final int itemAreaWidth = availableWidth - tableLeftMargin - tableRightMargin;
            final int maxScroll = tableWidth - itemAreaWidth;

            FrameLayout scrollLayout = new FrameLayout(context);
            View shadowView = new View(context);
            shadowView.setBackground(ContextCompat.getDrawable(context, R.drawable.rich_text_scroll_view_bg));

            LayoutParams layoutParams = new LayoutParams(itemAreaWidth, tableHeight);
            layoutParams.leftMargin = tableLeftMargin;
            layoutParams.topMargin = tableTopMargin;

            // All tables rendered with the same source tag read and write one stored offset, since
            // the table key and the source tag are the only keys used.
            final int savedScroll = getTableScrollValue(envInfo, envInfo.getSourceTag());

            HorizontalScrollView scrollView = new HorizontalScrollView(context) {
                // Makes the saved offset apply on the first usable layout only, so later layouts
                // do not pull the table back after the user scrolls.
                private boolean scrollTo;

                @Override
                protected void onLayout(boolean changed, int l, int t, int r, int b) {
                    super.onLayout(changed, l, t, r, b);
                    // Scrolling before the scroller and its table child have real widths could not
                    // take effect, so restoring waits until both are laid out.
                    if (getWidth() <= 0 || getChildCount() <= 0 || getChildAt(0).getWidth() <= 0) {
                        return;
                    }
                    if (!scrollTo) {
                        scrollTo = true;
                        // Only offsets within (0, maxScroll] are restored. An offset saved for a
                        // wider table, or 0, leaves the table at its start.
                        if (savedScroll > 0 && savedScroll <= maxScroll) {
                            scrollTo(savedScroll, 0);
                        }
                    }
                }

                @Override
                protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                    super.onScrollChanged(l, t, oldl, oldt);
                    // The right-edge shadow hints that more columns lie to the right, so it is
                    // hidden only when the scroll reaches maxScroll exactly. Each change is also
                    // saved for later renders.
                    if (l == maxScroll) {
                        shadowView.setVisibility(View.INVISIBLE);
                    } else {
                        shadowView.setVisibility(View.VISIBLE);
                    }
                    setTableScrollValue(envInfo, envInfo.getSourceTag(), l);
                }
            };
            scrollView.setHorizontalScrollBarEnabled(false);
            // The table keeps its full measured size inside the scroller; only the outer frame is
            // clipped to itemAreaWidth.
            scrollView.addView(tableLayout, tableWidth, tableHeight);
            scrollLayout.addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // The shadow is a 30dp strip pinned to the right edge on top of the scroller, added
            // after it so it draws above the table.
            FrameLayout.LayoutParams shadowLayoutParams = new FrameLayout.LayoutParams(AndTools.dp2px(context, 30), FrameLayout.LayoutParams.MATCH_PARENT);
            shadowLayoutParams.gravity = Gravity.RIGHT;
            scrollLayout.addView(shadowView, shadowLayoutParams);

            contentLayout.addView(scrollLayout, layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(tableWidth, tableHeight);
            layoutParams.leftMargin = tableLeftMargin;
            layoutParams.topMargin = tableTopMargin;
            contentLayout.addView(tableLayout, layoutParams);
        }
    }

    private int getCodeScrollValue(RichTextEnvInfo envInfo, String sourceTag) {
        return getScrollValue(envInfo, sourceTag, codeScrollUnitKey);
    }

    private void setCodeScrollValue(RichTextEnvInfo envInfo, String sourceTag, int value) {
        putScrollValue(envInfo, sourceTag, value, codeScrollUnitKey);
    }

    private int getTableScrollValue(RichTextEnvInfo envInfo, String sourceTag) {
        return getScrollValue(envInfo, sourceTag, tableScrollUnitKey);
    }

    private void setTableScrollValue(RichTextEnvInfo envInfo, String sourceTag, int scrollValue) {
        putScrollValue(envInfo, sourceTag, scrollValue, tableScrollUnitKey);
    }

    /**
     * Looks up extras[unitKey][sourceTag]. An empty tag, missing extras, missing inner map or
     * missing entry each give 0, which callers treat as no saved scroll.
     */
    private int getScrollValue(RichTextEnvInfo envInfo, String sourceTag, String unitKey) {
        if (TextUtils.isEmpty(sourceTag)) {
            return 0;
        }
        Map<String, Object> extras = envInfo.getExtras();
        if (extras == null) {
            return 0;
        }
        Object tableData = extras.get(unitKey);
        if (tableData == null) {
            return 0;
        }
        Integer scroll = ((Map<String, Integer>) tableData).get(sourceTag);
        if (scroll == null) {
            return 0;
        }
        return scroll;
    }

    /**
     * Writes extras[unitKey][sourceTag], creating the inner map on first use. With an empty tag or
     * null extras nothing is stored, so scroll positions are then not kept across renders.
     */
    private void putScrollValue(RichTextEnvInfo envInfo, String sourceTag, int scrollValue, String unitKey) {
        if (TextUtils.isEmpty(sourceTag)) {
            return;
        }
        Map<String, Object> extras = envInfo.getExtras();
        if (extras == null) {
            return;
        }
        Map<String, Integer> tableData = (Map<String, Integer>) extras.get(unitKey);
        if (tableData == null) {
            tableData = new HashMap<>();
            extras.put(unitKey, tableData);
        }
        tableData.put(sourceTag, scrollValue);
    }

    /**
     * Passes the style value through the theme string lookup and parses the result as an Android
     * color. A null result or an unparseable color gives null, and each caller then falls back to
     * its own default or skips the background.
     */
    private Integer resolveColor(String backgroundColor) {
        String color = OneResManager.getThemeString(backgroundColor);
        if (color != null) {
            try {
                return Color.parseColor(color);
            } catch (Throwable throwable) {
                // IGNORE
            }
        }
        return null;
    }

    /**
     * Renders one table cell at the given origin. The cell's lines are laid out in a LinearLayout
     * inset by the cell margins. When needBackground is set, a colored view covering the whole
     * cell is added first so it sits beneath the content.
     */
    private void addTableCell(Context context, FrameLayout tableLayout, TableItem tableItem,
                              SparseArray<Integer> rowHeights, SparseArray<Integer> columnWidths, int columnIndex,
                              int rowIndex, int cellLeftMargin, int cellRightMargin, int cellTopMargin,
                              int cellBottomMargin, int originTop, int originLeft, boolean needBackground, int bgColor,
                              RichTextEnvInfo envInfo) {
        List<LineInfo> items = tableItem.getData().getLines();
        LinearLayout linearLayout = new LinearLayout(context);
        int cellWidth = columnWidths.get(columnIndex);
        // Content width is the column width minus left and right cell margins. For example, a
        // 120px column with 8px margins gives content 104px wide.
        int contentWidth = cellWidth - cellLeftMargin - cellRightMargin;
        String horizontalLocation = tableItem.getStyle().getAlign();
        // The align value picks gravity: "center" and "right" are matched, and anything else,
        // including null, stays left. The layout gravity centers content vertically in the row,
        // while the text inside each line stays top-aligned.
        int linearGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        int textGravity = Gravity.LEFT | Gravity.TOP;
        if ("center".equals(horizontalLocation)) {
            linearGravity = Gravity.CENTER;
            textGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else if ("right".equals(horizontalLocation)) {
            linearGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            textGravity = Gravity.RIGHT | Gravity.TOP;
        }

        linearLayout.setGravity(linearGravity);
        // Cells never count as quote content, so quotes inside cells use top-level margins, as
        // calculateRowHeight assumes when it passes false.
        renderLines(linearLayout, contentWidth, items, false, envInfo, textGravity);

        // The row height is the tallest cell in the row, so shorter cells get extra space and the
        // layout gravity above decides where their content sits.
        int rowHeight = (int) rowHeights.get(rowIndex);
        int contentHeight = rowHeight - cellTopMargin - cellBottomMargin;

        if (needBackground) {
            View bgView = new View(context);
            bgView.setBackgroundColor(bgColor);
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(cellWidth, rowHeight);
            bgParams.topMargin = originTop;
            bgParams.leftMargin = originLeft;
            tableLayout.addView(bgView, bgParams);
        }

        FrameLayout.LayoutParams cellParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
        cellParams.topMargin = originTop + cellTopMargin;
        cellParams.leftMargin = originLeft + cellLeftMargin;
        tableLayout.addView(linearLayout, cellParams);
    }

    /**
     * Builds one text line view configured by the text callback. When the width/height
     * optimization is on, it can reuse the spannable cached by calculationHeight and use the width
     * and height stored by the measuring passes.
     */
    private void renderTextLine(LinearLayout parentContainer, TextLineInfo textLineInfo, RichTextEnvInfo envInfo, int textGravity) {
        TextView textView = new DDMeasureTextView(parentContainer.getContext());
        textView.setGravity(textGravity);
        envInfo.getTextCallback().setTextViewParam(textView);
        Spannable spannable = null;
        // options for spannable cache
        if (RichTextUtils.isWHOptEnabled() && textLineInfo != null && !textLineInfo.isHighlighted()) {
            spannable = textLineInfo.getSpannable();
        }
        if (spannable == null) {
            spannable = RichTextUtils.buildTextWithClick(textLineInfo,
                    envInfo.getContext(), envInfo.getTextCallback(),
                    envInfo.getAtCallback(), envInfo.getLinkCallback(),
                    new CheckClickTextCallback() {
                        @Override
                        public void onClickText() {
                            // When the builder invokes onClickText, link spans become tappable,
                            // and long presses are swallowed with haptic feedback turned off, so a
                            // long press does not start any other long-press handling on the view.
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            textView.setHapticFeedbackEnabled(false);
                            textView.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View view) {
                                    return true;
                                }
                            });
                        }
                    });
        }
        DrawableTextUtil.setText(textView, spannable);

        // The start size holds the width written by the measuring passes. measureRichTextWidth
        // overwrites the full available width set by the height pass with the line's single-line
        // width capped at the available width. The end size holds the measured height. Without
        // both, the view simply fills the width and wraps its content.
        if (RichTextUtils.isWHOptEnabled() && textLineInfo != null) {
            LineInfo.OptSize startSize = textLineInfo.getStartSize();
            LineInfo.OptSize endSize = textLineInfo.getEndSize();
            if (startSize != null && endSize != null) {
                parentContainer.addView(textView, startSize.value, endSize.value);
            } else {
                parentContainer.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        } else {
            parentContainer.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Renders a quote as a left bar and a nested content column. The content is narrowed by the
     * bar width and the content inset, the same amounts calculationHeight subtracts. The first and
     * last flags let QuoteLineUtils apply the top and bottom margins counted by
     * QuoteLineUtils.getTopMargin and getBottomMargin.
     */
    private void renderQuote(LinearLayout contentLayout, int availableWidth, QuoteLineInfo quoteLineInfo, boolean isQuoteContent, boolean isFirstQuoteLine, boolean isLastQuoteLine, RichTextEnvInfo envInfo, int textGravity) {
        Context context = contentLayout.getContext();
        ConstraintLayout quoteCl = new ConstraintLayout(context);
        int quoteMarkW = context.getResources().getDimensionPixelOffset(R.dimen.rich_text_quote_view_width);
        int quoteContentLeft = context.getResources().getDimensionPixelOffset(R.dimen.rich_text_quote_view_content_left);

        QuoteLineUtils.addLeftBar(quoteCl, quoteMarkW, quoteLineInfo);
        List<LineInfo> quoteLineInfos = ((QuoteData) quoteLineInfo.getData()).getLines();
        LinearLayout quoteContentContainer = new LinearLayout(context);

        // Lines inside the quote are rendered with isQuoteContent true, so a quote nested in a
        // quote gets the nested margin rules.
        renderLines(quoteContentContainer, availableWidth - quoteContentLeft - quoteMarkW, quoteLineInfos, true, envInfo, textGravity);

        QuoteLineUtils.addQuoteBlock(contentLayout, quoteCl, quoteContentContainer, quoteContentLeft, quoteMarkW, isQuoteContent, isFirstQuoteLine, isLastQuoteLine);
    }

    /**
     * Shows the fallback text centered in a fixed-height row. An empty text adds nothing, which
     * matches calculationHeight skipping the same case.
     */
    private void renderFallback(LinearLayout contentLayout, FallbackLineInfo fallbackLineInfo) {
        String fallbackTip = fallbackLineInfo.getData().getFallbackText();
        if (TextUtils.isEmpty(fallbackTip)) {
            return;
        }
        Context context = contentLayout.getContext();
        TextView fallbackTv = new TextView(context);
        fallbackTv.setText(fallbackLineInfo.getData().getFallbackText());
        fallbackTv.setGravity(Gravity.CENTER);

        contentLayout.addView(fallbackTv, LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.rich_text_fallback_height));
    }

    /**
     * A new line is a zero-width blank view whose height is the style's line height in dp, acting
     * only as vertical spacing.
     */
    private void renderNewLine(LinearLayout contentLayout, NewLineLineInfo newLineLineInfo) {
        Context context = contentLayout.getContext();
        View view = new View(context);
        contentLayout.addView(view, 0, AndTools.dp2px(context, newLineLineInfo.getStyle().getLineHeight()));
    }

    /**
     * A paragraph space works like a new line but uses the style's gap as the height.
     */
    private void renderParagraphSpace(LinearLayout contentLayout, ParagraphSpaceLineInfo paragraphSpaceLineInfo) {
        Context context = contentLayout.getContext();
        View view = new View(context);
        contentLayout.addView(view, 0, AndTools.dp2px(context, paragraphSpaceLineInfo.getStyle().getGap()));
    }

    /**
     * The divider fills the width minus its left and right margins. Its thickness and top and
     * bottom margins are the same values calculationHeight adds for this line, and the color
     * always comes from the light line resource.
     */
    private void renderDivider(LinearLayout contentLayout, DividerLineInfo dividerLineInfo) {
        Context context = contentLayout.getContext();
        View view = new View(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                AndTools.dp2px(context, dividerLineInfo.getStyle().getThickness()));
        layoutParams.topMargin = AndTools.dp2px(context, dividerLineInfo.getStyle().getMarginTop());
        layoutParams.bottomMargin = AndTools.dp2px(context, dividerLineInfo.getStyle().getMarginBottom());
        layoutParams.leftMargin = AndTools.dp2px(context, dividerLineInfo.getStyle().getMarginLeft());
        layoutParams.rightMargin = AndTools.dp2px(context, dividerLineInfo.getStyle().getMarginRight());
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.ui_common_line_light_color));
        contentLayout.addView(view, layoutParams);
    }

    /**
     * Renders a list item as a horizontal row. The marker text is on the left, sized to its
     * content plus a right margin. The item's nested lines fill the rest, rendered with the width
     * left after the marker's single-line width and margin.
     */
    private void renderList(LinearLayout contentLayout, int availableWidth,
                            ListLineInfo listLineInfo, RichTextEnvInfo envInfo, int textGravity) {
        Context context = contentLayout.getContext();
        LinearLayout listContainer = new LinearLayout(context);
        listContainer.setOrientation(HORIZONTAL);
        int listTipRightMargin = AndTools.dp2px(context, listLineInfo.getStyle().getMargin());

        // first we render the tip of the list line.
        DDMeasureTextView textView = new DDMeasureTextView(contentLayout.getContext());
        envInfo.getTextCallback().setTextViewParam(textView);
        // The marker is turned into a text line and built without a click callback, so it never
        // gets link handling.
        TextLineInfo textLineInfo = ListLineInfo.toTextLineInfo(listLineInfo);
        Spannable spannable = RichTextUtils.buildTextWithClick(
                textLineInfo, envInfo.getContext(), envInfo.getTextCallback(),
                envInfo.getAtCallback(), envInfo.getLinkCallback(), null);
        DrawableTextUtil.setText(textView, spannable);
        LayoutParams tvLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLayoutParams.rightMargin = listTipRightMargin;
        listContainer.addView(textView, tvLayoutParams);
        // The marker's single-line width comes from the text callback rather than from view
        // measurement. It must match the value calculationHeight subtracts, or the content would
        // wrap differently from how it was measured.
        int tipWidth = envInfo.getTextCallback().calculationTextSingLineWidth(spannable);

        // then we render the content of the list line.
        List<LineInfo> listLines = ((ListData) listLineInfo.getData()).getContent();
        LinearLayout listContentContainer = new LinearLayout(context);
        renderLines(listContentContainer, availableWidth - listTipRightMargin - tipWidth, listLines, true, envInfo, textGravity);
        listContainer.addView(listContentContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        contentLayout.addView(listContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Image layout and loading are handed to ImageLineUtils with the image and layout callbacks
     * from the environment.
     */
    private void renderImage(LinearLayout contentLayout, int availableWidth, ImageLineInfo imageLineInfo, ILayoutCallback layoutCallback, RichTextContext richTextContext, IImageCallback imageCallback) {
        ImageLineUtils.render(contentLayout, availableWidth, imageLineInfo, layoutCallback, richTextContext, imageCallback);
    }

    /**
     * Runs the full height pass over the top-level lines and remembers the width. This pass also
     * fills in the per-line data that renderView depends on, such as table sizes, code views and
     * text sizes, so it must run before rendering.
     */
    public void measureRichTextHeight(int availableWidth) {
        this.availableWidth = availableWidth;
        measuredHeight = calculationHeight(getContext(), availableWidth, lineInfos, false, envInfo);
    }

    /**
     * Uses the width stored by measureRichTextHeight; called first, it would measure against 0.
     */
    public void measureRichTextWidth() {
        measuredWidth = calculationWidth(getContext(), availableWidth, lineInfos, false, envInfo);
    }

    public int getRichTextMeasureWidth() {
        return measuredWidth;
    }

    public int getRichTextMeasureHeight() {
        return measuredHeight;
    }

    public void renderView() {
        renderView(availableWidth);
    }

    /**
     * Clears earlier children before rendering again, so repeated calls replace the content
     * instead of stacking copies. Top-level text is left- and top-aligned.
     */
    public void renderView(int availableWidth) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        renderLines(this, availableWidth, lineInfos, false, envInfo, Gravity.LEFT | Gravity.TOP);
    }

    public static int calculationHeight(Context context, int availableWidth, List<LineInfo> lineInfos, boolean isQuoteContent, RichTextEnvInfo envInfo) {
        return calculationHeight(context, availableWidth, lineInfos, isQuoteContent, envInfo, null, false);
    }

    /**
     * Sums the heights of the given lines at the given width. Each line also gets a label: "i" at
     * the top level or "parent_i" when nested. For example, the second line inside the quote at
     * index 2 is labeled "2_1". When lightStyle is true, as for table cells, labels are left
     * unchanged. Text and code lines also store their measured sizes for the render pass.
     */
    public static int calculationHeight(Context context, int availableWidth, List<LineInfo> lineInfos, boolean isQuoteContent, RichTextEnvInfo envInfo, String parentLabel, boolean lightStyle) {
        if (lineInfos == null || lineInfos.size() == 0) {
            return 0;
        }
        int itemHeight = 0;
        Resources resources = context.getResources();
        int size = lineInfos.size();
        for (int i = 0; i < size; i++) {
            String itemLabel = "";
            if (parentLabel != null) {
                itemLabel = parentLabel + "_" + i;
            } else {
                itemLabel = i + "";
            }
            LineInfo lineInfo = lineInfos.get(i);
            if (!lightStyle) {
                lineInfo.setLabel(itemLabel);
            }
            // For text, the start size is first set to the full width and the end size to the
            // wrapped height. The spannable is cached, and the callback marks the line highlighted
            // when the builder invokes onClickText, which makes renderTextLine rebuild it.
            if (lineInfo.getType() == 1) {
                lineInfo.setStartSize(new LineInfo.OptSize(availableWidth));
                TextLineInfo textLineInfo = (TextLineInfo) lineInfo;
                Spannable spannable = RichTextUtils.buildTextWithClick(textLineInfo,
                        envInfo.getContext(), envInfo.getTextCallback(), envInfo.getAtCallback(),
                        envInfo.getLinkCallback(), new CheckClickTextCallback() {
                            @Override
                            public void onClickText() {
                                textLineInfo.setHighlighted(true);
                            }
                        });
                textLineInfo.setSpannable(spannable);
                int lineHeight = envInfo.getTextCallback().calculationTextHeight(availableWidth, spannable);
                lineInfo.setEndSize(new LineInfo.OptSize(lineHeight));
                itemHeight += lineHeight;
            } else if (lineInfo.getType() == 2) {
                itemHeight += ImageLineUtils.getImageOuterHeight(availableWidth, (ImageLineInfo) lineInfo);
            } else if (lineInfo.getType() == 3) {
                QuoteLineInfo quoteLineInfo = (QuoteLineInfo) lineInfo;
                int quoteMarkW = resources.getDimensionPixelOffset(R.dimen.rich_text_quote_view_width);
                int quoteContentLeft = resources.getDimensionPixelOffset(R.dimen.rich_text_quote_view_content_left);
                int quoteHeight = calculationHeight(context, availableWidth - quoteContentLeft - quoteMarkW, ((QuoteData) quoteLineInfo.getData()).getLines(), true, envInfo, itemLabel, false);
                itemHeight += QuoteLineUtils.getTopMargin(context, isQuoteContent, i == 0);
                itemHeight += quoteHeight;
                itemHeight += QuoteLineUtils.getBottomMargin(context, isQuoteContent, i == size - 1);
            } else if (lineInfo.getType() == 4) {
                String tipStr = ((FallbackLineInfo) lineInfo).getData().getFallbackText();
                if (TextUtils.isEmpty(tipStr)) {
                    continue;
                }
                itemHeight += resources.getDimensionPixelOffset(R.dimen.rich_text_fallback_height);
            } else if (lineInfo.getType() == 5) {
                itemHeight += AndTools.dp2px(context, ((NewLineLineInfo) lineInfo).getStyle().getLineHeight());
            } else if (lineInfo.getType() == 6) {
                itemHeight += AndTools.dp2px(context, ((ParagraphSpaceLineInfo) lineInfo).getStyle().getGap());
            } else if (lineInfo.getType() == 7) {
                DividerLineInfo dividerLineInfo = (DividerLineInfo) lineInfo;
                int dividerHeight = AndTools.dp2px(context, dividerLineInfo.getStyle().getThickness());
                itemHeight += dividerHeight;
                itemHeight += AndTools.dp2px(context, dividerLineInfo.getStyle().getMarginTop());
                itemHeight += AndTools.dp2px(context, dividerLineInfo.getStyle().getMarginBottom());
            } else if (lineInfo.getType() == 8) {
                ListLineInfo listLineInfo = (ListLineInfo) lineInfo;
                TextLineInfo textLineInfo = ListLineInfo.toTextLineInfo(listLineInfo);
                Spannable spannable = RichTextUtils.buildText(textLineInfo, envInfo.getContext(), envInfo.getTextCallback(), envInfo.getAtCallback(), envInfo.getLinkCallback());
                int tipSingleLineHeight = envInfo.getTextCallback().calculationTextHeight(availableWidth, spannable);
                int tipWidth = envInfo.getTextCallback().calculationTextSingLineWidth(spannable);
                int listTipRightMargin = AndTools.dp2px(context, listLineInfo.getStyle().getMargin());
                int listHeight = calculationHeight(context, availableWidth - listTipRightMargin - tipWidth, ((ListData) listLineInfo.getData()).getContent(), true, envInfo, itemLabel, false);
                listHeight = Math.max(listHeight, tipSingleLineHeight);
                itemHeight += listHeight;
            } else if (lineInfo.getType() == 9) {
                itemHeight += calculateTableHeight(context, availableWidth, (TableLineInfo) lineInfo, envInfo);
            } else if (lineInfo.getType() == 10) {
                // The code block height includes its vertical margins and is kept as the end size,
                // which renderCodeBlock uses directly instead of measuring again.
                int codeBlockHeight = calculateCodeHeight(context, availableWidth, (CodeLineInfo) lineInfo, envInfo);
                lineInfo.setEndSize(new LineInfo.OptSize(codeBlockHeight));
                itemHeight += codeBlockHeight;
            }
        }
        return itemHeight;
    }

    /**
     * Measures a code block by building the real CodeBlockView at the exact block width with an
     * unbounded height. The view is kept on the line so renderCodeBlock can reuse it, and the
     * return value adds top and bottom margins. Missing or empty code gives 0.
     */
    private static int calculateCodeHeight(Context context, int availableWidth, CodeLineInfo codeLineInfo, RichTextEnvInfo envInfo) {
        if (codeLineInfo.getData() == null) {
            return 0;
        }
        CodeData codeData = codeLineInfo.getData();
        if (TextUtils.isEmpty(codeData.getText())) {
            return 0;
        }

        CodeBlockView codeBlockView = new CodeBlockView(context);
        codeBlockView.setCode(codeData.getText(), codeData.getLabel(), envInfo, envInfo.getSourceTag(), codeLineInfo.getLabel());
        CodeStyle codeStyle = codeLineInfo.getStyle();
        codeBlockView.setCodePadding(AndTools.dp2px(context, codeStyle.leftPadding),
                AndTools.dp2px(context, codeStyle.topPadding),
                AndTools.dp2px(context, codeStyle.rightPadding),
                AndTools.dp2px(context, codeStyle.bottomPadding));
        codeLineInfo.setBlockView(codeBlockView);
        int blockWidth = availableWidth
                - AndTools.dp2px(context, codeStyle.leftMargin)
                - AndTools.dp2px(context, codeStyle.rightMargin);
        codeBlockView.measure(View.MeasureSpec.makeMeasureSpec(blockWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.UNSPECIFIED));
        int blockHeight = codeBlockView.getMeasuredHeight();

        return blockHeight
                + AndTools.dp2px(context, codeStyle.topMargin)
                + AndTools.dp2px(context, codeStyle.bottomMargin);
    }

    /**
     * Returns the table width including its left and right margins. Column widths stored by a
     * previous height pass are reused. Otherwise each header and row is measured to get per-column
     * widths, which are then stretched to fill the available space. Tables without columns give 0.
     */
    private static int calculateTableWidth(Context context, int availableWidth, TableLineInfo tableLineInfo, RichTextEnvInfo envInfo) {
        TableData tableData = tableLineInfo.getData();
        if (tableData.getColumnCount() <= 0) {
            return 0;
        }

        TableStyle style = tableLineInfo.getStyle();
        int borderWidth = AndTools.dp2px(context, style.getBorderWidth());
        SparseArray<Integer> columnWidths = tableData.getColumnWidths();

        int tableLeftMargin = AndTools.dp2px(context, style.getLeftMargin());
        int tableRightMargin = AndTools.dp2px(context, style.getRightMargin());
        if (columnWidths == null) {
            columnWidths = new SparseArray<>(tableData.getColumnCount());
            int minCellWidth = AndTools.dp2px(context, style.getMinCellWidth());
            int maxCellWidth = AndTools.dp2px(context, style.getMaxCellWidth());
            int cellLeftMargin = AndTools.dp2px(context, style.getCellLeftMargin());
            int cellRightMargin = AndTools.dp2px(context, style.getCellRightMargin());

            List<TableHeader> headers = tableData.getHeaders();
            for (TableHeader header : headers) {
                List<TableItem> items = header.getItems();
                measureRowCells(context, minCellWidth, maxCellWidth, cellLeftMargin, cellRightMargin, columnWidths, items, envInfo);
            }
            for (TableRow row : tableData.getRows()) {
                List<TableItem> items = row.getItems();
                measureRowCells(context, minCellWidth, maxCellWidth, cellLeftMargin, cellRightMargin, columnWidths, items, envInfo);
            }
            distributeTableWidth(availableWidth, columnWidths, borderWidth, tableLeftMargin, tableRightMargin);
        }

        return getTableWidth(borderWidth, columnWidths) + tableLeftMargin + tableRightMargin;
    }

    /**
     * Spreads any leftover width across columns in proportion to their current widths, and never
     * shrinks them. Example: columns 100 and 200, border 1, no margins, 400 available: table width
     * 303 leaves 97. The columns become 100 + 97/3 = 132 and 200 + 64.67 = 264, and truncation
     * leaves one pixel unused.
     */
    private static void distributeTableWidth(int availableWidth, SparseArray<Integer> columnWidths, int borderWidth, int tableLeftMargin, int tableRightMargin) {
        int reduced = availableWidth - getTableWidth(borderWidth, columnWidths) - tableLeftMargin - tableRightMargin;
        if (reduced > 0) {
            int total = 0;
            for (int i = 0, size = columnWidths.size(); i < size; i++) {
                total += columnWidths.get(i);
            }
            for (int i = 0, size = columnWidths.size(); i < size; i++) {
                float columnWidth = columnWidths.get(i);
                columnWidths.put(i, (int) ((float) columnWidth + ((float) columnWidth / (float) total) * reduced));
            }
        }
    }

    /**
     * Sum of column widths plus one border per column and one for the closing edge. For example,
     * columns 50, 60 and 70 with a 2px border give 180 + 4 × 2 = 188.
     */
    private static int getTableWidth(int borderWidth, SparseArray<Integer> columnWidths) {
        int columnWidthTotal = 0;
        for (int i = 0, size = columnWidths.size(); i < size; i++) {
            columnWidthTotal += columnWidths.get(i);
        }
        columnWidthTotal += (columnWidths.size() + 1) * borderWidth;
        return columnWidthTotal;
    }

    /**
     * Measures the table fully: column widths from every cell's single-line content, expanded to
     * fill the width, then each row's height at those widths. Both maps are stored on the table
     * data for renderTable. The result adds every row, one border per row plus one, and the top
     * and bottom table margins.
     */
    private static int calculateTableHeight(Context context, int availableWidth, TableLineInfo tableLineInfo, RichTextEnvInfo envInfo) {
        TableData tableData = tableLineInfo.getData();
        int headerRowCount = tableData.getColumnCount();
        if (headerRowCount <= 0) {
            return 0;
        }

        TableStyle tableStyle = tableLineInfo.getStyle();
        int minCellWidth = AndTools.dp2px(context, tableStyle.getMinCellWidth());
        int maxCellWidth = AndTools.dp2px(context, tableStyle.getMaxCellWidth());
        int cellLeftMargin = AndTools.dp2px(context, tableStyle.getCellLeftMargin());
        int cellRightMargin = AndTools.dp2px(context, tableStyle.getCellRightMargin());
        int cellTopMargin = AndTools.dp2px(context, tableStyle.getCellTopMargin());
        int cellBottomMargin = AndTools.dp2px(context, tableStyle.getCellBottomMargin());

        List<TableHeader> headers = tableData.getHeaders();
        // Column widths are rebuilt from scratch on every height pass, so a new availableWidth
        // always gives fresh widths.
        SparseArray<Integer> columnWidths = new SparseArray<>(tableData.getColumnCount());
        for (TableHeader header : headers) {
            List<TableItem> items = header.getItems();
            measureRowCells(context, minCellWidth, maxCellWidth, cellLeftMargin, cellRightMargin, columnWidths, items, envInfo);
        }
        List<TableRow> rows = tableData.getRows();
        for (TableRow row : rows) {
            List<TableItem> items = row.getItems();
            measureRowCells(context, minCellWidth, maxCellWidth, cellLeftMargin, cellRightMargin, columnWidths, items, envInfo);
        }

        tableData.setColumnWidths(columnWidths);
        distributeTableWidth(availableWidth, columnWidths, AndTools.dp2px(context, tableStyle.getBorderWidth()), AndTools.dp2px(context, tableStyle.getLeftMargin()), AndTools.dp2px(context, tableStyle.getRightMargin()));

        int overallTableHeight = 0;
        SparseArray<Integer> rowHeights = new SparseArray<>();
        int rowIndex = 0;
        // Headers take the first row indices and body rows follow, the same order renderTable
        // walks.
        for (TableHeader header : headers) {
            List<TableItem> items = header.getItems();
            int rowHeight = calculateRowHeight(context, columnWidths, cellLeftMargin, cellRightMargin, cellTopMargin, cellBottomMargin, items, envInfo);
            rowHeights.put(rowIndex++, rowHeight);
            overallTableHeight += rowHeight;
        }

        for (TableRow row : rows) {
            List<TableItem> items = row.getItems();
            int rowHeight = calculateRowHeight(context, columnWidths, cellLeftMargin, cellRightMargin, cellTopMargin, cellBottomMargin, items, envInfo);
            rowHeights.put(rowIndex++, rowHeight);
            overallTableHeight += rowHeight;
        }
        tableData.setRowHeights(rowHeights);

        Doraemon.getRunningMode();
        overallTableHeight += (rowHeights.size() + 1)
                * AndTools.dp2px(context, tableStyle.getBorderWidth()); // calculating the lines between rows.
        overallTableHeight += AndTools.dp2px(context, tableStyle.getTopMargin())
                + AndTools.dp2px(context, tableStyle.getBottomMargin());

        return overallTableHeight;
    }

    /**
     * A row is as tall as its tallest cell. Each cell's lines are measured at its column width
     * minus the horizontal cell margins, plus the vertical cell margins. Cell measurement uses
     * lightStyle, so it leaves the line labels untouched.
     */
    private static int calculateRowHeight(Context context, SparseArray<Integer> columnWidths,
                                          int cellLeftMargin, int cellRightMargin, int cellTopMargin,
                                          int cellBottomMargin, List<TableItem> items, RichTextEnvInfo envInfo) {
        int rowHeight = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            TableItem tableItem = items.get(i);
            List<LineInfo> richTextLineInfos = tableItem.getData().getLines();
            Integer columnWidth = columnWidths.get(i);
            int realWidth = columnWidth - cellLeftMargin - cellRightMargin;
            int cellHeight = calculationHeight(context, realWidth, richTextLineInfos, false, envInfo, null, true);
            cellHeight += (cellTopMargin + cellBottomMargin);
            if (cellHeight > rowHeight) {
                rowHeight = cellHeight;
            }
        }
        return rowHeight;
    }

    /**
     * Widens each column, by position, to fit this row's cells. A new column starts at
     * minCellWidth. A cell's width is its content measured on a single line, capped at
     * maxCellWidth minus the margins, plus the margins. Example: max 200, margins 8 and 8, content
     * 250 gives a 200px cell.
     */
    private static void measureRowCells(Context context, int minCellWidth, int maxCellWidth, int cellLeftMargin, int cellRightMargin, SparseArray<Integer> columnWidths, List<TableItem> items, RichTextEnvInfo envInfo) {
        int columnIndex = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            TableItem tableItem = items.get(i);
            List<LineInfo> richTextLineInfos = tableItem.getData().getLines();

            int realWidth = maxCellWidth - cellLeftMargin - cellRightMargin;    // available area for measuring text width.
            int singleLineWidth = calculateContentWidth(context, realWidth, richTextLineInfos, false, envInfo, true);
            singleLineWidth = singleLineWidth > realWidth ? realWidth : singleLineWidth; // use minimum value.
            int cellWidth = singleLineWidth + cellLeftMargin + cellRightMargin;

            // The null default tells a column not yet seen from one already holding a width, so
            // only the first cell in a column seeds it with the minimum.
            Integer maxColumnWidth = columnWidths.get(columnIndex, null);
            if (maxColumnWidth == null) {
                maxColumnWidth = minCellWidth;
                columnWidths.put(columnIndex, minCellWidth);
            }
            if (cellWidth > maxColumnWidth) {
                columnWidths.put(columnIndex, cellWidth);
            }
            columnIndex++;
        }
    }

    /**
     * Public width pass: each line is capped at availableWidth, and the scan stops as soon as a
     * line reaches the full width.
     */
    public static int calculationWidth(Context context, int availableWidth, List<LineInfo> lineInfos, boolean isQuoteContent, RichTextEnvInfo envInfo) {
        return calculateContentWidth(context, availableWidth, lineInfos, isQuoteContent, envInfo, false);
    }

    /**
     * Returns the widest line's width, recursing into quotes and lists. Images take the width
     * ImageLineUtils reports, while fallback and code lines take the whole available width. When
     * caseSmall is true, as for table cells, text and tables are not capped and the scan does not
     * stop early, so the uncapped widths reach the caller, which clamps them itself. New line,
     * paragraph space and divider add no width.
     */
    private static int calculateContentWidth(Context context, int availableWidth, List<LineInfo> lineInfos, boolean isQuoteContent, RichTextEnvInfo envInfo, boolean caseSmall) {
        if (lineInfos == null || lineInfos.size() == 0) {
            return 0;
        }
        int contentWidth = 0;
        Resources resources = context.getResources();
        int size = lineInfos.size();
        for (int i = 0; i < size; i++) {
            LineInfo lineInfo = lineInfos.get(i);
            if (lineInfo.getType() == 1) {
                TextLineInfo textLineInfo = (TextLineInfo) lineInfo;
                Spannable spannable = null;
                if (RichTextUtils.isWHOptEnabled()) {
                    spannable = textLineInfo.getSpannable();
                }
                if (spannable == null) {
                    spannable = RichTextUtils.buildText(textLineInfo, envInfo.getContext(), envInfo.getTextCallback(), envInfo.getAtCallback(), envInfo.getLinkCallback());
                }
                // Text width is the single-line width. The start size stored here replaces the
                // full width set by calculationHeight, so the text view is only as wide as its
                // text.
                int lineW = envInfo.getTextCallback().calculationTextSingLineWidth(spannable);
                if (!caseSmall && lineW > availableWidth) {
                    lineW = availableWidth;
                }
                lineInfo.setStartSize(new LineInfo.OptSize(lineW));
                if (contentWidth < lineW) {
                    contentWidth = lineW;
                }
            } else if (lineInfo.getType() == 2) {
                int w = ImageLineUtils.getImageLineWidth(availableWidth, (ImageLineInfo) lineInfo);
                if (contentWidth < w) {
                    contentWidth = w;
                }
            } else if (lineInfo.getType() == 3) {
                QuoteLineInfo quoteLineInfo = (QuoteLineInfo) lineInfo;
                int quoteMarkW = resources.getDimensionPixelOffset(R.dimen.rich_text_quote_view_width);
                int quoteContentLeft = resources.getDimensionPixelOffset(R.dimen.rich_text_quote_view_content_left);
                // A quote's width is its nested content width plus the bar and the inset, so it
                // stays within availableWidth as long as the nested widths do.
                int w = calculationWidth(context, availableWidth - quoteContentLeft - quoteMarkW, ((QuoteData) quoteLineInfo.getData()).getLines(), true, envInfo)
                        + quoteMarkW + quoteContentLeft;
                if (contentWidth < w) {
                    contentWidth = w;
                }
            } else if (lineInfo.getType() == 4) {
                if (contentWidth < availableWidth) {
                    contentWidth = availableWidth;
                }
            } else if (lineInfo.getType() == 8) {
                ListLineInfo listLineInfo = (ListLineInfo) lineInfo;
                TextLineInfo textLineInfo = ListLineInfo.toTextLineInfo(listLineInfo);
                Spannable spannable = RichTextUtils.buildText(textLineInfo, envInfo.getContext(), envInfo.getTextCallback(), envInfo.getAtCallback(), envInfo.getLinkCallback());
                int w1 = envInfo.getTextCallback().calculationTextSingLineWidth(spannable);
                int tipRight = AndTools.dp2px(context, listLineInfo.getStyle().getMargin());
                // If the marker and its margin already fill the width, the item takes the full
                // width without measuring its content. Otherwise the marker, its margin and the
                // widest content line are added up.
                if (w1 + tipRight >= availableWidth) {
                    contentWidth = availableWidth;
                } else {
                    int w2 = calculationWidth(context, availableWidth - tipRight - w1, ((ListData) listLineInfo.getData()).getContent(), true, envInfo);
                    int w = w1 + w2 + tipRight;
                    if (contentWidth < w) {
                        contentWidth = w;
                    }
                }
            } else if (lineInfo.getType() == 9) {
                int w = calculateTableWidth(context, availableWidth, (TableLineInfo) lineInfo, envInfo);
                if (!caseSmall && w > availableWidth) {
                    w = availableWidth;
                }
                if (contentWidth < w) {
                    contentWidth = w;
                }
            } else if (lineInfo.getType() == 10) {
                if (contentWidth < availableWidth) {
                    contentWidth = availableWidth;
                }
            }

            // With capping on, no line can go past availableWidth, so once the width reaches it
            // the remaining lines cannot change the result.
            if (!caseSmall && contentWidth == availableWidth) {
                break;
            }
        }
        return contentWidth;
    }

    /**
     * Cached text of the debug override file. null means not read yet, and "" means missing or
     * unreadable; the file is read at most once per process.
     */
    private static String testText = null;

    /**
     * Reads rich_text_test.txt from the app's external files directory with the default charset
     * and caches it. A missing file or a failed read gives "", which setRichTextData treats as no
     * override.
     */
    public static String getTest(Context context) {
        if (testText == null) {
            File file = new File(context.getExternalFilesDir(null), "rich_text_test.txt");
            if (!file.exists()) {
                testText = "";
            } else {
                StringBuilder sb = FileUtil.readFileContent(file.getAbsolutePath(), Charset.defaultCharset().name());
                if (sb != null) {
                    testText = sb.toString();
                } else {
                    testText = "";
                }
            }
        }
        return testText;
    }
}
