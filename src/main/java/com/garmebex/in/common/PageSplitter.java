/*
 * Collects text from append calls, lays it out with StaticLayout at the page width, and groups
 * whole lines into pages whose height fits the page height. Only the paint from the last append is
 * used for all of the text.
 */
package com.garmebex.in.common;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/** Splits text into pages that fit a width and height, as the given paint draws it. */
public class PageSplitter {

    private final int pageWidth;
    private final int pageHeight;
    private final float lineSpacingMultiplier;
    private final float lineSpacingExtra;
    /**
     * Grows with every append and is never cleared, so a second getPages call re-splits all text
     * appended so far.
     */
    private final StringBuilder text = new StringBuilder();
    private TextPaint textPaint;

    public PageSplitter(int pageWidth, int pageHeight, float lineSpacingMultiplier, float lineSpacingExtra) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public void append(String text, TextPaint textPaint) {
        this.text.append(text);
        this.textPaint = textPaint;
    }

    /** Each page holds the lines that fit its height; at least one line a page. */
    public List<CharSequence> getPages() {
        List<CharSequence> pages = new ArrayList<>();
        if (text.length() == 0) {
            return pages;
        }
        // A page width of zero or less becomes 1 pixel.
        StaticLayout layout = new StaticLayout(text, textPaint, Math.max(1, pageWidth), Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, false);
        int pageStartLine = 0;
        while (pageStartLine < layout.getLineCount()) {
            int top = layout.getLineTop(pageStartLine);
            int endLine = pageStartLine;
            // A line joins the page while its bottom, measured from the top of the page's first
            // line, stays within pageHeight. For example, with 40 px lines and pageHeight 100, the
            // second line ends at 80 and joins, and the third ends at 120 and starts the next
            // page. The first line is always taken even if it is taller than the page, so the
            // outer loop always advances.
            while (endLine + 1 < layout.getLineCount() && layout.getLineBottom(endLine + 1) - top <= pageHeight) {
                endLine++;
            }
            // Each page runs from its first line's start to its last line's end, so the pages
            // together cover the whole text.
            pages.add(text.subSequence(layout.getLineStart(pageStartLine), layout.getLineEnd(endLine)));
            pageStartLine = endLine + 1;
        }
        return pages;
    }
}
