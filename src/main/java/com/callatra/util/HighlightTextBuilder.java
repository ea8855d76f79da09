/*
 * Turns a marked-up string into styled text. of() captures the text, and the chained setters
 * change the delimiter pair and the two colours. build() makes one left-to-right pass that toggles
 * between normal and highlighted segments, then hands each non-empty segment to append(), which
 * adds it with its own colour span. The builder is not reused between calls, so each build()
 * starts from the current settings.
 */
package com.callatra.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 高亮文本：分隔符之间的文字用高亮颜色，其余用普通颜色，分隔符本身不显示。
 * 例：of("对{3}次").delimiters("{}").build() 得到 "对3次"，其中 "3" 高亮。
 */
public class HighlightTextBuilder {

    private final String text;
    /**
     * The defaults are '{' and '}', so of(text).build() works without calling delimiters().
     */
    private char open = '{';
    private char close = '}';
    private int highlightColor = 0xFFFF0000;
    private int normalColor = 0xFF000000;

    private HighlightTextBuilder(String text) {
        this.text = text;
    }

    public static HighlightTextBuilder of(String text) {
        return new HighlightTextBuilder(text);
    }

    /**
     * 两个字符：第一个是开始分隔符，第二个是结束分隔符，如 "{}"
     */
    public HighlightTextBuilder delimiters(String delimiters) {
        // The argument needs at least two characters, or charAt throws. Extra characters are
        // ignored. The same character may be used for both, as in "**", because build() tests the
        // open character only outside a highlight and the close character only inside one.
        this.open = delimiters.charAt(0);
        this.close = delimiters.charAt(1);
        return this;
    }

    public HighlightTextBuilder highlightColor(int color) {
        this.highlightColor = color;
        return this;
    }

    public HighlightTextBuilder normalColor(int color) {
        this.normalColor = color;
        return this;
    }

    public CharSequence build() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int segmentStart = 0;
        boolean highlighted = false;
        // Trace for "对{3}次": at i=1 '{' appends "对" as normal and moves segmentStart to 2; at i=3
        // '}' appends "3" as highlighted and moves it to 4; the tail after the loop appends "次" as
        // normal. An open character inside a highlight, or a close character outside one, is kept
        // as ordinary text.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!highlighted && c == open) {
                append(builder, text.substring(segmentStart, i), normalColor);
                segmentStart = i + 1;
                highlighted = true;
            } else if (highlighted && c == close) {
                append(builder, text.substring(segmentStart, i), highlightColor);
                segmentStart = i + 1;
                highlighted = false;
            }
        }
        // 未闭合的开始分隔符：其后的文字按高亮处理
        append(builder, text.substring(segmentStart), highlighted ? highlightColor : normalColor);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String part, int color) {
        // Adjacent delimiters such as "{}" produce empty segments, which are skipped so that no
        // zero-length span is added.
        if (part.length() == 0) {
            return;
        }
        int start = builder.length();
        builder.append(part);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
